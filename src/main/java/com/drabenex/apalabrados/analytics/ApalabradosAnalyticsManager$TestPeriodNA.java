package com.drabenex.apalabrados.analytics;

import com.drabenex.apalabrados.analytics.event.SkinsAttempToBuySkin;
import com.drabenex.apalabrados.analytics.event.SkinsBuySkin;
import com.drabenex.apalabrados.analytics.event.SkinsUseSkin;

public class ApalabradosAnalyticsManager$TestPeriodNA extends ApalabradosAnalyticsManager$TestPeriod {

    final ApalabradosAnalyticsManager manager;

    ApalabradosAnalyticsManager$TestPeriodNA(ApalabradosAnalyticsManager manager) {
        super();
        this.manager = manager;
    }

    public void attempToBuyAction(String skinCode) {
        SkinsAttempToBuySkin event = new SkinsAttempToBuySkin(skinCode, "NA");
        manager.trackEvent(event);
    }

    public void buyAction(String skinCode) {
        SkinsBuySkin event = new SkinsBuySkin(skinCode, "NA");
        manager.trackEvent(event);
    }

    public void useAction(String skinCode) {
        SkinsUseSkin event = new SkinsUseSkin(skinCode, "NA");
        manager.trackEvent(event);
    }
}
