/*
 * Draws a purchase card: an icon beside a title, a message and a rounded button that calls
 * onBuyCertificateBtnClicked. Padding, icon size and font sizes come from dimension resources and
 * the texts come from string resources, so the layout follows resource qualifiers. The button's
 * click wrapper is remembered per callback instance.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.common.textNormal
import com.syvoto.mobile.igsmart.view.common.textTitle

@Suppress("FunctionName")
internal class HomeActivityStoreCard1(
    private val onBuyCertificateBtnClicked: () -> Unit,
    private val dirty: Int
) {
    @Composable
    operator fun invoke() {
        // The outer column pads the card vertically with padding_big_mid and horizontally with
        // padding_mid.
        Column(
            modifier = Modifier.padding(
                vertical = dimensionResource(R.dimen.padding_big_mid),
                horizontal = dimensionResource(R.dimen.padding_mid)
            )
        ) {
            // The row spans the full width and centres the icon vertically against the text
            // column.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative and has no content description. Size is applied before
                // the end padding, so the padding falls inside the square and shrinks the drawn
                // image.
                Image(
                    painter = painterResource(R.drawable.ic_cert_store),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.certificate_icon_dimen_biggest))
                        .padding(end = dimensionResource(R.dimen.padding_mid))
                )
                // fillMaxWidth here takes whatever width the row has left after the icon.
                Column(modifier = Modifier.fillMaxWidth()) {
                    // dimensionResource returns Dp, and .value.sp reuses the bare number as sp, so
                    // for example 18.dp becomes 18.sp with no density conversion.
                    textTitle(
                        text = stringResource(R.string.purchase_card_title),
                        fontSize = dimensionResource(R.dimen.text_big).value.sp
                    )
                    textNormal(
                        text = stringResource(R.string.purchase_card_message),
                        modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_small)),
                        fontSize = dimensionResource(R.dimen.text_mid_small).value.sp
                    )
                    // Keyed on the callback, a new wrapper is built only when
                    // onBuyCertificateBtnClicked changes, so the button gets the same lambda
                    // across recompositions.
                    val onClick = remember(onBuyCertificateBtnClicked) {
                        HomeActivityStoreCard111111(onBuyCertificateBtnClicked)
                    }
                    // RoundedCornerShape(50) is a percentage, which rounds the button's ends fully
                    // into a pill.
                    Button(
                        onClick = onClick,
                        modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_small)),
                        shape = RoundedCornerShape(50)
                    ) {
                        Text(text = stringResource(R.string.purchase_card_button))
                    }
                }
            }
        }
    }

}
