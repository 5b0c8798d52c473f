/*
 * Lets callers swap the activity's main content fragment without knowing its class.
 */
package com.drabenex.tools.navigation;

import android.support.v4.app.Fragment;

public interface IFragmentActivity {
    void replaceContent(Fragment newFragment);
}
