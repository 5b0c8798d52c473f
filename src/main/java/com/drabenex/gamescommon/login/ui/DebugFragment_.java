/*
 * Extends DebugFragment to supply its view, inject its collaborators and connect its widgets to
 * the parent's handler methods, using the AndroidAnnotations view-notification classes. In
 * onCreate, this fragment's own notifier is installed as the current one while init_ registers
 * this object as a view listener and fetches the manager and data-source instances from the
 * hosting activity. onCreateView keeps the parent's view or inflates login_debug_fragment, and
 * stores it in contentView_. onViewCreated then fires the notifier, which calls onViewChanged: it
 * finds the toggles and buttons, attaches listeners that call the parent's methods, and finally
 * runs afterViews. contentView_ backs findViewById and is cleared in onDestroyView.
 */
package com.drabenex.gamescommon.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.api.datasource.URLManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DebugFragment_
    extends DebugFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current notifier in onCreate, here this
     * fragment itself, and notifies them once from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The root view returned by onCreateView; it is null before the view exists and after
     * onDestroyView, and every id lookup in this class goes through it.
     */
    private View contentView_;

    @Override
    public View findViewById(int id) {
        // With no view there is nothing to search, so lookups return null, and the null checks in
        // onViewChanged then skip wiring rather than throw.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this fragment's
        // notifier must be swapped in before init_ runs, and the returned previous one is put back
        // afterwards so other components keep registering on their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the manager fields are already assigned when the
        // parent's onCreate executes; onAttach precedes onCreate, so getActivity has a host here.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent takes priority; inflation happens only when it returns
        // null. attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.login_debug_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown so findViewById returns null once the view
        // hierarchy is gone and the old views are not kept reachable from the fragment.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Runs once per view creation, called by the notifier from onViewCreated with this fragment as
     * hasViews, so every lookup resolves against contentView_.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields become null when the layout lacks these ids; a view with the id that is not a
        // ToggleButton makes the cast throw ClassCastException.
        showPicassoLogsSwitch = ((ToggleButton) hasViews.findViewById(R.id.show_picasso_logs));
        showImageSourceSwitch = ((ToggleButton) hasViews.findViewById(R.id.show_image_from_switch));
        // Each button follows the same pattern: look it up, and attach a click listener only if
        // the layout contains it, so a layout missing an id simply leaves that action unreachable.
        View view_prod_button = hasViews.findViewById(R.id.prod_button);
        if (view_prod_button!= null) {
            view_prod_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    prodButtonClicked();
                }

            }
            );
        }
        View view_proxy_button_xmpp = hasViews.findViewById(R.id.proxy_button_xmpp);
        if (view_proxy_button_xmpp!= null) {
            view_proxy_button_xmpp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    proxyButtonXmppClicked();
                }

            }
            );
        }
        View view_proxy_button = hasViews.findViewById(R.id.proxy_button);
        if (view_proxy_button!= null) {
            view_proxy_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    proxyButtonClicked();
                }

            }
            );
        }
        View view_test_button = hasViews.findViewById(R.id.test_button);
        if (view_test_button!= null) {
            view_test_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    testButtonClicked();
                }

            }
            );
        }
        View view_logout_button = hasViews.findViewById(R.id.logout_button);
        if (view_logout_button!= null) {
            view_logout_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Logout, ads renew and image-cache clearing receive the clicked view, while
                    // the other buttons call parameterless handlers.
                    logoutButtonClicked(view);
                }

            }
            );
        }
        View view_dev_button_chat = hasViews.findViewById(R.id.dev_button_chat);
        if (view_dev_button_chat!= null) {
            view_dev_button_chat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    devButtonChatClicked();
                }

            }
            );
        }
        View view_prod_button_chat = hasViews.findViewById(R.id.prod_button_chat);
        if (view_prod_button_chat!= null) {
            view_prod_button_chat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    prodButtonChatClicked();
                }

            }
            );
        }
        View view_dev_button_xmpp = hasViews.findViewById(R.id.dev_button_xmpp);
        if (view_dev_button_xmpp!= null) {
            view_dev_button_xmpp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    devButtonXmppClicked();
                }

            }
            );
        }
        View view_proxy_button_chat = hasViews.findViewById(R.id.proxy_button_chat);
        if (view_proxy_button_chat!= null) {
            view_proxy_button_chat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    proxyButtonChatClicked();
                }

            }
            );
        }
        View view_ads_renew_button = hasViews.findViewById(R.id.ads_renew_button);
        if (view_ads_renew_button!= null) {
            view_ads_renew_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ads_renew_buttonClicked(view);
                }

            }
            );
        }
        View view_clear_imagecache_button = hasViews.findViewById(R.id.clear_imagecache_button);
        if (view_clear_imagecache_button!= null) {
            view_clear_imagecache_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clearImagecacheButtonClicked(view);
                }

            }
            );
        }
        View view_test_button_chat = hasViews.findViewById(R.id.test_button_chat);
        if (view_test_button_chat!= null) {
            view_test_button_chat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    testButtonChatClicked();
                }

            }
            );
        }
        View view_prod_button_xmpp = hasViews.findViewById(R.id.prod_button_xmpp);
        if (view_prod_button_xmpp!= null) {
            view_prod_button_xmpp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    prodButtonXmppClicked();
                }

            }
            );
        }
        View view_stg_button = hasViews.findViewById(R.id.stg_button);
        if (view_stg_button!= null) {
            view_stg_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    stgButtonClicked();
                }

            }
            );
        }
        View view_stg_button_chat = hasViews.findViewById(R.id.stg_button_chat);
        if (view_stg_button_chat!= null) {
            view_stg_button_chat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    stgButtonChatClicked();
                }

            }
            );
        }
        View view_godmode_button = hasViews.findViewById(R.id.godmode_button);
        if (view_godmode_button!= null) {
            view_godmode_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    godmodeButtonClicked();
                }

            }
            );
        }
        View view_dev_button = hasViews.findViewById(R.id.dev_button);
        if (view_dev_button!= null) {
            view_dev_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    devButtonClicked();
                }

            }
            );
        }
        View view_test_button_xmpp = hasViews.findViewById(R.id.test_button_xmpp);
        if (view_test_button_xmpp!= null) {
            view_test_button_xmpp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    testButtonXmppClicked();
                }

            }
            );
        }
        View view_stg_button_xmpp = hasViews.findViewById(R.id.stg_button_xmpp);
        if (view_stg_button_xmpp!= null) {
            view_stg_button_xmpp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    stgButtonXmppClicked();
                }

            }
            );
        }
        // The toggle listeners are attached after both switch fields are assigned above, and each
        // forwards the new checked state b to its handler.
        if (showPicassoLogsSwitch!= null) {
            showPicassoLogsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    showPicassoLogsCheckedChage(b);
                }

            }
            );
        }
        if (showImageSourceSwitch!= null) {
            showImageSourceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    showImageFromCheckedChage(b);
                }

            }
            );
        }
        // Called last, so the parent's afterViews sees both switch fields set and every click and
        // toggle listener already attached.
        afterViews();
    }

    /**
     * Called only from onCreate while this fragment's notifier is current, so the registration
     * below lands on onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each getInstance_ call receives the hosting activity as its context; these five fields
        // must be set before any click handler or afterViews uses them.
        mURLManager = URLManager_.getInstance_(getActivity());
        mCredentialsManager = CredentialsManager_.getInstance_(getActivity());
        mCommonDataSource = CommonDataSource_.getInstance_(getActivity());
        mDataSource = LoginDataSource_.getInstance_(getActivity());
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent runs first, then the notification triggers onViewChanged; contentView_ was
        // already stored by onCreateView, so findViewById can resolve the widget ids at this
        // point.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
