/*
 * Binds the generic DAO to ChatHistory rows, building a new CommonDatabaseHelper each time the
 * base class reopens its helper.
 */
package com.drabenex.gamescommon.database.dao;

import android.content.Context;

import com.drabenex.gamescommon.database.CommonDatabaseHelper;
import com.drabenex.gamescommon.database.entity.ChatHistory;

public class ChatHistoryDao extends AbstractDao<ChatHistory> {

	public ChatHistoryDao(Context context) {
		super(context);
	}

	@Override
	protected CommonDatabaseHelper getDbHelper(Context context) {
		return new CommonDatabaseHelper(context);
	}

}
