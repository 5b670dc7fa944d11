/*
 * Captures the page index, bitmap, showcase view model and flags so that each later invoke can
 * call DocumentPageImage again with them and the supplied composer.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.graphics.Bitmap
import androidx.compose.runtime.Composer
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel

/**
 * Restarts [DocumentPageImage] with the captured arguments.
 */
internal class DocumentPageImageWrapper(
    val pageIndex: Int,
    val documentPageImg: Bitmap,
    val showcaseViewModel: ShowcaseViewModel,
    val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Flags come from the stored value with bit 0 forced on; the changed argument is not
        // consulted.
        DocumentPageImage(
            pageIndex,
            documentPageImg,
            showcaseViewModel,
            composer,
            androidx.compose.runtime.d_2.a0(this.changed or 0b1)
        )
    }
}
