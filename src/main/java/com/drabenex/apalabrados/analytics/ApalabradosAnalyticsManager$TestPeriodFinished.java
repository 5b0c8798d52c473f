package com.drabenex.apalabrados.analytics;

import com.drabenex.apalabrados.analytics.event.SkinsAttempToBuySkin;
import com.drabenex.apalabrados.analytics.event.SkinsBuySkin;
import com.drabenex.apalabrados.analytics.event.SkinsUseSkin;

public class ApalabradosAnalyticsManager$TestPeriodFinished extends ApalabradosAnalyticsManager$TestPeriod {

    final ApalabradosAnalyticsManager manager;

    ApalabradosAnalyticsManager$TestPeriodFinished(ApalabradosAnalyticsManager manager) {
        super();
        this.manager = manager;
    }

    public void attempToBuyAction(String skinCode) {
        SkinsAttempToBuySkin event = new SkinsAttempToBuySkin(skinCode, "finished");
        manager.trackEvent(event);
    }

    public void buyAction(String skinCode) {
        SkinsBuySkin event = new SkinsBuySkin(skinCode, "finished");
        manager.trackEvent(event);
    }

    public void useAction(String skinCode) {
        SkinsUseSkin event = new SkinsUseSkin(skinCode, "finished");
        manager.trackEvent(event);
    }
}
