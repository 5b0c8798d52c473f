// Stand-in for appcompat-v7's android.support.v7.view.ActionMode: wraps the platform's android.view.ActionMode
// that AppCompatActivity.startSupportActionMode starts.
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Unlike appcompat's abstract ActionMode, this stub is concrete and forwards calls to the wrapped
 * platform mode.
 */
public class ActionMode {

    private final android.view.ActionMode mMode;

    public ActionMode(android.view.ActionMode mode) {
        mMode = mode;
    }

    public Menu getMenu() {
        return mMode.getMenu();
    }

    public void setTitle(CharSequence title) {
        mMode.setTitle(title);
    }

    public void invalidate() {
        mMode.invalidate();
    }

    public void finish() {
        mMode.finish();
    }

    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }
}
