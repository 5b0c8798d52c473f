/*
 * Defines the shared base of the chat analytics events: each instance owns one attribute set that
 * subclass constructors fill, and each subclass names itself through getEventName. Helpers turn a
 * conversation type into a label and store booleans as 1 or 0.
 */
package com.drabenex.chat.analytics.event;

import com.drabenex.chat.data.ConversationType;
import com.drabenex.useranalytics.UserInfoAttributes;
import com.drabenex.useranalytics.UserInfoKey;

public abstract class BaseEvent {
    UserInfoAttributes attributes = new UserInfoAttributes();

    abstract public UserInfoKey getEventName();

    public UserInfoAttributes getAttributes() {
        return attributes;
    }

    /**
     * The argument must be non-null, since equals is called on it; a type other than GROUP or
     * SINGLE yields "undefined".
     */
    protected String getConversationTypeStringValue(ConversationType conversationType) {
        if (conversationType.equals(ConversationType.GROUP)) {
            return "group";
        } else if (conversationType.equals(ConversationType.SINGLE)) {
            return "single";
        }
        return "undefined";
    }

    protected void setBooleanAttribute(String attribute, boolean isTrue) {
        attributes.add(attribute, isTrue ? 1 : 0);
    }
}
