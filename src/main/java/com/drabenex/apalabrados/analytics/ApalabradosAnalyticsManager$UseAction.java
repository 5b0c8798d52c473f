package com.drabenex.apalabrados.analytics;

public class ApalabradosAnalyticsManager$UseAction extends ApalabradosAnalyticsManager$Action {

    final ApalabradosAnalyticsManager manager;

    public ApalabradosAnalyticsManager$UseAction(ApalabradosAnalyticsManager manager, String skinCode) {
        super(manager, skinCode);
        this.manager = manager;
    }

    public void doAction(ApalabradosAnalyticsManager$TestPeriod testPeriod) {
        testPeriod.useAction(skinCode);
    }
}
