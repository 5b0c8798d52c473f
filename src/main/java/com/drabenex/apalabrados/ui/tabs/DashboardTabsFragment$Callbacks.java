package com.drabenex.apalabrados.ui.tabs;

public interface DashboardTabsFragment$Callbacks {
}
