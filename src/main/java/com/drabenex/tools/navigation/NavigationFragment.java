package com.drabenex.tools.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.drabenex.R;

/**
 * A screen of a BaseFragmentActivity: it talks to its host activity through the callbacks T that the activity
 * implements, and to a dummy set of them while detached.
 */
public abstract class NavigationFragment<T> extends Fragment {

    public T mCallbacks;

    public abstract T getDummyCallbacks();

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (T) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = getDummyCallbacks();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View toolbar = view.findViewById(R.id.toolbar);
        if (toolbar instanceof Toolbar) {
            initToolbar((Toolbar) toolbar);
        }
    }

    protected void initToolbar(Toolbar toolbar) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setToolbar(toolbar);
        }
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    /**
     * Callbacks with nothing to call, for screens that need none from their activity.
     */
    public interface VoidCallbacks {
    }
}
