/*
 * Singleton that reads the license through one static LicenseService shared by every caller,
 * passing the Context straight through.
 */
package com.syvoto.mobile.igsmart.license;

import android.content.Context;

import com.syvoto.mobile.igsmart.model.LicenseModel;

import repository.BaseRepository;

public final class LicenseRepository extends BaseRepository {
    public static final int $stable = 0;

    private static final LicenseService licenseService = new LicenseService();


    public static final LicenseRepository INSTANCE = new LicenseRepository();


    private LicenseRepository() {
    }


    public final LicenseModel readLicense(Context context) {
        try {
            return licenseService.readLicense(context);
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves unchanged and unwrapped; rethrow never
            // returns normally, and the outer throw only satisfies the compiler.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
