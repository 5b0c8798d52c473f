/*
 * Builds, at construction time, the attributes for a follow-player action, holding one "referal"
 * entry.
 */
package com.drabenex.gamescommon.analytics.attribute;

import com.drabenex.useranalytics.UserInfoAttributes;

public class SocialFollowPlayerAttributes {

    private UserInfoAttributes mAttributes = new UserInfoAttributes();

    public SocialFollowPlayerAttributes(String referal) {
        mAttributes.add("referal", referal);
    }

    /**
     * Returns the same instance every time, so anything a caller adds stays in it for later calls.
     */
    public UserInfoAttributes getAttributes() {
        return mAttributes;
    }
}
