/*
 * Contract with one method returning the String an implementing object exposes as its filter
 * source.
 */
package com.drabenex.tools.widget.adapter;

public interface IFilterableSource {

    String getFilterableSource();

}
