/*
 * Base for banner analytics events: the constructor takes the event id from the subclass's
 * getEventName and records the banner's target and order.
 */
package com.drabenex.gamescommon.analyticsevent.banner;

import com.drabenex.gamescommon.analyticsevent.CommonBaseEvent;
import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

public abstract class BaseBannerEvent extends CommonBaseEvent {

    public BaseBannerEvent(BannerItemDTO item) {
        super();
        // The override runs before subclass fields are initialized, so getEventName must not read
        // subclass state.
        setEventId(getEventName());
        setParameter("target", item.getTarget());
        setParameter("order", String.valueOf(item.getOrder()));
    }

    protected abstract String getEventName();
}
