/*
 * Menu of help buttons in which each click handler forwards to one method of the Callbacks
 * interface, which HelpActivity implements. mCallbacks is inherited from NavigationFragment.
 * getDummyCallbacks supplies a Callbacks whose every method is empty, for NavigationFragment to
 * use in place of a real host.
 */
package com.drabenex.apalabrados.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.drabenex.tools.navigation.NavigationFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment
public class HelpFragment extends NavigationFragment<HelpFragment.Callbacks> {

    public static Fragment getNewInstance() {
        // Built through HelpFragment_'s builder with no arguments, since the menu needs no input.
        return HelpFragment_.builder().build();
    }

    @Click
    void aboutButtonClicked(View v) {
        mCallbacks.onAboutButtonClicked();
    }

    @Click
    void acountInfoButtonClicked(View v) {
        mCallbacks.onAccountInfoButtonClicked();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        // Each method does nothing, so a click routed to this instance has no effect instead of
        // failing.
        return new Callbacks() {
            @Override
            public void onAboutButtonClicked() {
                // nothing to do
            }

            @Override
            public void onAccountInfoButtonClicked() {
                // nothing to do
            }

            @Override
            public void onButtonHelpShopClicked() {
                // nothing to do
            }

            @Override
            public void onRulesButtonClicked() {
                // nothing to do
            }

            @Override
            public void onTermsButtonClicked() {
                // nothing to do
            }

            @Override
            public void onPrivacyButtonClicked() {
                // nothing to do
            }

            @Override
            public void onGamesButtonClicked() {
                // nothing to do
            }

            @Override
            public void onButtonSupportClicked() {
                // nothing to do
            }

            @Override
            public void onLearnButtonClicked() {
                // nothing to do
            }
        };
    }

    @Click
    void btnHelpShopClicked(View v) {
        mCallbacks.onButtonHelpShopClicked();
    }

    @Click
    void btnSupportClicked(View v) {
        mCallbacks.onButtonSupportClicked();
    }

    @Click
    void gamesButtonClicked(View v) {
        mCallbacks.onGamesButtonClicked();
    }

    @Click
    void learButtonClicked(View v) {
        mCallbacks.onLearnButtonClicked();
    }

    @Click
    void privacyButtonClicked(View v) {
        mCallbacks.onPrivacyButtonClicked();
    }

    @Click
    void rulesButtonClicked(View v) {
        mCallbacks.onRulesButtonClicked();
    }

    @Click
    void termsButtonClicked(View v) {
        mCallbacks.onTermsButtonClicked();
    }


    /**
     * One method per button; adding a button means adding a method here, in getDummyCallbacks and
     * in the hosting activity.
     */
    public interface Callbacks {

        void onAboutButtonClicked();

        void onAccountInfoButtonClicked();

        void onButtonHelpShopClicked();

        void onButtonSupportClicked();

        void onGamesButtonClicked();

        void onLearnButtonClicked();

        void onPrivacyButtonClicked();

        void onRulesButtonClicked();

        void onTermsButtonClicked();

    }

}
