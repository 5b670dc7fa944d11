/*
 * Shows a string resource through textTitle, with a width modifier from E_2.c at 1.0f and a size
 * built from R.dimen.text_big. When changed and 0xb equals 2 and A() returns true, only O() runs.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.foundation.layout.E_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.l_2
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.common.textTitle

/** Composable title of the survey dialog. */
internal object SurveyDialogTitleLambda : Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changed: Int) {
        if (changed and 0xb != 2 || !(composer as n_2).A()) {
            val modifier = E_2.c(l_2.c, 1.0f)
            // Unlike the message call, the size goes fourth after a 0L and is followed by a null.
            // The call ends with false and the flags 48 and 980.
            textTitle(
                X1.a_2.O(composer, R.string.popup_go_to_survey_title),
                modifier,
                0L,
                com.google.common.util.concurrent.c_2.B(4294967296L, O5.a_2.A(composer, R.dimen.text_big)),
                null,
                3,
                0,
                0L,
                0,
                false,
                composer,
                48,
                980,
            )
        } else {
            (composer as n_2).O()
        }
    }
}
