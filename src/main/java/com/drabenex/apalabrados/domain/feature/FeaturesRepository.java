/*
 * Supplies a user's feature flags, keyed by the user id as text.
 */
package com.drabenex.apalabrados.domain.feature;

import java.util.List;

public interface FeaturesRepository {

    List<FeatureModel> getFeatures(String userId);

}
