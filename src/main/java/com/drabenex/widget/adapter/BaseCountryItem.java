/*
 * Abstract list item that holds a display name, which toString returns, and makes subclasses
 * supply an icon drawable for a given context.
 */
package com.drabenex.widget.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class BaseCountryItem
{

    public String name;

    public BaseCountryItem(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }

    public abstract Drawable getDrawable(Context context);
}
