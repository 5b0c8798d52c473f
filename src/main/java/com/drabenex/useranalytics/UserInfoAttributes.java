/*
 * Collects named boolean, int or string attributes for an event, keeping them in insertion order.
 * Trackers read the attributes through addAttributesTo, which passes the visitor to each
 * attribute's addTo, and toString gives a readable list for logs.
 */
package com.drabenex.useranalytics;

import com.drabenex.useranalytics.attribute.Attribute;
import com.drabenex.useranalytics.attribute.AttributeVisitor;
import com.drabenex.useranalytics.attribute.BooleanAttribute;
import com.drabenex.useranalytics.attribute.IntegerAttribute;
import com.drabenex.useranalytics.attribute.StringAttribute;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attributes sent with an event, by name (a name added again replaces its value).
 */
public class UserInfoAttributes {

    /**
     * The LinkedHashMap keeps first-insertion order; adding a name again replaces its value but
     * keeps its original place.
     */
    private final Map<String, Attribute<?>> mAttributes = new LinkedHashMap<String, Attribute<?>>();

    public void add(String name, boolean value) {
        mAttributes.put(name, new BooleanAttribute(name, value));
    }

    public void add(String name, int value) {
        mAttributes.put(name, new IntegerAttribute(name, value));
    }

    public void add(String name, String value) {
        mAttributes.put(name, new StringAttribute(name, value));
    }

    public void addAttributesTo(AttributeVisitor visitor) {
        for (Attribute<?> attribute : mAttributes.values()) {
            attribute.addTo(visitor);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Attribute<?> attribute : mAttributes.values()) {
            // A length above 1 means an entry already follows the opening brace, so two attributes
            // print as {a=true, b=3}.
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(attribute.name()).append('=').append(attribute.value());
        }
        return builder.append('}').toString();
    }
}
