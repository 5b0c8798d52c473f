/*
 * Holds the product id and auto-renew flag read from one purchase JSON entry.
 */
package com.drabenex.apalabrados.repo.subscriptions;

class SubscriptionDTO {

    String productId;
    boolean autoRenewing;

}
