/*
 * Stateless static helpers for screens: email format checking, dp conversion, device and app
 * lookups, hiding the keyboard, connectivity and screen-size checks, a coloured EditText error,
 * shortened display names and toasts. Each helper takes the context it needs and keeps nothing
 * between calls.
 */
package com.drabenex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

public class Utils {

    /**
     * Requires a non-empty local part, an @, a domain part with at least one dot, and a final
     * label of two or more letters; a domain without a dot fails.
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

    public static boolean checkEmail(String email) {
        // Null gives false; leading and trailing spaces are trimmed away before matching.
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    public static int dipsToPixels(Context context, int dips) {
        // The result is rounded rather than truncated: 10 dips at density 1.5 give 15 px, and 1
        // dip at density 1.5 gives 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics()));
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for an unknown version, so callers never get null from this
            // path.
            return "";
        }
    }

    public static int getDrawableResourceIdByName(Context context, String name) {
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Hides the soft keyboard of the activity's focused view (does nothing for other contexts).
     */
    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                hideKeyboardFromWindow(context, focus.getWindowToken());
            }
        }
    }

    public static void hideKeyboardFromWindow(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a window token there is nothing to hide, so the call is skipped.
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Having no active network counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The mask keeps only the size bits; large and xlarge screens count as tablets.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void setEditTextErrorWithColor(EditText editText, String error, int color) {
        SpannableStringBuilder text = new SpannableStringBuilder(error);
        // error must not be null; the span covers the whole text, so the entire message takes the
        // colour.
        text.setSpan(new ForegroundColorSpan(color), 0, error.length(), 0);
        editText.setError(text);
    }

    /**
     * "Name Surname" becomes "Name S."; a single word stays as it is.
     */
    public static String shortenSurname(String name) {
        String trimmed = name.trim();
        int space = trimmed.lastIndexOf(' ');
        // No space after trimming means a single word, which is returned trimmed; a null name
        // throws.
        if (space <= 0 || space == trimmed.length() - 1) {
            return trimmed;
        }
        // Keeps everything up to and including the last space, then adds the next letter and a
        // dot: "First Middle Last" becomes "First Middle L.".
        return trimmed.substring(0, space + 1) + trimmed.charAt(space + 1) + ".";
    }

    public static void showLongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
