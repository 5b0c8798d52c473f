package com.drabenex.tools.logging.event;

import com.drabenex.tools.logging.AnalyticsLogger.Type;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds an event id, a map of string parameters and the analytics backends the event targets.
 * Subclasses choose the backends by returning ANALYTICS_ALL or ANALYTICS_FLURRY, which here both
 * hold only Type.Flurry.
 */
public abstract class BaseAnalyticsEvent {

    private String EVENT_ID;

    private Map<String,String> parameters;

    protected Type[] ANALYTICS_ALL = {Type.Flurry};
    protected Type[] ANALYTICS_FLURRY = {Type.Flurry};

    public BaseAnalyticsEvent() {
        this.parameters =  new HashMap<String, String>();
    }

    public abstract Type[] getAnalyticsTypes();

    public String getEventId(){
        return EVENT_ID;
    }

    /**
     * Returns the live map itself, so changes by callers show up in the event.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setEventId(String eventId) {
        EVENT_ID = eventId;
    }

    /**
     * A repeated key overwrites the earlier value, as HashMap keeps one value per key.
     */
    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }
}
