/*
 * Records a client error under a caller-chosen event name, with the error text stored as the
 * error_detail parameter and sent to Flurry only.
 */
package com.drabenex.tools.logging.event;

import com.drabenex.tools.logging.AnalyticsLogger.Type;

public class ClientErrorEvent extends BaseAnalyticsEvent {
    public ClientErrorEvent(String eventName,String errorDetails) {
        super();

        setEventId( eventName );
        setParameter("error_detail", errorDetails);
    }

    @Override
    public Type[] getAnalyticsTypes() {
        return ANALYTICS_FLURRY;
    }
}
