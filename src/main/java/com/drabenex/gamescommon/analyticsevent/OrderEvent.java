/*
 * Analytics event with id status_chargeable; setOrderUser stores product and price joined as
 * product|price, e.g. gems|199.
 */
package com.drabenex.gamescommon.analyticsevent;

public class OrderEvent extends CommonBaseEvent {

    public OrderEvent() {
        super();
        setEventId("status_chargeable");
    }

    public void setOrderUser(String product, long price) {
        setParameter("order_user ", product + "|" + price);
    }
}
