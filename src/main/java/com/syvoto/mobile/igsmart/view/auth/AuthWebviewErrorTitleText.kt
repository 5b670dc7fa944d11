/*
 * Supplies the generic error title as a two-argument function object that takes no column scope.
 * Invoking it resolves R.string.error_generic_title through StringResolver and passes that string
 * and the composer to i0_2.b, with the other positions null, zero or false apart from a trailing
 * constant.
 */
package com.syvoto.mobile.igsmart.view.auth

import androidx.compose.material.i0_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import com.syvoto.mobile.igsmart.R
import kotlin.jvm.functions.Function2
import strings.StringResolver

object AuthWebviewErrorTitleText : Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 11) == 2) {
            // A composer other than n_2 throws ClassCastException at this cast.
            val composerImpl = composer as n_2
            if (composerImpl.A()) {
                composerImpl.O()
                return
            }
        }
        i0_2.b(
            StringResolver.stringResource(composer, R.string.error_generic_title),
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
