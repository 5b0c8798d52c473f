package com.drabenex.apalabrados.ui.tabs;

import org.androidannotations.api.builder.FragmentBuilder;

public class DashboardTabsFragment_$FragmentBuilder_ extends FragmentBuilder<DashboardTabsFragment_$FragmentBuilder_, DashboardTabsFragment> {

    public DashboardTabsFragment build() {
        DashboardTabsFragment_ _fragment = new DashboardTabsFragment_();
        _fragment.setArguments(args);
        return _fragment;
    }
}
