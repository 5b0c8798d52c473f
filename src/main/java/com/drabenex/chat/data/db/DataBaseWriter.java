/*
 * Stores and queries the chat's local SQLite data in a database file named after the logged-in
 * user: conversations, messages with their receive receipts, participants, contacts, pending IQ
 * payloads and each conversation's unsent composer text. Every operation follows the same pattern.
 * It enters a block synchronized on the interned "dblock" string, opens a fresh connection through
 * getDatabase, runs raw queries or insert, update or delete calls, then closes the cursor and the
 * connection. getDatabase yields null until a user id is known from setLoggedInUser or shared
 * preferences, and most methods then do nothing or return an empty or null result. Most writes are
 * upserts: insertOrThrow is tried first, and an update on the key follows if it throws. A full
 * disk is reported to the ChatEngine through onDatabaseFull instead of being rethrown.
 */
package com.drabenex.chat.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.drabenex.chat.ChatEngine;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.log.CLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DataBaseWriter extends DataBase {

    /**
     * Used both to open the per-user database and to read and write the shared preference holding
     * the logged-in user id, so it must be set before any database call.
     */
    Context mContext;
    /**
     * Receives the onDatabaseFull notification whenever a read or write catches
     * SQLiteFullException.
     */
    ChatEngine mChatEngine;
    /**
     * Cached message id counter; 0 means it has not yet been seeded from the Message table (see
     * getNextMessageId).
     */
    private long mNextId = 0;
    /**
     * Cached logged-in user id; 0 means unknown and makes getLoggedInUser read shared preferences.
     */
    private long mLoggedInUser = 0;
    
    /**
     * Fragment appended to WHERE clauses to hide rows whose status is 7. Its leading and trailing
     * spaces let callers concatenate it directly, as in "...'" + fragment + "ORDER BY ...".
     */
    private String andMessageNotDeleted() {
        return " AND status<>'7' ";
    }

    /**
     * Runs a single-value query such as a MAX over an id column and returns the first column of
     * the first row plus mod. It returns 0 when there is no database or no row. Example:
     * MAX(conversationId) 41 with mod 1 gives 42.
     */
    private long findNext(final String query, final int mod) {
        long max = 0;
        // A string literal is interned, so every block synchronizing on "dblock" in the process
        // shares one monitor; the nested lock taken inside getDatabase is reentrant.
        synchronized ("dblock") {
            SQLiteDatabase db = getDatabase(true);
            if (db != null) {
                // The aggregate is the cursor's only column, read at index 0.
                Cursor c = db.rawQuery(query, null);
                if (c.moveToFirst())
                    max = c.getLong(0) + mod;

                c.close();
                db.close();
            }
        }
        return max;
    }

    /**
     * Maps the persisted MessageDBO fields to Message columns. These names must match the ones
     * read back in loadCursorOnMessage and those used in the WHERE clauses of this class.
     */
    private ContentValues forMessage(
            final MessageDBO mdb) {
        final ContentValues cv = new ContentValues();

        cv.put("chatMessageId", mdb.getId());
        cv.put("remoteId", mdb.getRemoteId());
        cv.put("sender", mdb.getSender());
        cv.put("type", mdb.getType());
        cv.put("conversationId", mdb.getConversationId());
        cv.put("length", mdb.getLength());
        cv.put("orientation", mdb.getOrientation());
        cv.put("date", mdb.getDate());
        cv.put("date_delivered", mdb.getDateDelivered());
        cv.put("textMessage", mdb.getTextMessage());
        cv.put("fileApiUrl", mdb.getFileApiUrl());
        cv.put("localResource", mdb.getLocalResource());
        cv.put("readFlag", mdb.getRead());
        cv.put("thumbnailPath", mdb.getThumbnailPath());
        cv.put("status", mdb.getStatus());
        cv.put("attachmentStatus", mdb.getAttachmentStatus());
        cv.put("moreHead", mdb.getHead());
        cv.put("moreTail", mdb.getTail());
        cv.put("moreTotal", mdb.getRemainingMessages());

        return cv;
    }

    /**
     * Builds one MessageStatus row recording which user (drabenexId) had which event on which
     * message, and when; insertMessage uses event 1 with the receive date.
     */
    private ContentValues forMessageStatus(
            final Long messageId, 
            final Long drabenexId, 
            final Long event,
            final Long eventDate) {
        final ContentValues cv = new ContentValues();

        cv.put("chatMessageId", messageId);
        cv.put("drabenexId", drabenexId);
        cv.put("event", event);
        cv.put("eventDate",eventDate);

        return cv;
    }

    /**
     * Opens a new helper for the file "DBChat_<userId>" at schema version 25 and returns a
     * connection that the caller must close. It returns null while no user id is known, and each
     * user id gets its own file.
     */
    private SQLiteDatabase getDatabase(final boolean readable) {
        SQLiteDatabase db = null;
        
        long user = getLoggedInUser();

        if (user !=0)
        		synchronized ("dblock") {
        			if (readable) {
        				// Example: user 1234 opens the database named "DBChat_1234".
        				db = (new SQLiteOpener(this.mContext, String.format(Locale.getDefault(), "%s_%d", "DBChat", user), null,
                                25)).getReadableDatabase();
                        // If the readable open yields null, a writable connection is tried
                        // instead.
                        if (db == null)
                            db = (new SQLiteOpener(this.mContext, String.format(Locale.getDefault(), "%s_%d", "DBChat", user), null,
                                    25)).getWritableDatabase();
        			} else {
        				db = (new SQLiteOpener(this.mContext, String.format(Locale.getDefault(), "%s_%d", "DBChat", user), null,
                                25)).getWritableDatabase();
        			}
        		}
        return db;
    }

    /**
     * Convenience form for WHERE clauses that contain no ? placeholders.
     */
    private ArrayList<MessageDBO> getMessages(final String whereClause) {
        return getMessages(whereClause, null);
    }

    /**
     * Loads all Message rows matching whereClause, which must begin with a space (normally " WHERE
     * ...") because it is appended right after the table name; selectionArgs bind any ?
     * placeholders. For each message, a second query collects its MessageStatus rows with event 1
     * into a map from drabenexId to eventDate.
     */
    private ArrayList<MessageDBO> getMessages(final String whereClause, final String[] selectionArgs) {
        final ArrayList<MessageDBO> messages = new ArrayList<MessageDBO>();
        synchronized ("dblock") {
            final SQLiteDatabase db = getDatabase(true);

            if (db != null) {
                // One builder is reused for every per-message status query; it is cleared at the
                // start of each row.
                final StringBuilder sb = new StringBuilder();
                final Cursor c = db.rawQuery("SELECT * FROM " + "Message"
                        + whereClause, selectionArgs);

                while (c.moveToNext()) {
                    final MessageDBO mdbo = new MessageDBO();
                    loadCursorOnMessage(c, mdbo);
                    //Cargo los usersReceived
                    sb.delete(0, sb.length());
                    sb.append("SELECT * FROM ");
                    sb.append("MessageStatus");
                    sb.append(" WHERE ");
                    sb.append("chatMessageId");
                    sb.append("='");
                    sb.append(mdbo.getId());
                    sb.append("' AND ");
                    sb.append("event");
                    sb.append("='1' ;");
                    final Cursor messageStatus = db.rawQuery(sb.toString(), null);
                    // The map is attached only when at least one receipt exists, so messages
                    // without receipts keep MessageDBO's own default for usersReceived.
                    if (messageStatus.moveToFirst()) {
                        final HashMap<Long,Long> usersReceived = new HashMap<Long,Long>();
                        do {
                            final Long id = messageStatus.getLong(messageStatus
                                    .getColumnIndex("drabenexId"));
                            final Long eventDate = messageStatus.getLong(messageStatus
                                    .getColumnIndex("eventDate"));
                            // If the same drabenexId appears twice for one message, only the date
                            // from the later row is kept.
                            usersReceived.put(id, eventDate);
                        } while (messageStatus.moveToNext());
                        mdbo.setUsersReceived(usersReceived);
                    }
                    messageStatus.close();
                    messages.add(mdbo);
                }
                c.close();
                db.close();
            }
        }
        return messages;
    }

    /**
     * Counts the rows returned by sql by materializing the cursor and reading getCount, not by
     * running SELECT COUNT; it returns 0 when no database is available.
     */
    private int getTotal(final String sql) {
        synchronized ("dblock") {
            final SQLiteDatabase db = getDatabase(true);

            if (db == null)
                return 0;

            final Cursor c = db.rawQuery(sql, null);
            final int totalElemento = c.getCount();

            c.close();
            db.close();

            return totalElemento;
        }
    }

    /**
     * Copies one User row into contact. The integer columns facebookShowPicture, block, follow and
     * has_crackme become true for any non-zero value. The "lastACtivity" spelling must match the
     * column name written in setUser.
     */
    private void loadCursorOnContact(final Cursor cursor,
            final ContactDBO contact) {
        contact.setDrabenexId(cursor.getLong(cursor.getColumnIndex("drabenexId")));
        contact.setDisplayName(cursor.getString(cursor
                .getColumnIndex("displayName")));
        contact.setLastActivity(cursor.getLong(cursor
                .getColumnIndex("lastACtivity")));
        contact.setStatusMessage(cursor.getString(cursor
                .getColumnIndex("statusMessage")));
        contact.setFacebookId(cursor.getString(cursor
                .getColumnIndex("facebookId")));
        contact.setIsFbShowPicture(cursor
                .getInt(cursor
                        .getColumnIndex("facebookShowPicture")) != 0);
        contact.setIsBlock((cursor.getInt(cursor
                .getColumnIndex("block")) != 0));
        contact.setIsFollowing(cursor.getInt(cursor
                .getColumnIndex("follow")) != 0);
        contact.setHasCrackMe((cursor.getInt(cursor
                .getColumnIndex("has_crackme")) != 0));
        contact.setPhotoUrl(cursor.getString(cursor
                .getColumnIndex("photoUrl")));
    }

    /**
     * Fills md from the row the cursor is currently on; the caller must have positioned the cursor
     * first. moreHead and moreTail are read back as strings.
     */
    private void loadCursorOnMessage(final Cursor c,
            final MessageDBO md) {
        md.setId(c.getLong(c.getColumnIndex("chatMessageId")));
        md.setConversationId(c.getLong(c.getColumnIndex("conversationId")));
        md.setSender(c.getLong(c.getColumnIndex("sender")));
        md.setRemoteId(c.getString(c.getColumnIndex("remoteId")));
        md.setType(c.getInt(c.getColumnIndex("type")));
        md.setLength(c.getInt(c.getColumnIndex("length")));
        md.setOrientation(c.getString(c.getColumnIndex("orientation")));
        md.setDate(c.getLong(c.getColumnIndex("date")));
        md.setDateDelivered(c.getLong(c.getColumnIndex("date_delivered")));
        md.setTextMessage(c.getString(c.getColumnIndex("textMessage")));
        md.setFileApiUrl(c.getString(c.getColumnIndex("fileApiUrl")));
        md.setLocalResource(c.getString(c.getColumnIndex("localResource")));
        md.setRead(c.getInt(c.getColumnIndex("readFlag")));
        md.setThumbnailPath(c.getString(c.getColumnIndex("thumbnailPath")));
        md.setStatus(c.getInt(c.getColumnIndex("status")));
        md.setAttachmentStatus(c.getInt(c.getColumnIndex("attachmentStatus")));
        md.setHead(c.getString(c.getColumnIndex("moreHead")));
        md.setTail(c.getString(c.getColumnIndex("moreTail")));
    }
    
    /**
     * Builds a SQL IN list of the form "(a,b,c,d)" from the integer values of the TEXT, IMAGE,
     * VIDEO and AUDIO message types.
     */
    private String makeInClauseForIncomingReadMessages() {
        return "(" + ChatMessageType.TEXT.getItnValue() + "," + 
                ChatMessageType.IMAGE.getItnValue() + "," + 
                ChatMessageType.VIDEO.getItnValue()  + "," + 
                ChatMessageType.AUDIO.getItnValue() + ")";
        
    }
    
    /**
     * Selects the newest message in a conversation that was sent by someone other than the
     * logged-in user and has one of those four types. conversationId is not spliced into the text;
     * the caller binds it to the ? placeholder, while the user id is written into the SQL
     * directly.
     */
    private String makeLastIncomeMessageWhereClause(String conversationId) {
        return " WHERE conversationId=?" + 
                " AND sender<>" + getLoggedInUser() + 
                " AND type IN " + makeInClauseForIncomingReadMessages() + 
                " ORDER BY date DESC LIMIT 1";
    }


    private void onDatabaseFull() {
        this.mChatEngine.onDatabaseFull();
    }

    /**
     * Adds one Iq row to the map as IQId mapped to data; a repeated IQId replaces the earlier
     * value.
     */
    private void setIntoHashMap(final Cursor cursor,
            final HashMap<String, String> data) {
        final String iq = cursor.getString(cursor.getColumnIndex("IQId"));
        final String sql = cursor.getString(cursor.getColumnIndex("data"));

        data.put(iq, sql);
    }

    /**
     * Se borra la conversación y sus mensajes
     * 
     * @param cDBO
     *            con conversationId
     */
    protected void deleteConversation(final ConversationDBO cDBO) {

        // The three deletes run without a transaction. An exception after the first delete leaves
        // the Conversation row gone but the later tables untouched, and the exception is logged,
        // not rethrown.
        synchronized ("dblock") {
            final SQLiteDatabase db = getDatabase(false);
            if (db != null) {
                // Example: conversation 12 binds "12" to the ? in each of the three deletes.
                final String[] args = { String.valueOf(cDBO.getConversationId()) };

                try {
                    db.delete("Conversation", "conversationId" + "=?", args);

                    db.delete("Message", "conversationId" + "=?", args);

                    db.delete("MessageInTextField", "ConversationId=?", args);
                    

                } catch (Exception e) {
                    CLogger.e("CHAT", "DB no se pudo borrar la conversación", e);
                }

                db.close();
            }
        }
    }

    /**
     * Deletes one message by its local chatMessageId; failures are logged and swallowed.
     */
    protected void deleteMessageById(final Long messageId) {
        synchronized ("dblock") {
            final SQLiteDatabase db = getDatabase(false);
            if (db != null) {
                final String[] args = { String.valueOf(messageId) };

                try {
                    db.delete("Message", "chatMessageId" + "=?", args);
                } catch (Exception e) {
                    CLogger.e("CHAT", "DB no se pudo borrar el mensaje", e);
                }

                db.close();
            }
        }
    }

    /**
     * Deletes every Message row with the given remoteId in any conversation, since no conversation
     * filter is applied.
     */
    protected void deleteMessageByRemoteId(final String remoteId) {
        synchronized ("dblock") {
            final SQLiteDatabase db = getDatabase(false);
            if (db != null) {
                final String[] args = { remoteId };
                CLogger.i("RCV", "Borrando el mensaje con id " + remoteId);
                try {
                    db.delete("Message", "remoteId" + "=?", args);
                } catch (Exception e) {
                    CLogger.e("CHAT", "DB no se pudo borrar el mensaje", e);
                }

                db.close();
            }
        }
    }

    /**
     * @param participants
     *            que se van a borrar.
     */
    protected void deleteParticipants(final List<ParticipantDBO> participants) {
        // Deletes each (conversationId, userId) pair from Participant. Only
        // SQLiteConstraintException is caught for each participant; any other exception leaves the
        // loop.
        synchronized ("dblock") {
            final SQLiteDatabase db = getDatabase(false);

            final StringBuilder builder = new StringBuilder();
            if (db != null) {
                for (final ParticipantDBO pDBO : participants)
                    try {
                        builder.delete(0, builder.length());
                        builder.append("conversationId");
                        builder.append("=? AND ");
                        builder.append("userId");
                        builder.append("=?");

                        db.delete(
                                "Participant",
                                builder.toString(),
                                new String[] { "" + pDBO.getConversationId(),
                                        "" + pDBO.getUserId() });
                    } catch (final SQLiteConstraintException e) {
                        CLogger.e("DATABASE", "deleteParticipants ", e);
                    }
                
                db.close();
            }
        }
    }

    /**
     * Returns every Conversation row, each with the composer text saved in MessageInTextField for
     * that conversation, if any. If an exception stops the loop, the conversations read so far are
     * returned.
     */
    protected ArrayList<ConversationDBO> getAllConversations() {
        synchronized ("dblock") {
            final SQLiteDatabase db = getDatabase(true);
            final ArrayList<ConversationDBO> conversations = new ArrayList<ConversationDBO>();

            final Cursor cursor = db.rawQuery("SELECT * FROM "
                    + "Conversation", null);
            final StringBuilder sb = new StringBuilder();
            try {
                if (cursor.moveToFirst())
                    do {
                        final ConversationDBO cDBO = new ConversationDBO();
                        cDBO.setConversationId(cursor.getLong(cursor
                                .getColumnIndex("conversationId")));
                        cDBO.setConversationRemoteId(cursor.getString(cursor
                                .getColumnIndex("conversationRemoteId")));
                        cDBO.setType(cursor.getInt(cursor
                                .getColumnIndex("type")));
                        cDBO.setUnread(cursor.getInt(cursor
                                .getColumnIndex("unread")));
                        cDBO.setConversationTitle(cursor.getString(cursor
                                .getColumnIndex("title")));
                        cDBO.setConversationPhotoUrl(cursor.getString(cursor
                                .getColumnIndex("photoUrl")));
                        // Conseguimos el texto guardado en la caja de texto
                        sb.delete(0, sb.length());
                        sb.append("SELECT * FROM ");
                        sb.append("MessageInTextField");
                        sb.append(" WHERE ");
                        sb.append("ConversationId");
                        sb.append("='");
                        sb.append(cDBO.getConversationId());
                        sb.append("'");
                        // This nested query runs while the outer cursor is still open. Only the
                        // first matching row's LastTextMessage is used.
                        final Cursor textMessageCursor = db.rawQuery(
                                sb.toString(), null);
                        if (textMessageCursor.moveToFirst()) {
                            String text = textMessageCursor
                                    .getString(textMessageCursor
                                            .getColumnIndex("LastTextMessage"));
                            cDBO.setTextInput(text);
                        }
                        textMessageCursor.close();
                        conversations.add(cDBO);
                    } while (cursor.moveToNext());
            } catch (final SQLiteFullException e) {
                onDatabaseFull();
            } catch (final Exception e) {
                CLogger.e("CHAT", "DB no se pudo obtener las conversaciones", e);
            } finally {
                cursor.close();
                db.close();
            }
            return conversations;
        }
    }

    /**
     * Returns messages whose attachmentStatus is 5 or 6, oldest date first.
     */
    protected ArrayList<MessageDBO> getAttachmentsPendingForDownload() {
        return getMessages(" WHERE attachmentStatus='6' OR attachmentStatus='5' ORDER BY date ;");
    }
    
    /**
     * Looks up a User row by drabenexId. It returns null when there is no database, no matching
     * row, or an exception. SQLiteFullException is also reported to the engine; other exceptions
     * are swallowed without logging.
     */
    protected ContactDBO getContactById(final long id) {

        synchronized ("dblock") {

            final SQLiteDatabase db = getDatabase(true);

            ContactDBO contact = null;

            if (db == null)
                return contact;
            // id is a long, so it is concatenated into the SQL text instead of being bound as an
            // argument.
            final Cursor c = db.rawQuery("SELECT * FROM " + "User"
                    + " WHERE " + "drabenexId" + "='" + id + "';", null);
            try {
                if (c.moveToFirst()) {
                    contact = new ContactDBO();

                    loadCursorOnContact(c, contact);
                }
            } catch (final SQLiteFullException e) {
                onDatabaseFull();
            } catch (final Exception e) {
            } finally {
                c.close();
                db.close();
            }
            return contact;
        }
    }

    /**
     * Loads a conversation by local id, then its saved composer text from MessageInTextField. It
     * returns null when the row is absent or when any exception is raised along the way.
     */
    protected ConversationDBO getConversationById(final long id) {

        synchronized ("dblock") {

            final SQLiteDatabase db = getDatabase(true);

            ConversationDBO conversation = null;

            if (db == null)
                return conversation;
            Cursor c = db.rawQuery("SELECT * FROM " + "Conversation"
                    + " WHERE " + "conversationId" + "='" + id + "'", null);
            try {
                if (c.moveToFirst()) {
                    conversation = new ConversationDBO();

                    conversation.setConversationId(id);

                    conversation.setConversationRemoteId(c.getString(c
                            .getColumnIndex("conversationRemoteId")));
                    conversation.setType(c.getInt(c
                            .getColumnIndex("type")));
                    conversation.setUnread(c.getInt(c
                            .getColumnIndex("unread")));

                    conversation.setConversationTitle(c.getString(c
                            .getColumnIndex("title")));
                    conversation.setConversationPhotoUrl(c.getString(c
                            .getColumnIndex("photoUrl")));
                }

                c = db.rawQuery("SELECT * FROM " + "MessageInTextField"
                        + " WHERE " + "ConversationId" + "='"
                        + id + "'", null);

                if (c.moveToFirst()) {
                    final int columnIndexLastText = c.getColumnIndex("LastTextMessage");

                    // getColumnIndex returns -1 for an unknown column, so the text is read only
                    // when the LastTextMessage column exists.
                    if (columnIndexLastText >= 0)
                        conversation.setTextInput(c.getString(columnIndexLastText));

                }

            } catch (final SQLiteFullException e) {
                conversation = null;
                onDatabaseFull();
            } catch (final Exception e) {
                conversation = null;
                CLogger.e("DATABASE", "getConversationById " + id, e);
            } finally {
                c.close();
                db.close();
            }
            return conversation;
        }
    }

    /**
     * Works like getConversationById but matches conversationRemoteId through a bound argument and
     * does not load the composer text; it returns null when the row is absent or on error.
     */
    protected ConversationDBO getConversationByRemoteId(final String remoteId) {

        synchronized ("dblock") {

            final SQLiteDatabase db = getDatabase(true);

            ConversationDBO conversation = null;

            if (db == null)
                return conversation;
            final Cursor c = db.rawQuery("SELECT * FROM "
                    + "Conversation" + " WHERE "
                    + "conversationRemoteId" + "=?",
                    new String[] { String.valueOf(remoteId) });
            try {
                if (c.moveToFirst()) {
                    conversation = new ConversationDBO();

                    conversation.setConversationId(c.getLong(c
                            .getColumnIndex("conversationId")));
                    conversation.setConversationRemoteId(remoteId);
                    conversation.setType(c.getInt(c
                            .getColumnIndex("type")));
                    conversation.setUnread(c.getInt(c
                            .getColumnIndex("unread")));

                    conversation.setConversationTitle(c.getString(c
                            .getColumnIndex("title")));
                    conversation.setConversationPhotoUrl(c.getString(c
                            .getColumnIndex("photoUrl")));
                }

            } catch (final SQLiteFullException e) {
                conversation = null;
                onDatabaseFull();
            } catch (final Exception e) {
                conversation = null;
                CLogger.e("DATABASE", "getConversationByRemoteId " + remoteId, e);
            } finally {
                c.close();
                db.close();
            }
            return conversation;
        }
    }
    
    /**
     * Counts a conversation's non-deleted messages (status other than 7) through getTotal.
     */
    protected int getCountMessagesForConversation(final long conversationId) {
        return getTotal("SELECT " + "chatMessageId" + " FROM " + "Message"
                + " WHERE " + "conversationId" + "='" + conversationId + "'"
                + andMessageNotDeleted() + ";");
    }

    /**
     * Returns the pending IQ payloads for one listId and type, keyed by IQId; the map is empty
     * when no database is available.
     */
    protected HashMap<String, String> getIQs(final int listId, final int type) {
        synchronized ("dblock") {
            final HashMap<String, String> list = new HashMap<String, String>();

            final SQLiteDatabase db = getDatabase(true);

            if (db == null)
                return list;
            final Cursor cursor = db.rawQuery("SELECT * FROM " + "Iq"
                    + " WHERE " + "listId" + "='" + listId + "' AND " + "type"
                    + "='" + type + "';", null);
            while (cursor.moveToNext())
                setIntoHashMap(cursor, list);

            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * Returns a list holding at most one message: the newest incoming message as defined by
     * makeLastIncomeMessageWhereClause.
     */
    public ArrayList<MessageDBO> getLastIncomeMessageFor(final String conversationId) {
        return getMessages(makeLastIncomeMessageWhereClause(conversationId),
                new String[] { conversationId });
    }
    
    /**
     * Returns the conversation's newest message by date, skipping status 7 and rows of type
     * HAS_MORE, or null when none remains.
     */
    protected MessageDBO getLastMessageFor(final ConversationDBO cDBO) {
        final ArrayList<MessageDBO> messages = getMessages(" WHERE "
                + "conversationId" + "='" + cDBO.getConversationId() + "' AND "
                + "status" + "<>'7' AND "+"type"+"<>'" + ChatMessageType.HAS_MORE.getItnValue() + "'" + " ORDER BY "
                + "date" + " DESC LIMIT 1;");
        return messages.size() == 0 ? null : messages.get(0);
    }

    /**
     * Returns the largest date_delivered in Message, or 0 when the cursor has no row. The subquery
     * unions the column with itself, which removes duplicates but leaves the maximum unchanged.
     */
    protected long getLastSync() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SELECT max(t.date) AS dateMax from(SELECT ");
        sb.append("date_delivered");
        sb.append(" AS date FROM ");
        sb.append("Message");
        sb.append(" UNION ");
        sb.append("SELECT ");
        sb.append("date_delivered");
        sb.append(" AS date FROM ");
        sb.append("Message");
        sb.append(") t;");
        sb.append("");

        synchronized ("dblock") {
            final SQLiteDatabase db = getDatabase(true);
            long max = 0;
            final Cursor cur = db.rawQuery(sb.toString(), null);
            if (cur.moveToFirst())
                max = cur.getLong(0);
            cur.close();
            db.close();
            return max;
        }
    }

    /**
     * Loads the user id lazily from the private shared preference, so the value survives restarts;
     * once it is non-zero it is served from the field.
     */
    protected long getLoggedInUser() {
        if (mLoggedInUser == 0) 
            mLoggedInUser = mContext.getSharedPreferences("CHAT_LAST_LOG_IN_USER", Context.MODE_PRIVATE)
                .getLong("CHAT_LAST_LOG_IN_USER", 0);

        return mLoggedInUser;
    }

    /**
     * Finds a message by local chatMessageId, passed as a string and bound as an argument; returns
     * null if the row is absent or there is no database.
     */
    protected MessageDBO getMessageById(final String messageId) {

        synchronized ("dblock") {

            final SQLiteDatabase db = getDatabase(true);

            MessageDBO message = null;

            if (db == null)
                return message;
            final Cursor c = db.rawQuery("SELECT * FROM "
                    + "Message" + " WHERE " + "chatMessageId" + "=?",
                    new String[] { String.valueOf(messageId) });
            if (c.moveToFirst()) {
                message = new MessageDBO();
                loadCursorOnMessage(c, message);
            }
            c.close();
            db.close();
            return message;
        }
    }

    /**
     * Finds a message by remoteId within one conversation; getNextMessageId uses it to detect
     * duplicates.
     */
    protected MessageDBO getMessageByRemoteId(final String remoteId, final long conversationId) {

        synchronized ("dblock") {

            final SQLiteDatabase db = getDatabase(true);

            MessageDBO message = null;

            if (db == null)
                return message;
            final Cursor c = db.rawQuery("SELECT * FROM "
                    + "Message" + " WHERE " + "remoteId" + "=? AND "
                    + "conversationId" + "='" + conversationId + "';",
                    new String[] { String.valueOf(remoteId) });
            if (c.moveToFirst()) {
                message = new MessageDBO();
                loadCursorOnMessage(c, message);
            }
            c.close();
            db.close();
            return message;
        }
    }

    /**
     * Devuelve un rango de mensajes pedido con los parametros
     * 
     * @param conversationId mapea a la columna con el mismo nombre en la tabla
     * @param skip cantidad de mensajes a saltear
     * @param limit limite de mensajes a devolver 
     * @return lista con el rango de mensajes.
     */
    protected ArrayList<MessageDBO> getMessagesByConversation(final long conversationId, final int skip,
            final int limit) {
        // Example: skip 20 and limit 10 return the 21st through 30th non-deleted messages of the
        // conversation, in ascending date order.
        return getMessages(" WHERE " + "conversationId" + "='" + conversationId
                + "'" + andMessageNotDeleted() +
                "ORDER BY date LIMIT "+limit+" OFFSET "+skip+";");
    }

    /**
     * Returns messages in status 1 or 2 from all conversations, oldest first.
     * updateSentMessagesWaitingForServerResponse moves status 3 back to 1, so those messages are
     * included again.
     */
    protected ArrayList<MessageDBO> getMessagesUnsent() {
        return getMessages(" WHERE status='1' OR "
                +"status='2' ORDER BY date ;");
    }

    /**
     * Same selection as the method above, restricted to one conversation.
     */
    protected ArrayList<MessageDBO> getMessagesUnsent(final Long conversationId) {
        return getMessages(" WHERE (status='1' OR "
                +"status='2') AND conversationId='"+
                conversationId+"' ORDER BY date ;");
    }
    
    /**
     * Returns a conversation's messages that have a non-null localResource, ordered by local id;
     * the conversation id is bound as text.
     */
    protected ArrayList<MessageDBO> getMessagesWithLocalResourcesDBW(final String conversationId)
    {
    	return getMessages(" WHERE conversationId=? AND localResource is not null ORDER BY chatMessageId ;",
    	        new String[] { conversationId });
    }

    /**
     * Queries MAX(conversationId)+1 on every call with no caching, so two calls made before an
     * insert return the same value.
     */
    public long getNextConversationId() {
        return findNext("SELECT MAX(" + "conversationId" + ") FROM "
                + "Conversation", 1);
    }

    /**
     * Seeds the counter lazily from MAX(chatMessageId)+1 and increments it before returning, so
     * the first id handed out is the stored maximum plus 2. Example: MAX 10 seeds 11, this call
     * returns 12, and later calls return 13, 14 and so on. Once the cache is non-zero, the table
     * is not read again.
     */
    public long getNextMessageId() {
        if (mNextId == 0)
            mNextId = findNext("SELECT MAX(" + "chatMessageId"
                    + ") FROM " + "Message", 1);
        ++mNextId;
        CLogger.d("DATABASE", "getNextMessageId " + mNextId);
        return mNextId;
    }

    /**
     * Before an id is allocated for an incoming message, checks whether its remoteId already
     * exists in the conversation with the given conversationRemoteId. If so, it throws
     * MessageDBOAlreadyExistsException carrying the stored copy. A null messageRemoteId or an
     * unknown conversation skips the check.
     */
    protected long getNextMessageId(final String messageRemoteId, final String conversationRemoteId) {
        if (messageRemoteId != null) {
            final ConversationDBO conversation = getConversationByRemoteId(conversationRemoteId);
            if (conversation == null)
                return getNextMessageId();

            final MessageDBO byRemoteId = getMessageByRemoteId(messageRemoteId, conversation.getConversationId());
            if (byRemoteId != null)
                throw new MessageDBOAlreadyExistsException(byRemoteId);
        }
        return getNextMessageId();
    }
    
    /**
     * Lists all Participant rows of the conversation; if an error stops the loop, the participants
     * read so far are returned.
     */
    protected ArrayList<ParticipantDBO> getParticipantsFor(
            final ConversationDBO cDBO) {
        synchronized ("dblock") {
            final SQLiteDatabase db = getDatabase(true);
            final ArrayList<ParticipantDBO> participants = new ArrayList<ParticipantDBO>();

            if (db == null)
                return participants;

            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT * FROM " + "Participant"
                        + " WHERE " + "conversationId" + "='"
                        + cDBO.getConversationId() + "';", null);
                if (cursor.moveToFirst())
                    do {
                        final ParticipantDBO p = new ParticipantDBO();
                        p.setUserId(cursor
                                .getLong(cursor.getColumnIndex("userId")));
                        p.setConversationId(cursor.getLong(cursor
                                .getColumnIndex("conversationId")));
                        p.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        participants.add(p);
                    } while (cursor.moveToNext());
            } catch (final SQLiteFullException e) {
                onDatabaseFull();
            } catch (final Exception e) {
                CLogger.e("DATABASE", "getParticipantsFor", e);
            } finally {
                if (cursor != null)
                    cursor.close();
                db.close();
            }
            return participants;
        }
    }

    /**
     * Upserts a message. It tries insertOrThrow first, and for any failure other than a full disk
     * it updates the row with the same chatMessageId. It then stores each usersReceived entry as a
     * MessageStatus row with event 1.
     */
    protected void insertMessage(final MessageDBO mdb) {
        synchronized ("dblock") {
            final SQLiteDatabase db = getDatabase(false);

            if (db != null) {
                ContentValues cv = forMessage(mdb);

                try {
                    db.insertOrThrow("Message", null, cv);
                    CLogger.d("DATABASE", "Insert into " + "Message"
                            + " contents " + cv.toString());
                    CLogger.i("DATABASE", "Guardado el mensaje Nº "
                            + mdb.getId() + " con mensaje "
                            + mdb.getTextMessage());
                } catch (final SQLiteFullException e) {
                    onDatabaseFull();
                } catch (final Exception e) {
                    // When the insert fails, for example because a row with the same chatMessageId
                    // exists, the update overwrites every column listed in forMessage with mdb's
                    // values.
                    try {
                        db.update("Message", cv, "chatMessageId" + "=?",
                                new String[] { String.valueOf(mdb.getId()) });
                        CLogger.d("DATABASE", "Update into " + "Message"
                                + " contents " + cv.toString());
                    } catch (SQLiteFullException se) {
                        onDatabaseFull();
                        CLogger.e("CHAT", "DatabaseWriter insertMessage", se);                        
                    }
                }
                
                try {
                    if (mdb.hasUsersReceived()) {
                        for (Map.Entry<Long,Long> e : mdb.getUsersReceived().entrySet()) {
                            final Long eterId = e.getKey();
                            final Long found = e.getValue();
                            cv = forMessageStatus(mdb.getId(), eterId, 1L, found);
                            // The first entry that throws ends the loop and leaves later entries
                            // unsaved; a constraint violation is logged as a receipt that was
                            // already stored.
                            if (db.insertOrThrow("MessageStatus", null, cv) < 0L)
                                CLogger.d("DATABASE", "Insert into "+"MessageStatus"+": error");
                        }
                    }
                } catch (final SQLiteFullException e) {
                    onDatabaseFull();
                } catch (final SQLiteConstraintException e) {
                    CLogger.i("DATABASE", "insertMessage, el mensaje ya tenía fecha de recibido");
                } catch (final Exception e) {
                    CLogger.d("DATABASE", "Insert into "+"MessageStatus"+" contents "+cv.toString());
                    CLogger.e("DATABASE", "Insert into, exception:", e);
                }
                
                db.close();
            }
        }
    }

    /**
     * Sets readFlag to 1 on the conversation's unread messages dated at or before beforeTime, and
     * returns the number of rows changed, or 0 when there is no database.
     */
    protected int markMessagesAsRead(final long beforeTime, final long conversationId) {

        int result = 0;

        synchronized ("dblock") {
            final SQLiteDatabase db = getDatabase(false);

            if (db == null)
                return result;

            final ContentValues cv = new ContentValues();
            cv.put("readFlag", 1);
            result = db.update("Message",
                    cv,
                    "conversationId" + "=? AND " + "date" + "<=? AND " + "readFlag"
                            + "='0'",
                    new String[] { String.valueOf(conversationId),
                            String.valueOf(beforeTime) });

            db.close();
            CLogger.d("DATABASE", "Mesajes marcados como leidos "
                    + result + " beforeTime " + beforeTime);
        }
        return result;
    }

    /**
     * Removes a pending IQ by its id; errors are logged and swallowed.
     */
    protected void removeIQ(final String iq) {
        synchronized ("dblock") {

            final SQLiteDatabase db = getDatabase(false);

            if (db != null) {
                final String[] args = { iq };

                try {
                    db.delete("Iq", "IQId" + "=?", args);
                } catch (Exception e1) {
                    CLogger.e("CHAT", "DB no se pudo borrar el IQ", e1);
                }

                db.close();
            }

        }
    }

    /**
     * Stores an IQ payload with plain insert, which signals an error by returning -1 instead of
     * throwing.
     */
    protected void saveIQ(final String iq, final String data, final int listId,
            final int type) {
        synchronized ("dblock") {

            final SQLiteDatabase db = getDatabase(false);

            if (db != null) {
                final ContentValues cv = new ContentValues();
                cv.put("IQId", iq);
                cv.put("data", data);
                cv.put("listId", listId);
                cv.put("type", type);

                db.insert("Iq", null, cv);

                db.close();
            }
        }
    }

    /**
     * Upserts a conversation, assigning a new local id when the current one is -1, then upserts
     * its composer text in MessageInTextField.
     */
    protected void setConversation(final ConversationDBO cDBO) {

        // Example: with MAX(conversationId) at 41, a new conversation gets 42, and the id is
        // written back into cDBO so the caller sees it.
        if (cDBO.getConversationId() == -1)
            cDBO.setConversationId(getNextConversationId());

        synchronized ("dblock") {

            final SQLiteDatabase db = getDatabase(false);

            if (db != null) {

                ContentValues cv = new ContentValues();

                cv.put("conversationId", cDBO.getConversationId());
                // Because the column is left out when the remote id is null, the update path keeps
                // any remote id already stored.
                if (cDBO.getConversationRemoteId() != null)
                    cv.put("conversationRemoteId",
                            cDBO.getConversationRemoteId());
                else
                    CLogger.d("DATABASE", "La conversación "+cDBO.getConversationId()+" se esta guardando sin un ID remoto");
                cv.put("type", cDBO.getType());
                cv.put("unread", cDBO.getUnread());
                cv.put("title", cDBO.getConversationTitle());
                cv.put("photoUrl", cDBO.getConversationPhotoUrl());

                try {
                    db.insertOrThrow("Conversation", null, cv);
                } catch (SQLiteFullException e) {
                    onDatabaseFull();
                } catch (Exception e1) {
                    // Failures of the fallback update are swallowed.
                    try {
                        db.update("Conversation",
                                cv,
                                "conversationId" + "=?",
                                new String[] { String.valueOf(cDBO
                                        .getConversationId()) });
                    } catch (Exception e2) {
                    }
                }
                
                //Se guarda el texto de la caja de edicion de texto
                cv = new ContentValues();
                // The same insert-then-update pattern, keyed by ConversationId; a null text is
                // stored as NULL.
                cv.put("ConversationId", cDBO.getConversationId());
                cv.put("LastTextMessage", cDBO.getTextInput());
                try{
                    db.insertOrThrow("MessageInTextField", null, cv);                        
                } catch (Exception e) {
                    db.update("MessageInTextField", cv,
                            "ConversationId"+"=?",
                            new String[]{String.valueOf(cDBO.getConversationId())});
                }
                    
                db.close();
            }
        }
    }

    /**
     * Ignores zero and negative ids. Otherwise it caches the id and persists it synchronously with
     * commit, so getDatabase opens that user's file from then on.
     */
    protected void setLoggedInUser(final long user) {
        if (user > 0L) {
            mLoggedInUser = user;
            mContext.getSharedPreferences("CHAT_LAST_LOG_IN_USER", Context.MODE_PRIVATE)
                .edit().putLong("CHAT_LAST_LOG_IN_USER", user).commit();
        }
    }

    /**
     * Marks as read the unread messages of a conversation whose date is not later than that of the
     * message countOfMessages places behind the newest non-deleted one. Example: with
     * countOfMessages 3, OFFSET 3 selects the fourth newest date, so the three newest stay unread
     * when dates differ. If the conversation has three or fewer non-deleted messages, the subquery
     * yields NULL, no comparison succeeds, and nothing is updated.
     */
    public int setMessagesReadForSince(final long sinceThisConversationId, final int countOfMessages) {
        int result = 0;

        synchronized ("dblock") {
            final SQLiteDatabase db = getDatabase(false);

            if (db != null) {
                final ContentValues cv = new ContentValues();
                cv.put("readFlag", 1);

                result = db.update("Message",
                        cv,
                        "conversationId" + "=? AND " + "readFlag"
                        + "='0' AND " + "date"
                        + "<= (SELECT " + "date" + " FROM "
                        + "Message" + " WHERE "
                        + "conversationId" + "='"
                        + sinceThisConversationId + "'"
                        + andMessageNotDeleted()
                        + "ORDER BY date DESC LIMIT 1 OFFSET "+countOfMessages+")",
                        new String[] { String.valueOf(sinceThisConversationId) });
                db.close();
            }
        }
        return result;
    }

    /**
     * Upserts each participant on the (conversationId, userId) pair, turning a constraint
     * violation on insert into an update. It returns the argument itself cast to ArrayList, so
     * callers must pass an ArrayList or a ClassCastException follows. A new empty list is returned
     * when no database is available.
     */
    protected ArrayList<ParticipantDBO> setParticipants(final List<ParticipantDBO> participants) {
        final SQLiteDatabase db;

        synchronized ("dblock") {
            db = getDatabase(false);

            if (db == null) return new ArrayList<ParticipantDBO>();

            for (ParticipantDBO p : participants) {
                ContentValues cv = new ContentValues();
                cv.put("conversationId", p.getConversationId());
                cv.put("userId", p.getUserId());
                cv.put("type", (long) p.getType());
                try {
                    db.insertOrThrow("Participant", null, cv);
                } catch (final SQLiteConstraintException e) {
                    db.update("Participant",
                            cv,
                            "conversationId" + "=? AND " + "userId" + "=?",
                            new String[] { "" + p.getConversationId(),
                                    "" + p.getUserId() });
                }
            }
            db.close();
        }
        return (ArrayList<ParticipantDBO>)participants;
    }

    /**
     * Upserts a contact keyed by drabenexId. The boolean columns and lastACtivity are always
     * written. displayName, facebookId and photoUrl are written only when non-null, so an update
     * keeps their stored values.
     */
    protected void setUser(final ContactDBO c) {
        synchronized ("dblock") {

            final SQLiteDatabase db = getDatabase(false);

            if (db != null) {
                final ContentValues cv = new ContentValues();
                cv.put("drabenexId", c.getDrabenexId());
                cv.put("lastACtivity", c.getLastActivity());
                cv.put("facebookShowPicture", c.isFbShowPicture());
                cv.put("block", c.isBlock());
                cv.put("follow", c.isFollowing());
                cv.put("has_crackme", c.hasCrackMe());

				if (c.getDisplayName() != null)
					cv.put("displayName", c.getDisplayName());

				// statusMessage is written only when lastActivity is non-zero, regardless of
				// whether the status text itself is set.
				if (c.getLastActivity() != 0)
					cv.put("statusMessage", c.getStatusMessage());

				if (c.getFacebookId() != null)
					cv.put("facebookId", c.getFacebookId());

                if (c.getPhotoUrl() != null)
                    cv.put("photoUrl", c.getPhotoUrl());

                // The finally block closes the connection after the insert path and after the
                // update path alike.
                try {
                    db.insertOrThrow("User", null, cv);
                } catch (final SQLiteFullException e) {
                    onDatabaseFull();
                } catch (final Exception e) {
                    db.update("User", cv, "drabenexId" + "=?",
                            new String[] { "" + c.getDrabenexId() });
                } finally {
                    db.close();
                }
            }
        }
    }
    
    /**
     * Overwrites a message row from message but keeps readFlag at 1 if the stored row was already
     * read, so this path never turns a read message back to unread.
     */
    protected void updateMessage(MessageDBO message){
        synchronized ("dblock") {
            
            boolean wasRead = false;
            
            final SQLiteDatabase db = getDatabase(false);
            
            if (db != null) {
                // Check if message is read        
                Cursor cursor = db.rawQuery("SELECT " + "readFlag" + " FROM " +
                        "Message" + " WHERE " + "chatMessageId" +
                        " = ?", new String[] { String.valueOf(message.getId())
                        } );
                
                // A missing row, or a readFlag other than 1, counts as unread.
                if(cursor.moveToFirst())
                    if(cursor.getInt(0) == 1){
                        wasRead = true;
                    }
                    else
                        wasRead = false;
                else
                    wasRead = false;
                
                cursor.close();
                
                // Update message
                ContentValues cv = forMessage(message);
                
                if(wasRead)
                    cv.put("readFlag", 1);                
                
                // Only an update is attempted, so a row that does not exist is not created;
                // exceptions other than a full disk are logged at debug level.
                try{
                    db.update("Message", cv, "chatMessageId" + "=?",
                            new String[] { String.valueOf(message.getId()) });
                    CLogger.d("DATABASE", "Insert into " + "Message" + " contents " + cv.toString());                    
                }catch(final SQLiteFullException e){
                    onDatabaseFull();
                }catch(final Exception e2){
                    CLogger.d("DATABASE","Update into " + "Message" + " contents " + cv.toString());
                }
                
                db.close();
            }
        }
    }

    /**
     * Moves every message in status 3 back to status 1, so that getMessagesUnsent returns them
     * again.
     */
    protected void updateSentMessagesWaitingForServerResponse() {
        SQLiteDatabase db = getDatabase(false);
        
        if(db != null){
            ContentValues cv = new ContentValues();
            cv.put("status", 1);
            db.update("Message", cv, "status"+"=3", null);
            db.close();
        }
    }
}
