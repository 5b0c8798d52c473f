/*
 * ArrayAdapter that shows each item's name through the row layout's text1 view and places the
 * item's drawable to the left of that text. The drawable is scaled to 32 dp tall with its aspect
 * ratio kept, and 5 dp of padding separates it from the text.
 */
package com.drabenex.widget.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CountryAdapter<T extends BaseCountryItem> extends ArrayAdapter<T>
{

    public CountryAdapter(Context context, int resource, int textViewResourceId, List<T> objects)
    {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The ArrayAdapter base inflates or reuses the row and fills the text view from the item's
        // toString, which is its name.
        View view = super.getView(position, convertView, parent);

        TextView textview = (TextView) view.findViewById(android.R.id.text1);
        Drawable drawable = getItem(position).getDrawable(getContext());
        // The width is computed in int before density scaling, and the intrinsic height must be
        // positive because the width is divided by it. For a 64x48 drawable, 32*64/48 = 42; at
        // density 2 that is 84.5, giving 84 px wide, and the height is 64.5, giving 64 px.
        drawable.setBounds(0, 0,
                (int) ((32 * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight()) * getContext().getResources().getDisplayMetrics().density + 0.5f),
                (int) (32 * getContext().getResources().getDisplayMetrics().density + 0.5f));
        // setCompoundDrawables uses the bounds set above rather than the drawable's intrinsic
        // size.
        textview.setCompoundDrawables(drawable, null, null, null);
        textview.setCompoundDrawablePadding((int) (5 * getContext().getResources().getDisplayMetrics().density + 0.5f));

        return view;
    }
}
