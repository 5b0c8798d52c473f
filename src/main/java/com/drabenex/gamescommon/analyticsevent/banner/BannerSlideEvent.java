/*
 * Banner event named Promo Banner - Slide; it extends the plain base, so it carries only the
 * target and order.
 */
package com.drabenex.gamescommon.analyticsevent.banner;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

public class BannerSlideEvent extends BaseBannerEvent {

    public BannerSlideEvent(BannerItemDTO item) {
        super(item);
    }

    @Override
    protected String getEventName() {
        return "Promo Banner - Slide";
    }
}
