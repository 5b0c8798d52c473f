/*
 * Adds the banner's action name and banner type to the target and order parameters set by
 * BaseBannerEvent.
 */
package com.drabenex.gamescommon.analyticsevent.banner;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

public abstract class BaseDetailBannerEvent extends BaseBannerEvent {

    public BaseDetailBannerEvent(BannerItemDTO item) {
        super(item);
        // getAction() must return non-null here, or name() throws.
        setParameter("action_type", item.getAction().name());
        setParameter("banner_type", item.getType());
    }

}
