/*
 * Callback interface that receives one Bundle as a result through onResult.
 */
package app.bundle;

import android.os.Bundle;

public interface BundleCallback {
    void onResult(Bundle bundle);
}
