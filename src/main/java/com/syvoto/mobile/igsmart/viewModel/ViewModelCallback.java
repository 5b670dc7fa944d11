/*
 * Declares no members; IgSmartBaseViewModel uses it only as the type of its callback field.
 */
package com.syvoto.mobile.igsmart.viewModel;

public interface ViewModelCallback {
}
