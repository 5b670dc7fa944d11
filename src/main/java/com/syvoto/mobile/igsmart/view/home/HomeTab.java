/*
 * Defines three fixed tab constants. Each pairs a name with a string resource and a drawable
 * resource and passes all three to the TabEntry constructor, so the set of tabs is exactly these
 * instances.
 */
package com.syvoto.mobile.igsmart.view.home;

import com.syvoto.mobile.igsmart.R;

public final class HomeTab extends TabEntry {
    public static final HomeTab certificates = new HomeTab("Certificates", R.string.tab_bar_certificates, R.drawable.tabbar_certificates);
    public static final HomeTab home = new HomeTab("Home", R.string.tab_bar_home, R.drawable.tabbar_home);
    public static final HomeTab signature = new HomeTab("Signature", R.string.tab_bar_signature, R.drawable.tabbar_signature);

    public HomeTab(String str, int i, int i2) {
        super(str, i, i2);
    }
}
