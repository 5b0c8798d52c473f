/*
 * Subscription lookups by store product id; a failed details lookup throws RepositoryException.
 */
package com.drabenex.apalabrados.domain.subscription;

import com.drabenex.apalabrados.domain.error.RepositoryException;

public interface SubscriptionsRepository {
    ValidatorSubscription.STATE getSubscriptionState(final String productId);
    SubscriptionDetailModel getSubscriptionDetails(final String productId) throws RepositoryException;
}
