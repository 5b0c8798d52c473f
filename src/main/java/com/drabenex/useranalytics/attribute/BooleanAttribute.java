/*
 * Holds a named boolean, boxed to Boolean, and passes itself to the visitor's boolean overload
 * through addTo.
 */
package com.drabenex.useranalytics.attribute;

public class BooleanAttribute extends Attribute<Boolean> {

    public BooleanAttribute(String name, boolean value) {
        super(name, value);
    }

    @Override
    public void addTo(AttributeVisitor attributeVisitor) {
        attributeVisitor.addAttribute(this);
    }

}
