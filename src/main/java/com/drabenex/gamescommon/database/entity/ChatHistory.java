/*
 * Describes one stored chat conversation per other user: the row's key is that user's id, with
 * friend and block flags, a sync date, last activity text and the messages themselves. The message
 * list is kept as a Java-serialized byte array. setMessageList writes it, and getMessageList
 * decodes it again on every call, so a list returned by the getter is a fresh object whose edits
 * are not stored until it is passed back to the setter.
 */
package com.drabenex.gamescommon.database.entity;

import android.util.Log;

import com.drabenex.gamescommon.datasource.dto.MessageDTO;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "ChatHistory")
public class ChatHistory {

	/**
	 * Null or empty until setMessageList runs; getMessageList treats both as no messages.
	 */
	@DatabaseField(columnName = "messageListSerialized", dataType = DataType.BYTE_ARRAY)
	private byte[] messageListSerialized;

	/**
	 * Has no DatabaseField annotation, so OrmLite does not persist it; it only serves as the log
	 * tag.
	 */
	private final String ERROR_TAG = "ChatHistory";

	/**
	 * Primary key stored under otherUserId, so createOrUpdate replaces any existing row for the
	 * same user.
	 */
	@DatabaseField(columnName = "otherUserId", id = true)
	private Long id = 0L;

	@DatabaseField(columnName = "syncDate")
	private Date syncDate = new Date();

	@DatabaseField(columnName = "isFriend")
	private boolean isFriend = false;

	@DatabaseField(columnName = "isBlocked")
	private boolean isBlocked = false;

	@DatabaseField(columnName = "isUserIsBlocked")
	private boolean isUserIsBlocked = false;

	@DatabaseField(columnName = "lastActivity")
	private String lastActivity = "";

	@DatabaseField(columnName = "facebookId")
	private Long facebookId = 0L;

	public ChatHistory() {
	}

	public List<MessageDTO> getMessageList() {
		List<MessageDTO> messageList = null;
		// A null or empty array gives null, not an empty list; setMessageList(null) stores the
		// serialized form of null, which also reads back as null.
		if (messageListSerialized != null && messageListSerialized.length != 0) {
			ByteArrayInputStream bis = new ByteArrayInputStream(
					messageListSerialized);
			ObjectInput in;
			try {
				in = new ObjectInputStream(bis);
				@SuppressWarnings("unchecked")
				List<MessageDTO> lista = (List<MessageDTO>) in.readObject();
				messageList = lista;
			} catch (ClassNotFoundException e) {
				Log.e(ERROR_TAG, e.getMessage());
			} catch (StreamCorruptedException e) {
				Log.e(ERROR_TAG, e.getMessage());
			} catch (IOException e) {
				Log.e(ERROR_TAG, e.getMessage());
			} catch (Exception ex) {
				Log.e(ERROR_TAG, ex.getMessage());
			}

		}
		return messageList;
	}

	public Date getSyncDate() {
		return syncDate;
	}

	public void setBlocked(boolean isBlocked) {
		this.isBlocked = isBlocked;
	}

	public void setFacebookId(Long facebookId) {
		this.facebookId = facebookId;
	}

	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLastActivity(String lastActivity) {
		this.lastActivity = lastActivity;
	}

	public void setMessageList(List<MessageDTO> messageList) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutput out;
		try {
			// The whole list is written as one object, so reading it back restores the full list
			// in one readObject call.
			out = new ObjectOutputStream(bos);
			out.writeObject(messageList);
			out.close();
		} catch (IOException e) {
			Log.e(ERROR_TAG, e.getMessage());
		}

		messageListSerialized = bos.toByteArray();

	}

	public void setSyncDate(Date syncDate) {
		this.syncDate = syncDate;
	}

	public void setUserIsBlocked(boolean isUserIsBlocked) {
		this.isUserIsBlocked = isUserIsBlocked;
	}

}
