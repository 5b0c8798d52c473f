/*
 * ORMLite entity for one cached notification row. The string constants name the columns so the
 * DAO's where clauses use the same names as the mapping. The four key fields are boxed, so null
 * can mean "not set" in a criterion or "IS NULL" in findByNull. Setters return this, so a
 * criterion or a new row can be built in one chained expression.
 */
package com.drabenex.gamescommon.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Notificacion mostrada en la barra de estado, guardada para poder agruparla con las siguientes.
 */
@DatabaseTable(tableName = "NotificationsCache")
public class NotificationsCache {

    public static final String _ID = "_id";
    public static final String NOTIFICATION_ID = "notificationId";
    public static final String GAME_ID = "gameId";
    public static final String USER_ID = "userId";
    public static final String MESSAGE_ID = "messageId";

    /**
     * Null until the row is first stored; the database assigns it on insert.
     */
    @DatabaseField(columnName = _ID, generatedId = true)
    private Long id;

    @DatabaseField(columnName = NOTIFICATION_ID)
    private Integer notificationId;

    @DatabaseField(columnName = GAME_ID)
    private Long gameId;

    @DatabaseField(columnName = USER_ID)
    private Long userId;

    @DatabaseField(columnName = MESSAGE_ID)
    private Long messageId;

    @DatabaseField(columnName = "username")
    private String username;

    @DatabaseField(columnName = "message")
    private String message;

    /**
     * ORMLite needs a no-argument constructor to build the objects it reads.
     */
    public NotificationsCache() {
    }

    /**
     * Copia el contenido de otra notificacion del mismo juego/usuario/mensaje.
     */
    public void update(NotificationsCache other) {
        // Only the text fields are copied. The id and the four key fields stay those of this row,
        // so an existing row can take a newer message while keeping its identity.
        this.username = other.username;
        this.message = other.message;
    }

    public Long getId() {
        return id;
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    public NotificationsCache setNotificationId(Integer notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public Long getGameId() {
        return gameId;
    }

    public NotificationsCache setGameId(Long gameId) {
        this.gameId = gameId;
        return this;
    }

    public Long getUserId() {
        return userId;
    }

    public NotificationsCache setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    public Long getMessageId() {
        return messageId;
    }

    public NotificationsCache setMessageId(Long messageId) {
        this.messageId = messageId;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public NotificationsCache setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public NotificationsCache setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        // The generated id is left out of the text.
        return "NotificationsCache[notificationId=" + notificationId + ", gameId=" + gameId + ", userId=" + userId
                + ", messageId=" + messageId + ", username=" + username + ", message=" + message + "]";
    }
}
