/*
 * Name/value pair for one feature flag, read directly by FeatureFlag.
 */
package com.drabenex.apalabrados.domain.feature;

public class FeatureModel {
    String name;
    boolean value;


    public FeatureModel(String name, boolean value) {
        this.name = name;
        this.value = value;
    }
}
