/*
 * SQLiteOpenHelper for the chat database. onCreate builds the seven tables plus an index on
 * Message. onUpgrade drops every table listed in TABLES and calls onCreate again, so an upgrade
 * always starts from empty tables. The database name, cursor factory and version come from the
 * caller, and the version number is the only thing that triggers the upgrade path.
 */
package com.drabenex.chat.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the chat database of a user (the tables {@link DataBaseWriter} reads and writes).
 * An upgrade drops the tables and creates them again: the server replays the history on sync.
 */
public class SQLiteOpener extends SQLiteOpenHelper {

    /**
     * Must name every table that onCreate creates. If one were missing, onUpgrade would leave it
     * in place, and the CREATE TABLE in onCreate would fail because the table already exists.
     */
    private static final String[] TABLES = {"Message", "MessageStatus", "Conversation", "MessageInTextField",
            "Participant", "User", "Iq"};

    public SQLiteOpener(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // chatMessageId is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it
        // out. readFlag starts at 0.
        db.execSQL("CREATE TABLE Message ("
                + "chatMessageId INTEGER PRIMARY KEY, "
                + "remoteId TEXT, "
                + "sender INTEGER, "
                + "type INTEGER, "
                + "conversationId INTEGER, "
                + "length INTEGER, "
                + "orientation TEXT, "
                + "date INTEGER, "
                + "date_delivered INTEGER, "
                + "textMessage TEXT, "
                + "fileApiUrl TEXT, "
                + "localResource TEXT, "
                + "readFlag INTEGER DEFAULT 0, "
                + "thumbnailPath TEXT, "
                + "status INTEGER, "
                + "attachmentStatus INTEGER, "
                + "moreHead TEXT, "
                + "moreTail TEXT, "
                + "moreTotal INTEGER)");
        // Composite index, so queries that filter on conversationId and sort or filter by date can
        // use it.
        db.execSQL("CREATE INDEX Message_conversation ON Message (conversationId, date)");
        // One row per message, user and event, so recording the same event twice for the same user
        // and message breaks the primary key.
        db.execSQL("CREATE TABLE MessageStatus ("
                + "chatMessageId INTEGER, "
                + "drabenexId INTEGER, "
                + "event INTEGER, "
                + "eventDate INTEGER, "
                + "PRIMARY KEY (chatMessageId, drabenexId, event))");
        db.execSQL("CREATE TABLE Conversation ("
                + "conversationId INTEGER PRIMARY KEY, "
                + "conversationRemoteId TEXT, "
                + "type INTEGER, "
                + "unread INTEGER DEFAULT 0, "
                + "title TEXT, "
                + "photoUrl TEXT)");
        // Keyed by conversation, so each conversation keeps at most one saved text.
        db.execSQL("CREATE TABLE MessageInTextField ("
                + "ConversationId INTEGER PRIMARY KEY, "
                + "LastTextMessage TEXT)");
        db.execSQL("CREATE TABLE Participant ("
                + "conversationId INTEGER, "
                + "userId INTEGER, "
                + "type INTEGER, "
                + "PRIMARY KEY (conversationId, userId))");
        // Flags such as block and follow default to 0 when an insert leaves them out.
        db.execSQL("CREATE TABLE User ("
                + "drabenexId INTEGER PRIMARY KEY, "
                + "displayName TEXT, "
                + "lastACtivity INTEGER, "
                + "statusMessage TEXT, "
                + "facebookId TEXT, "
                + "facebookShowPicture INTEGER DEFAULT 0, "
                + "block INTEGER DEFAULT 0, "
                + "follow INTEGER DEFAULT 0, "
                + "has_crackme INTEGER DEFAULT 0, "
                + "photoUrl TEXT)");
        // Keyed by IQId and listId together, so the same IQId may appear once in each list.
        db.execSQL("CREATE TABLE Iq ("
                + "IQId TEXT, "
                + "data TEXT, "
                + "listId INTEGER, "
                + "type INTEGER, "
                + "PRIMARY KEY (IQId, listId))");
    }

    /**
     * Old and new versions are both ignored: any version change drops every listed table, and all
     * stored chats, users and pending Iq rows with it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }
}
