/*
 * Subscription details returned by SubscriptionsRepository, with the price held as display text.
 */
package com.drabenex.apalabrados.domain.subscription;

public class SubscriptionDetailModel {

    public SubscriptionDetailModel(){}

    private String price;

    public String getPrice(){
        return price;
    }
}
