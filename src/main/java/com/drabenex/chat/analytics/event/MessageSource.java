/*
 * Message origins, each carrying the text value stored as an event attribute.
 */
package com.drabenex.chat.analytics.event;

public enum MessageSource {
    SHARE("share"),
    CAMERA("camera"),
    GALLERY("gallery"),
    NULL("");

    String value;

    MessageSource(String value) {

        this.value = value;
    }
}
