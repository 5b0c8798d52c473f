/*
 * Gives every analytics event its own attribute bag and a name hook. Subclasses fill the
 * attributes in their constructors, and setBooleanAttribute stores flags as 1 or 0.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.useranalytics.UserInfoAttributes;
import com.drabenex.useranalytics.UserInfoKey;

public abstract class BaseEvent {

    UserInfoAttributes attributes = new UserInfoAttributes();

    public abstract UserInfoKey getEventName();

    public UserInfoAttributes getAttributes() {
        return attributes;
    }

    protected void setBooleanAttribute(String key, boolean value) {
        attributes.add(key, value ? 1 : 0);
    }

}
