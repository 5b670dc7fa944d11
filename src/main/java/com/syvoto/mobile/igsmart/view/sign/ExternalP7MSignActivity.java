/*
 * P7MSignActivity variant that hides any action bar. It requests the window feature before
 * super.onCreate, because features cannot be requested once content is set.
 */
package com.syvoto.mobile.igsmart.view.sign;

import android.app.ActionBar;
import android.os.Bundle;

public final class ExternalP7MSignActivity extends P7MSignActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        // Window.FEATURE_ACTION_BAR
        getWindow().requestFeature(8);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        super.onCreate(bundle);
    }
}
