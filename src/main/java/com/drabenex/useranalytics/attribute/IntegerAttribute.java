/*
 * Holds a named int, boxed to Integer, and passes itself to the visitor's integer overload through
 * addTo.
 */
package com.drabenex.useranalytics.attribute;

public class IntegerAttribute extends Attribute<Integer> {

    public IntegerAttribute(String name, int value) {
        super(name, value);
    }

    @Override
    public void addTo(AttributeVisitor attributeVisitor) {
        attributeVisitor.addAttribute(this);
    }

}
