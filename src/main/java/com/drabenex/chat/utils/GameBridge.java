package com.drabenex.chat.utils;

import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.reflection.BaseChatReflectedCallbacks;

/**
 * Hands the chat's unexpected errors to the game, through its reflected callbacks
 * ({@code com.drabenex.chat.ChatReflectedCallbacks}), and to the chat log.
 */
public class GameBridge {

    private static final String TAG = "GameBridge";

    public static void logException(Exception e) {
        CLogger.e(TAG, "Excepción del chat", e);
        try {
            BaseChatReflectedCallbacks callbacks = (BaseChatReflectedCallbacks) Class.forName(
                    "com.drabenex.chat.ChatReflectedCallbacks").newInstance();
            callbacks.logException(e);
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
            CLogger.e(TAG, "No se pudo informar la excepción al juego", ex);
        }
    }

    public static void logStacktrace(String message) {
        logException(new Exception(message));
    }
}
