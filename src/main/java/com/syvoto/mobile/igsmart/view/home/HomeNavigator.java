package com.syvoto.mobile.igsmart.view.home;

/**
 * Marker interface with no members; implementing it adds no obligations.
 */
public interface HomeNavigator {
}
