// Stand-in for appcompat-v7's android.support.v7.app.AppCompatActivity: a support-v4 FragmentActivity whose
// support action bar is a Toolbar set with setSupportActionBar, over the platform's Activity.setActionBar.
package android.support.v7.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

public class AppCompatActivity extends FragmentActivity {

    private ActionBar mSupportActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppCompat themes keep the platform's own title bar off: the action bar is the Toolbar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /**
     * Null until a Toolbar is set here, while appcompat also gives the theme's own action bar.
     */
    public ActionBar getSupportActionBar() {
        return mSupportActionBar;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        mSupportActionBar = toolbar != null ? new ActionBar(getActionBar()) : null;
    }

    public ActionMode startSupportActionMode(final ActionMode.Callback callback) {
        final ActionMode[] supportMode = new ActionMode[1];
        // This uses the platform's action mode, while appcompat draws its own action mode bar for
        // a support action mode.
        android.view.ActionMode mode = startActionMode(new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                supportMode[0] = new ActionMode(mode);
                return callback.onCreateActionMode(supportMode[0], menu);
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return callback.onPrepareActionMode(supportMode[0], menu);
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return callback.onActionItemClicked(supportMode[0], item);
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {
                callback.onDestroyActionMode(supportMode[0]);
            }
        });
        return mode != null ? supportMode[0] : null;
    }
}
