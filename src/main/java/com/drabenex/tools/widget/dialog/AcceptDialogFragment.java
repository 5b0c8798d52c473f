/*
 * Shows a one-button dialog. getBundle stores the title, message and accept text under fixed keys,
 * and newFragment adds the caller's info bundle. onCreateView either inflates the layout named by
 * getViewResource or builds a plain one in code, then fills each text view and hides those whose
 * text is null. An accept click hands the info bundle to the target fragment, or else the
 * activity, when it implements IDialogOnAcceptListener, and then dismisses if
 * mDismissOnButtonClick is set. The static helpers showText and buildView are shared with the
 * cancel and vertical-button dialogs, which rely on the same view ids.
 */
package com.drabenex.tools.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.R;

public class AcceptDialogFragment extends BaseDialogFragment {

    /**
     * True by default; when cleared, a button click only reports to the listener and the caller
     * must close the dialog itself.
     */
    private boolean mDismissOnButtonClick = true;

    public static Bundle getBundle(String message, String acceptButton) {
        return getBundle(null, message, acceptButton);
    }

    public static Bundle getBundle(String title, String message, String acceptButton) {
        // These keys are read back in onCreateView and by subclasses, so the writers and the
        // readers must change together.
        Bundle args = new Bundle();
        args.putString("title_string", title);
        args.putString("msg", message);
        args.putString("accept_string", acceptButton);
        return args;
    }

    public static AcceptDialogFragment newFragment(String message, String acceptButton) {
        return newFragment(null, message, acceptButton, null);
    }

    public static AcceptDialogFragment newFragment(String title, String message, String acceptButton, Bundle info) {
        AcceptDialogFragment frag = new AcceptDialogFragment();

        Bundle args = getBundle(title, message, acceptButton);
        // A null info bundle is allowed; getInfo then returns an empty bundle.
        args.putBundle("info_string", info);
        frag.setArguments(args);
        return frag;
    }

    /**
     * @return the layout of the dialog, or 0 to build the plain one in code
     */
    protected int getViewResource() {
        // Subclasses return a layout id to replace the built view; that layout should carry the
        // same view ids, because showText silently skips any id it cannot find.
        return 0;
    }

    public boolean dismissOnButtonClick() {
        return mDismissOnButtonClick;
    }

    public void setDismissOnButtonClick(boolean dismissOnButtonClick) {
        mDismissOnButtonClick = dismissOnButtonClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The built view also includes a cancel_button, so a subclass that sets cancel text finds
        // it there; in this class it never gets text and stays GONE.
        View view = getViewResource() != 0 ? inflater.inflate(getViewResource(), null)
                : buildView(inflater.getContext(), R.id.accept_button, R.id.cancel_button);

        showText(view, R.id.main_title_text_view, getArguments().getString("title_string"));
        showText(view, R.id.message_text_view, getArguments().getString("msg"));
        View acceptButton = showText(view, R.id.accept_button, getArguments().getString("accept_string"));
        if (acceptButton != null) {
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = getInfo();
                    // A target fragment that is not a listener does not stop the search: the
                    // activity is tried next.
                    if (getTargetFragment() instanceof IDialogOnAcceptListener) {
                        ((IDialogOnAcceptListener) getTargetFragment()).onAccept(bundle);
                    } else {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof IDialogOnAcceptListener) {
                            ((IDialogOnAcceptListener) activity).onAccept(bundle);
                        }
                    }

                    if (dismissOnButtonClick())
                        dismiss();
                }
            });
        }
        return view;
    }

    /**
     * @return the caller's bundle given with the dialog, handed back to the listener
     */
    Bundle getInfo() {
        Bundle bundle = getArguments().getBundle("info_string");
        // Returns a new empty bundle when none was given, so listeners never receive null.
        return bundle != null ? bundle : new Bundle();
    }

    /**
     * Puts the text in the view with that id, or hides the view when there is no text.
     */
    static View showText(View root, int id, String text) {
        // The cast assumes the id names a TextView or one of its subclasses, such as Button.
        TextView view = (TextView) root.findViewById(id);
        if (view != null) {
            view.setText(text);
            // GONE rather than INVISIBLE, so a missing title, message or button takes up no space.
            view.setVisibility(text != null ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    /**
     * The plain dialog: a title, a message and the buttons one under another, each hidden until it gets a text.
     */
    static View buildView(Context context, int... buttonIds) {
        float density = context.getResources().getDisplayMetrics().density;
        // This is 16 dp in pixels, for example 32 at density 2.0; the message then gets half of it
        // above (16) and all of it below (32).
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setId(R.id.main_title_text_view);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        layout.addView(title);

        TextView message = new TextView(context);
        message.setId(R.id.message_text_view);
        message.setTextColor(Color.DKGRAY);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setPadding(0, padding / 2, 0, padding);
        layout.addView(message);

        // Buttons are added top to bottom in the order given, at full width, and stay hidden until
        // showText gives them text.
        for (int id : buttonIds) {
            Button button = new Button(context);
            button.setId(id);
            button.setVisibility(View.GONE);
            layout.addView(button, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return layout;
    }

    public interface IDialogOnAcceptListener {
        void onAccept(Bundle bundle);
    }
}
