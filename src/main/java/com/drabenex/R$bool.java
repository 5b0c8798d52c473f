/*
 * Declares fixed integer identifiers, one per named flag, as compile-time constants; the class
 * holds no state or logic.
 */
package com.drabenex;

public final class R$bool {
    /**
     * Values rise by one per name, so each name has its own int, not a boolean.
     */
    public static final int abc_action_bar_embed_tabs = 0x7f0e0000;
    public static final int abc_allow_stacked_button_bar = 0x7f0e0001;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f0e0002;
    public static final int abc_config_closeDialogWhenTouchOutside = 0x7f0e0003;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f0e0004;
    public static final int default_circle_indicator_centered = 0x7f0e0005;
    public static final int default_circle_indicator_snap = 0x7f0e0006;
    public static final int immersive_enabled = 0x7f0e0007;
    public static final int report_profile_option_enabled = 0x7f0e0008;

    /**
     * Instances add nothing, since every member is static.
     */
    public R$bool() {
    }
}
