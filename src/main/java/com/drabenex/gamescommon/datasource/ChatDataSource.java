/*
 * Keeps a per-user chat history in the local ChatHistory table in step with the server.
 * afterInject gives the REST client its template and base URL. updateHistoryIfOld fetches up to 50
 * messages when the stored copy is missing or older than the user's last activity. It stores them
 * with the friend and block flags and a sync time, then calls the listener if one is given,
 * whether the fetch succeeded or not. updateUserBlockedInHistory changes only the stored block
 * flag and makes no request.
 */
package com.drabenex.gamescommon.datasource;

import com.drabenex.gamescommon.DrabenexGamesDataSource;
import com.drabenex.gamescommon.database.dao.ChatHistoryDao;
import com.drabenex.gamescommon.database.entity.ChatHistory;
import com.drabenex.gamescommon.datasource.client.CommonClient;
import com.drabenex.gamescommon.datasource.dto.MessageListDTO;
import com.drabenex.gamescommon.datasource.errorhandler.CommonErrorHandler;
import com.drabenex.gamescommon.menu.friends.FriendsPanelDataManager;
import com.drabenex.gamescommon.notification.NotificationListenerBinder;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.tools.api.errorhandler.APIErrorHandler;
import com.drabenex.utils.Logger;

import java.util.Date;

/**
 * Historial de chat por REST (anterior al chat XMPP), guardado en la tabla ChatHistory.
 */
public class ChatDataSource extends DrabenexGamesDataSource {

    /**
     * Most messages asked for in one history refresh.
     */
    private static final int MAX_MESSAGES = 50;

    protected CommonClient mClient;
    protected URLManager mURLManager;
    protected NotificationListenerBinder mNotificationListenerBinder;
    protected FriendsPanelDataManager mFriendsPanelDataManager;

    public interface OnUpdateFinishedListener {
        void onUpdateFinished();
    }

    public void afterInject() {
        // Must run before any request, since the client has no template or root URL until then.
        mClient.setRestTemplate(getRestTemplate());
        refreshBaseURL();
    }

    @Override
    protected APIErrorHandler getErrorHandler() {
        return new CommonErrorHandler();
    }

    public void refreshBaseURL() {
        mClient.setRootUrl(mURLManager.getBaseURL());
    }

    /**
     * Vuelve a pedir el historial con el usuario si el guardado es anterior a su ultima actividad
     * (en segundo plano en ChatDataSource_).
     */
    public void updateHistoryIfOld(final Long userId, Date lastActivityDate, OnUpdateFinishedListener listener) {
        ChatHistoryDao dao = new ChatHistoryDao(mContext);
        ChatHistory history = dao.findById(ChatHistory.class, userId);
        // A missing history or an unknown activity date forces a fetch. Otherwise only a sync time
        // strictly before the last activity does, so equal times count as current.
        if (history == null || lastActivityDate == null || history.getSyncDate().before(lastActivityDate)) {
            try {
                MessageListDTO messages = doAuthenticatedRequest(new IAuthRequestRunnable<MessageListDTO>() {
                    @Override
                    public MessageListDTO run() {
                        return mClient.getChatMessagesUnified(mCredentialsManager.getUserId(), userId, MAX_MESSAGES, 0, false);
                    }
                });
                // First fetch for this user: the new row is keyed by the other user's id.
                if (history == null) {
                    history = new ChatHistory();
                    history.setId(userId);
                }
                history.setMessageList(messages.getList());
                history.setFriend(messages.isFriend());
                history.setBlocked(messages.isBlocked());
                history.setUserIsBlocked(messages.isUserBlocked());
                // The sync time is the device clock at the moment of storing.
                history.setSyncDate(new Date());
                dao.createOrUpdate(ChatHistory.class, history);
            } catch (Exception e) {
                Logger.e(ChatDataSource.class.getSimpleName(), "chat history update failed", e);
            }
        }
        if (listener != null) {
            listener.onUpdateFinished();
        }
    }

    public void updateUserBlockedInHistory(boolean blocked, Long userId) {
        ChatHistoryDao dao = new ChatHistoryDao(mContext);
        ChatHistory history = dao.findById(ChatHistory.class, userId);
        // With no stored history there is nothing to change, and no row is created here.
        if (history != null) {
            history.setBlocked(blocked);
            dao.update(ChatHistory.class, history);
        }
    }
}
