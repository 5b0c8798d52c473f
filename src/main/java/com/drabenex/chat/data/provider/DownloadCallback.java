/*
 * Bridge that lets the MessagesDownloader reach the XMPP data source. It lists attachments still
 * waiting to be downloaded, using live contact lookups, and passes each download to the data
 * source.
 */
package com.drabenex.chat.data.provider;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.db.DataBaseHelper;
import com.drabenex.chat.data.identity.BaseContact;

import java.util.ArrayList;

/**
 * What the {@link MessagesDownloader} asks of the XMPP data source.
 */
class DownloadCallback implements MessagesDownloader.DownloadInterface {

    private final XMPPChatDataSource mDataSource;

    DownloadCallback(XMPPChatDataSource dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public ArrayList<ChatMessage> getPendingFromDatabase() {
        // Each contact id the helper meets is resolved through the contacts manager at the moment
        // it is read.
        return mDataSource.mDataBaseHelper.getAttachmentsPendingForDownload(new DataBaseHelper.LiveIdentityProvider() {
            @Override
            public BaseContact getContactById(long id) {
                return mDataSource.mContactsManager.getContact(id);
            }
        });
    }

    @Override
    public boolean download(ChatMessage message) {
        return mDataSource.download(message);
    }
}
