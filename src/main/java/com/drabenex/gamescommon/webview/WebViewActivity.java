/*
 * Shows a URL passed in the intent in a WebView, with an optional title. Each URL, whether it is
 * the starting one or a link clicked later, goes through isWebUrl. Web URLs load in place, and any
 * other scheme goes to openOutside, which hands it to another app. Builder creates the intent with
 * the extras onCreate reads.
 */
package com.drabenex.gamescommon.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Una pagina web dentro de la app, con su titulo. Las direcciones que no son web (mailto: del soporte, market:)
 * se pasan a la aplicacion del sistema que las abre.
 */
public class WebViewActivity extends Activity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    protected WebView mWebView;

    public static Builder builder(Context context, String url) {
        return new Builder(context, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title extra is optional, and a null title leaves the activity's default title.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        mWebView = new WebView(this);
        // Returning false lets the WebView load web links itself, and returning true stops it
        // after the link has been handed outside.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isWebUrl(url)) {
                    return false;
                }
                openOutside(url);
                return true;
            }
        });
        setContentView(mWebView);

        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing URL shows about:blank. A non-web starting URL is opened outside and the
        // activity finishes at once, so no empty page is left behind.
        if (url == null || isWebUrl(url)) {
            mWebView.loadUrl(url != null ? url : "about:blank");
        } else {
            openOutside(url);
            finish();
        }
    }

    static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("file") || scheme.equals("about");
    }

    private void openOutside(String url) {
        Uri uri = Uri.parse(url);
        // mailto links use ACTION_SENDTO, which opens an email composer, and all other schemes use
        // ACTION_VIEW.
        Intent intent = new Intent("mailto".equals(uri.getScheme()) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
        // If no app handles the intent, the exception is caught and nothing happens.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nada que la abra en este dispositivo
        }
    }

    public static class Builder {

        private final Context mContext;
        private final String mUrl;
        private String mTitle;

        Builder(Context context, String url) {
            mContext = context;
            mUrl = url;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Intent buildIntent() {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            // The title may be null, and onCreate then skips setTitle.
            intent.putExtra(EXTRA_URL, mUrl);
            intent.putExtra(EXTRA_TITLE, mTitle);
            // Starting an activity from a context that isn't an Activity needs NEW_TASK.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }
    }
}
