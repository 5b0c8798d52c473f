/*
 * Contract for components that take a support-library Toolbar to set up.
 */
package com.drabenex.tools.toolbar;

import android.support.v7.widget.Toolbar;

public interface CustomToolbar {

    void setToolbar(Toolbar toolbar);

}
