package com.drabenex.chat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.Patterns;
import android.view.MotionEvent;

import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.ui.TouchableSpan;

import java.util.regex.Matcher;

/**
 * Marks the links found in a chat text so that a touch on them opens the browser.
 */
public class URLFinder {

    public static Spannable getUrlFromText(final Context context, Spannable text) {
        if (text == null)
            return null;

        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            text.setSpan(new LinkSpan(context, url), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    static class LinkSpan extends TouchableSpan {
        private final Context mContext;
        private final String mUrl;

        LinkSpan(Context context, String url) {
            mContext = context;
            mUrl = url;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(true);
        }

        @Override
        public boolean onTouch(int x, int y, MotionEvent event) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                CLogger.e("CHAT", "No hay aplicación para abrir " + mUrl, e);
            }
            return true;
        }
    }
}
