/*
 * Abstract hooks the chat code relies on to open a user's profile from a given source and to
 * report exceptions.
 */
package com.drabenex.chat.reflection;

import android.content.Context;

import com.drabenex.gamescommon.analyticsevent.ProfileEvent.ProfileEventFrom;

public abstract class BaseChatReflectedCallbacks {
    public abstract void openProfileFor(Context context, long userId, ProfileEventFrom from);

    public abstract void logException(Exception e);
}
