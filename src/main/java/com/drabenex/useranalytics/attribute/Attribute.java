/*
 * Base for a named, typed value whose addTo picks the matching visitor overload. Two attributes
 * are equal only when their exact classes, names and values all match. A null name or value makes
 * hashCode throw NullPointerException, and equals on that attribute may throw too.
 */
package com.drabenex.useranalytics.attribute;

public abstract class Attribute<T> {

    private String mName;
    private T mValue;

    public Attribute(String name, T value) {
        this.mName = name;
        this.mValue = value;
    }

    public abstract void addTo(AttributeVisitor attributeVisitor);

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Attribute that = (Attribute) o;

        return mName.equals(that.mName) && mValue.equals(that.mValue);
    }

    @Override
    public int hashCode() {
        int result = mName.hashCode();
        result = 31 * result + mValue.hashCode();
        return result;
    }

    public String name() {
        return mName;
    }

    public T value() { return mValue; }

}
