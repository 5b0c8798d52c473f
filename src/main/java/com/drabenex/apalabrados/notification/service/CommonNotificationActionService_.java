/*
 * Subclass that supplies the service's data sources and credentials and offers a builder for the
 * intents that start it. The collaborators are looked up in onCreate, before the base onCreate
 * runs, so they exist before any intent reaches onHandleIntent.
 */
package com.drabenex.apalabrados.notification.service;

import android.content.Context;

import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.gamescommon.datasource.NotificationDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class CommonNotificationActionService_
    extends CommonNotificationActionService
{


    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        mNotificationDataSource = NotificationDataSource_.getInstance_(this);
        mDataSource = ApalabradosDataSource_.getInstance_(this);
        mCredentialsManager = CredentialsManager_.getInstance_(this);
    }

    /**
     * Callers use this builder, which targets this subclass so that the started service is the one
     * that runs init_().
     */
    public static CommonNotificationActionService_.IntentBuilder_ intent(Context context) {
        return new CommonNotificationActionService_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<CommonNotificationActionService_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, CommonNotificationActionService_.class);
        }

    }

}
