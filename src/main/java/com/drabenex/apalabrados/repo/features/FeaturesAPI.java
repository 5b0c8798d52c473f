/*
 * Fetches a user's features from the game data source and returns them as a list. Any exception is
 * logged and gives an empty list, so callers get neither null nor an exception.
 */
package com.drabenex.apalabrados.repo.features;

import android.support.annotation.NonNull;
import android.util.Log;

import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.domain.feature.FeatureModel;
import com.drabenex.apalabrados.domain.feature.FeaturesRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeaturesAPI implements FeaturesRepository {

    private static final String TAG = FeaturesAPI.class.getSimpleName();
    private final ApalabradosDataSource dataSource;

    public FeaturesAPI(ApalabradosDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @NonNull
    @Override
    public List<FeatureModel> getFeatures(String userId) {
        try {
            // Arrays.asList gives a fixed-size list backed by the array. A null array throws here
            // and falls into the catch.
            return Arrays.asList(dataSource.getFeatures(userId));
        } catch (Exception e) {
            Log.e(TAG, "getFeatures: ", e);
        }
        return new ArrayList<FeatureModel>();
    }
}
