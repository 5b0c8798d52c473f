/*
 * Dialog fragment showing a loading view whose text comes from the "msg" argument set by its
 * factory method.
 */
package com.drabenex.tools.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenex.R;

public class LoadingDialogFragment extends BaseDialogFragment {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * message is passed through arguments instead.
     */
    public LoadingDialogFragment() {

    }

    public static LoadingDialogFragment newFragment(String msg) {
        LoadingDialogFragment frag = new LoadingDialogFragment();

        Bundle args = new Bundle();
        args.putString("msg", msg);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated with no parent.
        View view = inflater.inflate(R.layout.etermaxtools_loading_dialog, null);

        TextView textView = (TextView) view.findViewById(R.id.loading_text_view);
        // Assumes the fragment was built by newFragment; without arguments getArguments() returns
        // null.
        textView.setText(getArguments().getString("msg"));
        return view;
    }

}
