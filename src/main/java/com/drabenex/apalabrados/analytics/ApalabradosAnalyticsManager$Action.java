package com.drabenex.apalabrados.analytics;

public abstract class ApalabradosAnalyticsManager$Action {

    final ApalabradosAnalyticsManager manager;
    String skinCode;

    public ApalabradosAnalyticsManager$Action(ApalabradosAnalyticsManager manager, String skinCode) {
        super();
        this.manager = manager;
        this.skinCode = skinCode;
    }

    public abstract void doAction(ApalabradosAnalyticsManager$TestPeriod testPeriod);
}
