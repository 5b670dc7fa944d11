package testsupport

import android.content.Context
import com.syvoto.mobile.igsmart.license.LicenseService
import com.syvoto.mobile.igsmart.model.LicenseModel
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Tests start behind the licence check: where the app reads its licence (LoginViewModel, the signature
 * view models, AppInitializer), a test gets the tests' own LicenseModel pointing at the local stub server,
 * as a licensed app would get its own. The app itself keeps the check (no licence ships).
 * Use with @Config(shadows = [BehindTheLicence::class], instrumentedPackages = [BehindTheLicence.PACKAGE]).
 */
@Implements(LicenseService::class)
class BehindTheLicence {
    @Implementation
    fun readLicense(@Suppress("UNUSED_PARAMETER") context: Context): LicenseModel = LocalServers.license

    companion object {
        const val PACKAGE = "com.syvoto.mobile.igsmart.license"
    }
}
