/*
 * Turns textual emoticons in chat text into inline images by laying Android ImageSpans over each
 * match. A static table, filled once when the class loads, maps a case-insensitive literal pattern
 * for every emoticon form to a drawable resource. addSmiles runs each pattern over a Spannable and
 * attaches the spans in place, so the caller's text object is changed. getSmiledText first copies
 * any CharSequence into a new Spannable and then does the same.
 */
package com.drabenex.gamescommon.chat.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.drabenex.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Emoticons {

    /**
     * Shared factory used by getSmiledText to copy plain text into a Spannable.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * HashMap order is not insertion order, so overlapping forms such as ":)" and "O:)" can be
     * tried either way round. The span check in addSmiles gives the same result in both orders. If
     * ":)" runs first, its span at 1..3 in "O:)" lies inside the later 0..3 match and is replaced
     * by the angel. If "O:)" runs first, the ":)" match at 1..3 finds a span reaching outside it
     * and is skipped.
     */
    private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();

    static {
        addPattern(emoticons, ":)", R.drawable.emo_im_happy);
        addPattern(emoticons, ":-)", R.drawable.emo_im_happy);
        addPattern(emoticons, ";-)", R.drawable.emo_im_winking);
        addPattern(emoticons, ";)", R.drawable.emo_im_winking);
        addPattern(emoticons, ":-(", R.drawable.emo_im_sad);
        addPattern(emoticons, ":(", R.drawable.emo_im_sad);
        addPattern(emoticons, ":'-(", R.drawable.emo_im_crying);
        addPattern(emoticons, ":'(", R.drawable.emo_im_crying);
        addPattern(emoticons, "B-)", R.drawable.emo_im_cool);
        addPattern(emoticons, "B)", R.drawable.emo_im_cool);
        addPattern(emoticons, ":-*", R.drawable.emo_im_kissing);
        addPattern(emoticons, ":*", R.drawable.emo_im_kissing);
        addPattern(emoticons, ":-P", R.drawable.emo_im_tongue_sticking_out);
        addPattern(emoticons, ":P", R.drawable.emo_im_tongue_sticking_out);
        addPattern(emoticons, ":O", R.drawable.emo_im_surprised);
        addPattern(emoticons, ":-O", R.drawable.emo_im_surprised);
        addPattern(emoticons, "O:-)", R.drawable.emo_im_angel);
        addPattern(emoticons, "O:)", R.drawable.emo_im_angel);
        addPattern(emoticons, "o_O", R.drawable.emo_im_wtf);
        addPattern(emoticons, "o.O", R.drawable.emo_im_wtf);
        addPattern(emoticons, ":-X", R.drawable.emo_im_lips_are_sealed);
        addPattern(emoticons, ":X", R.drawable.emo_im_lips_are_sealed);
    }


    private static void addPattern(Map<Pattern, Integer> map, String smile, int resource) {
        // Pattern.quote makes ')', '*' and '.' literal characters. CASE_INSENSITIVE also lets
        // ":p", "b)" and "O.o" match.
        map.put(Pattern.compile(Pattern.quote(smile), Pattern.CASE_INSENSITIVE), resource);
    }


    /**
     * Adds ImageSpans to a Spannable to replace textual emoticons such as :-)
     * with a graphical version.
     *
     * @param context A Context necessary to retrieve the graphics
     * @param text    The Spannable where the emoticons are to be added
     */
    public static boolean addSmiles(Context context, Spannable text) {
        // True once any span has been placed. Spans that are only removed do not count.
        boolean hasChanges = false;
        for (Map.Entry<Pattern, Integer> entry : Emoticons.emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(text);
            while (matcher.find()) {
                boolean set = true;
                // ImageSpans already overlapping this match are checked. Those lying wholly inside
                // it are dropped so a longer emoticon can replace them. One that reaches outside
                // the match means a longer emoticon already covers this text, so the match is left
                // alone.
                for (ImageSpan span : text.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                    if (text.getSpanStart(span) >= matcher.start() && text.getSpanEnd(span) <= matcher.end())
                        text.removeSpan(span);
                    else {
                        set = false;
                        break;
                    }
                }
                if (set) {
                    hasChanges = true;
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from being
                    // pulled under the image.
                    text.setSpan(new ImageSpan(context, entry.getValue()), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return hasChanges;
    }


    /**
     * Always returns a new Spannable, even when no emoticon matched. The boolean from addSmiles is
     * dropped.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        addSmiles(context, spannable);

        return spannable;
    }
}
