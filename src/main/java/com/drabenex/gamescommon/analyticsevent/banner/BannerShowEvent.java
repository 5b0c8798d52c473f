/*
 * Detail banner event named Promo Banner - Show, so it carries the target, order, action type and
 * banner type.
 */
package com.drabenex.gamescommon.analyticsevent.banner;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

public class BannerShowEvent extends BaseDetailBannerEvent {

    public BannerShowEvent(BannerItemDTO item) {
        super(item);
    }

    @Override
    protected String getEventName() {
        return "Promo Banner - Show";
    }
}
