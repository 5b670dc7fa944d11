/*
 * Adds every signature mask to a lazy list as a single items block, one entry per mask. Entries
 * are keyed by position, get their content type from SignatureItemKeyLambda, and are rendered by
 * SignatureListItem. The swiped-item state is passed in unchanged, so all entries read and write
 * the same swiped selection.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.syvoto.mobile.igsmart.model.SignatureMaskModel

internal class SignatureListContent(private val signatureImages: List<SignatureMaskModel>, private val currSwipedItemDelegate: MutableState<SignatureMaskModel?>, private val activity: HomeActivity, private val context: Context) :
    Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        val signatureImages: List<SignatureMaskModel> = this.signatureImages
        val currSwipedItemDelegate: MutableState<SignatureMaskModel?> = this.currSwipedItemDelegate
        val size: Int = signatureImages.size
        val contentType: Function1<Int, Any?> = SignatureItemKeyLambda(signatureImages)
        // The same list is passed as both items and signatureImages, so each card's size is the
        // full list size.
        val content: Function4<LazyItemScope, Int, Composer, Int, Unit> = SignatureListItem(signatureImages, signatureImages, currSwipedItemDelegate, activity, context)
        listScope.items(size, null, contentType, composableLambdaInstance(-1091073711, true, content))
    }

}
