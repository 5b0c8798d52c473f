package com.drabenex.apalabrados.repo.features;

import android.support.annotation.NonNull;

import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.domain.feature.FeatureModel;
import com.drabenex.apalabrados.domain.feature.FeaturesRepository;

import java.util.Arrays;
import java.util.List;

public class FeaturesAPI implements FeaturesRepository {

    private final ApalabradosDataSource dataSource;

    public FeaturesAPI(ApalabradosDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @NonNull
    @Override
    public List<FeatureModel> getFeatures(String userId) {
        return Arrays.asList(dataSource.getFeatures(userId));
    }
}
