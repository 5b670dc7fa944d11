package com.syvoto.mobile.igsmart.view.home;

/**
 * What CredentialViewModel asks of the home screen: to show or hide its loading state.
 */
public interface HomeNavigator {
    void setLoading(boolean isLoading);
}
