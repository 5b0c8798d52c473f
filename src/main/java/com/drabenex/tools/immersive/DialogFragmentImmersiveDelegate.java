/*
 * Keeps a dialog from disturbing immersive mode. Once the view is created, the dialog window is
 * made non-focusable. On resume, the activity's system UI flags are copied onto the dialog before
 * focus is restored.
 */
package com.drabenex.tools.immersive;

import android.content.Context;
import android.support.v4.app.DialogFragment;

public class DialogFragmentImmersiveDelegate {

    private ImmersiveSticky sticky;

    public DialogFragmentImmersiveDelegate(Context context){
        sticky = new ImmersiveSticky(context);
    }

    private void copyActivityFlags(DialogFragment dialogFragment) {
        // Requires the fragment to be attached, since getActivity() is dereferenced directly.
        sticky.copySystemUIVisibility(dialogFragment.getActivity().getWindow(), dialogFragment.getDialog().getWindow());
    }

    public void onResume(DialogFragment dialogFragment) {
        // Both callbacks do nothing when the fragment has no dialog.
        if(dialogFragment.getDialog() != null){
            copyActivityFlags(dialogFragment);
            sticky.makeFocusable(dialogFragment.getDialog().getWindow());
        }
    }

    public void onViewCreated(DialogFragment dialogFragment){
        if(dialogFragment.getDialog() != null){
            sticky.makeNotFocusable(dialogFragment.getDialog().getWindow());
        }
    }
}
