/*
 * Builds ChatAnalyticsManager instances with their four collaborator fields assigned from the
 * given context through each collaborator's getInstance_. getInstance_ here creates a new object
 * on every call, and the private constructor forces callers to go through it.
 */
package com.drabenex.chat.analytics;

import android.content.Context;

import com.drabenex.chat.data.provider.ContactsManager_;
import com.drabenex.chat.data.provider.ConversationsManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.logging.AnalyticsLogger_;

public final class ChatAnalyticsManager_ extends ChatAnalyticsManager {
    private Context context_;

    private ChatAnalyticsManager_(Context context) {
        context_ = context;
        init_();
    }

    public static ChatAnalyticsManager_ getInstance_(Context context) {
        return new ChatAnalyticsManager_(context);
    }

    private void init_() {
        mContactsManager = ContactsManager_.getInstance_(context_);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mConversationsManager = ConversationsManager_.getInstance_(context_);
    }
}
