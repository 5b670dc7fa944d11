package com.syvoto.mobile.igsmart.view.sign

import android.content.Context
import com.syvoto.mobile.igsmart.license.LicenseService
import com.syvoto.mobile.igsmart.model.LicenseModel
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import testsupport.LocalServers

/**
 * Tests start behind the licence check: where the signing screens' view models read the licence
 * (BaseSignatureViewModel, AppInitializer on a shared file), they get the tests' own LicenseModel
 * pointing at the local stub server. The app itself keeps the check (no licence ships).
 * Use with @Config(shadows = [BehindTheLicence::class], instrumentedPackages = [BehindTheLicence.PACKAGE]).
 */
@Implements(LicenseService::class)
class BehindTheLicence {
    @Implementation
    fun readLicense(context: Context): LicenseModel = LocalServers.license

    companion object {
        const val PACKAGE = "com.syvoto.mobile.igsmart.license"
    }
}
