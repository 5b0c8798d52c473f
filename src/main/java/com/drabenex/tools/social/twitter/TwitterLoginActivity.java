// Stand-in for the Twitter sign-in screen (the OAuth web login of the Twitter SDK): no Twitter here, it answers cancelled.
package com.drabenex.tools.social.twitter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The Twitter sign-in screen. Twitter sign-in is not available here: it closes at once, cancelled.
 */
public class TwitterLoginActivity extends Activity {

    protected TwitterManager twitterMgr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }

    // The platform's findViewById is generic; this plain form is the one the generated subclass's HasViews asks for.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
