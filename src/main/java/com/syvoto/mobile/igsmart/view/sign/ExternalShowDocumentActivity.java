/*
 * ShowDocumentActivity variant that hides any action bar. The feature request comes before
 * super.onCreate because a window rejects feature requests after its content exists.
 */
package com.syvoto.mobile.igsmart.view.sign;

import android.app.ActionBar;
import android.os.Bundle;

public final class ExternalShowDocumentActivity extends ShowDocumentActivity {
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
