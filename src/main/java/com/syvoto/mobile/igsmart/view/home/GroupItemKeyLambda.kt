/*
 * Gives every item of a date group a null content type, so all of them share one type.
 */
package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

internal class GroupItemKeyLambda(private val items: List<DocumentWithCertificateModel>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }

}
