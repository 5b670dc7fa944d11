/*
 * Draws the selection icon for one card. It picks the checked or unchecked radio drawable from
 * isSelected and sizes it with the card_favorite_icon_dimen resource through E_2.f. It then passes
 * ThemeColors.color1 and a null second argument to K_2.a.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.layout.E_2
import androidx.compose.material.K_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.l_2

import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.SignatureMaskModel
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

import p1.c_2

internal class SignatureSelectionIcon(
    private val signatureImage: SignatureMaskModel
) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        // As in the card, the body runs unless changed masks to 2 under 0xB and A() returns true.
        if ((changed and 0xB) != 2 || !(composer as n_2).A()) {
            val modifier = E_2.f(
                l_2.c,
                O5.a_2.A(composer, R.dimen.card_favorite_icon_dimen)
            )
            K_2.a(
                c_2.J(
                    if (signatureImage.isSelected) {
                        R.drawable.ic_radio_button_checked
                    } else {
                        R.drawable.ic_radio_button_unchecked
                    },
                    0,
                    composer
                ),
                null,
                modifier,
                ThemeColors.color1,
                composer,
                3128,
                0
            )
        } else {
            (composer as n_2).O()
        }
    }
}
