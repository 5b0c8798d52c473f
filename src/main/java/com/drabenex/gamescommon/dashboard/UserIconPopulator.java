/*
 * Deprecated holder of a callback interface for loading a user icon from a URL, a random user or a
 * waiting user.
 */
package com.drabenex.gamescommon.dashboard;

@Deprecated
public class UserIconPopulator {


    public interface IDefaultIcon {

        void loadUser(String imageUrl);
        void loadRandomUser();
        void loadWaitingUser(String imageUrl);
    }
}
