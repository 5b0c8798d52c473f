/*
 * The contact for the signed-in user, filled once from CredentialsManager with its user id,
 * Facebook name or else username, and Facebook id; it always shows the Facebook picture and
 * reports isMe as true.
 */
package com.drabenex.chat.data.identity;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;

public class Me extends BaseContact {

    public Me( CredentialsManager credentialsManager ) {
        super();
        setDrabenexId( credentialsManager.getUserId() );
        setDisplayName( credentialsManager.getFacebookName() != null ? credentialsManager.getFacebookName() : credentialsManager.getUsername() );
        setFacebookId( credentialsManager.getFacebookId() );
        setIsFbShowPicture( true );
    }

    @Override
    public boolean isMe() {
        return true;
    }

}
