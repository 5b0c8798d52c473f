package com.drabenex.apalabrados.analytics;

import com.drabenex.apalabrados.analytics.event.SkinsAttempToBuySkin;
import com.drabenex.apalabrados.analytics.event.SkinsBuySkin;
import com.drabenex.apalabrados.analytics.event.SkinsUseSkin;

public class ApalabradosAnalyticsManager$TestPeriodStarted extends ApalabradosAnalyticsManager$TestPeriod {

    final ApalabradosAnalyticsManager manager;

    ApalabradosAnalyticsManager$TestPeriodStarted(ApalabradosAnalyticsManager manager) {
        super();
        this.manager = manager;
    }

    public void attempToBuyAction(String skinCode) {
        SkinsAttempToBuySkin event = new SkinsAttempToBuySkin(skinCode, "started");
        manager.trackEvent(event);
    }

    public void buyAction(String skinCode) {
        SkinsBuySkin event = new SkinsBuySkin(skinCode, "started");
        manager.trackEvent(event);
    }

    public void useAction(String skinCode) {
        SkinsUseSkin event = new SkinsUseSkin(skinCode, "started");
        manager.trackEvent(event);
    }
}
