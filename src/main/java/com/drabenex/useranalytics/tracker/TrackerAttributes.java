package com.drabenex.useranalytics.tracker;

import com.drabenex.useranalytics.attribute.AttributeVisitor;

/**
 * Attribute visitor that a tracker uses to gather attributes into its own format.
 */
public interface TrackerAttributes extends AttributeVisitor {

}
