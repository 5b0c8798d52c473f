// Stand-in for appcompat-v7's android.support.v7.app.ActionBar: hands each call on to the platform's
// android.app.ActionBar that AppCompatActivity.setSupportActionBar made from the Toolbar.
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar mActionBar;

    /**
     * Unlike appcompat's abstract ActionBar, this stub is concrete and forwards every call to the
     * platform bar it wraps.
     */
    public ActionBar(android.app.ActionBar actionBar) {
        mActionBar = actionBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        mActionBar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        mActionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        mActionBar.setDisplayShowCustomEnabled(showCustom);
    }

    public void setDisplayUseLogoEnabled(boolean useLogo) {
        mActionBar.setDisplayUseLogoEnabled(useLogo);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        mActionBar.setHomeButtonEnabled(enabled);
    }

    public void show() {
        mActionBar.show();
    }
}
