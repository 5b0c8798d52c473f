package com.drabenex.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drabenex.apalabrados.ui.ProfileActivity;
import com.drabenex.chat.reflection.BaseChatReflectedCallbacks;
import com.drabenex.gamescommon.analyticsevent.ProfileEvent.ProfileEventFrom;
import com.drabenex.utils.Logger;

/**
 * The game's side of the chat, loaded by name ({@code Class.forName}) from ChatEngine and GameBridge:
 * opens the game's profile screen of a user and logs the chat's exceptions.
 */
public class ChatReflectedCallbacks extends BaseChatReflectedCallbacks {

    @Override
    public void openProfileFor(Context context, long userId, ProfileEventFrom from) {
        Intent intent = ProfileActivity.getIntent(context, userId, from.toString());
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void logException(Exception e) {
        Logger.e("ChatReflectedCallbacks", e.getMessage(), e);
    }
}
