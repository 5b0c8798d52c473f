/*
 * Lets the application object show debug options for a given activity.
 */
package com.drabenex.tools.navigation;

public interface IApplicationDebug {
    void showDebugOptions(IFragmentActivity activity);
}
