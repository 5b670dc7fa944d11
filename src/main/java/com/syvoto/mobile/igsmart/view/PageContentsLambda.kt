package com.syvoto.mobile.igsmart.view

import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import android.content.res.Configuration
import androidx.compose.runtime.internal.b
import com.syvoto.mobile.igsmart.view.theme.IgSmartTheme

internal class PageContentsLambda(
    private val content: (j_2, Int) -> Unit,
    private val activity: IgSmartBaseActivity
) : Function2<j_2, Int, Unit> {

    override fun invoke(composer: j_2, changed: Int) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed and 0x0000000B) != 2 || !(composer as n_2).A()) {
            // The first argument is true only when the uiMode night bits equal UI_MODE_NIGHT_YES.
            // NO and UNDEFINED both give false.
            IgSmartTheme(
                (((composer as n_2).k(AndroidCompositionLocals_androidKt.a) as Configuration).uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES,
                b.b(
                    -1621466880,
                    composer,
                    PageContentsInnerLambda(content, activity),
                ),
                composer,
                48,
                0,
            )
        } else {
            (composer as n_2).O()
        }
    }
}
