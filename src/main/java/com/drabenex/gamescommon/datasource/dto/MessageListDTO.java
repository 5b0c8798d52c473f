/*
 * Holds a page of chat messages together with the relationship state between the two users.
 */
package com.drabenex.gamescommon.datasource.dto;

import java.io.Serializable;
import java.util.List;

public class MessageListDTO implements Serializable {

    private List<MessageDTO> list;
    /**
     * Three flags are sent alongside the list, so a caller can show friend and block state without
     * a second request.
     */
    private boolean is_friend;
    private boolean is_blocked;
    private boolean user_is_blocked;

    public List<MessageDTO> getList() {
        return list;
    }

    public boolean isFriend() {
        return is_friend;
    }

    public boolean isBlocked() {
        return is_blocked;
    }

    public boolean isUserBlocked() {
        return user_is_blocked;
    }
}
