package com.drabenex.apalabrados.analytics;

public class ApalabradosAnalyticsManager$AttempToBuyAction extends ApalabradosAnalyticsManager$Action {

    final ApalabradosAnalyticsManager manager;

    public ApalabradosAnalyticsManager$AttempToBuyAction(
        ApalabradosAnalyticsManager manager, String skinCode) {
        super(manager, skinCode);
        this.manager = manager;
    }

    public void doAction(ApalabradosAnalyticsManager$TestPeriod testPeriod) {
        testPeriod.attempToBuyAction(skinCode);
    }
}
