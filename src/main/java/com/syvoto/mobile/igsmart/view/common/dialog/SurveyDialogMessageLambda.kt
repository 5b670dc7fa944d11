/*
 * Shows a string resource through textNormal, with a width modifier from E_2.c at 1.0f and a size
 * built from R.dimen.text_mid. When changed and 0xb equals 2 and A() returns true, only O() runs.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.foundation.layout.E_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.l_2
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.common.textNormal

/** Composable message of the survey dialog. */
internal object SurveyDialogMessageLambda : Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changed: Int) {
        if (changed and 0xb != 2 || !(composer as n_2).A()) {
            val modifier = E_2.c(l_2.c, 1.0f)
            // The string and the dimension are fetched with the given composer right at the call,
            // not stored in the object. The values 3, 48 and 232 are passed through as given.
            textNormal(
                X1.a_2.O(composer, R.string.popup_go_to_survey_message),
                modifier,
                com.google.common.util.concurrent.c_2.B(4294967296L, O5.a_2.A(composer, R.dimen.text_mid)),
                0L,
                3,
                0,
                0L,
                0,
                composer,
                48,
                232,
            )
        } else {
            (composer as n_2).O()
        }
    }
}
