/*
 * Supplies the cancel label as a three-argument function object: invoking it resolves
 * R.string.cancel through StringResolver and passes that string and the composer to i0_2.b. The
 * other positions are left null, zero or false, apart from a trailing constant. The column scope
 * argument is never read.
 */
package com.syvoto.mobile.igsmart.view.auth

import androidx.compose.foundation.layout.C_2
import androidx.compose.material.i0_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import com.syvoto.mobile.igsmart.R
import kotlin.jvm.functions.Function3
import strings.StringResolver

object AuthWebviewCancelButtonText : Function3<C_2, j_2, Int, Unit> {
    override fun invoke(
        columnScopeInstance: C_2,
        composer: j_2,
        changed: Int
    ) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 81) == 16) {
            // This cast succeeds only for an n_2 composer; any other type throws
            // ClassCastException.
            val composerImpl = composer as n_2
            if (composerImpl.A()) {
                composerImpl.O()
                return
            }
        }
        i0_2.b(
            StringResolver.stringResource(composer, R.string.cancel),
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            null,
            null,
            composer,
            0,
            0,
            65534
        )
    }
}
