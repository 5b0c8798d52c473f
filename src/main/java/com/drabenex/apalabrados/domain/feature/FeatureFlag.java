/*
 * Tells whether a named feature is on for a user by fetching the user's whole feature list again
 * on each call.
 */
package com.drabenex.apalabrados.domain.feature;

import java.util.List;

public class FeatureFlag {

    private FeaturesRepository repository;
    private long userId;

    public FeatureFlag(long userId, FeaturesRepository repository) {
        this.repository = repository;
        this.userId = userId;
    }

    public boolean hasFeatureFlag(String featureFlag) {
        boolean hasFF;

        hasFF = false;
        List<FeatureModel> featureModels = this.repository.getFeatures( Long.toString(this.userId) );

        // There is no early exit, so when a name appears more than once the last match wins; with
        // no match the result is false.
        for(FeatureModel feature : featureModels) {
            hasFF = feature.name.contentEquals(featureFlag)?feature.value:hasFF;
        }

        return hasFF;
    }
}
