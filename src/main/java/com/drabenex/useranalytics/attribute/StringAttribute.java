package com.drabenex.useranalytics.attribute;

/**
 * Holds a named string value and passes itself to the visitor's string overload through addTo.
 */
public class StringAttribute extends Attribute<String> {

    public StringAttribute(String name, String value) {
        super(name, value);
    }

    @Override
    public void addTo(AttributeVisitor attributeVisitor) {
        attributeVisitor.addAttribute(this);
    }

}
