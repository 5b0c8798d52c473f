package com.drabenex.apalabrados.analytics;

public class ApalabradosAnalyticsManager$BuyAction extends ApalabradosAnalyticsManager$Action {

    final ApalabradosAnalyticsManager manager;

    public ApalabradosAnalyticsManager$BuyAction(ApalabradosAnalyticsManager manager, String skinCode) {
        super(manager, skinCode);
        this.manager = manager;
    }

    public void doAction(ApalabradosAnalyticsManager$TestPeriod testPeriod) {
        testPeriod.buyAction(skinCode);
    }
}
