/*
 * Receives each attribute through a type-specific overload, so a visitor handles booleans,
 * integers and strings without casts.
 */
package com.drabenex.useranalytics.attribute;

public interface AttributeVisitor {

    public void addAttribute(BooleanAttribute booleanAttribute);

    public void addAttribute(IntegerAttribute integerAttribute);

    public void addAttribute(StringAttribute stringAttribute);
}
