package com.drabenex.apalabrados.analytics;

public abstract class ApalabradosAnalyticsManager$TestPeriod {

    public abstract void attempToBuyAction(String skinCode);

    public abstract void buyAction(String skinCode);

    public abstract void useAction(String skinCode);
}
