package com.syvoto.mobile.igsmart.view.home

class SignatureItemsIndexedAccessor(private val items: List<Any?>) :
    Function1<Int, Any?> {
    /**
     * An index outside items still throws, even though the element is discarded.
     */
    override fun invoke(index: Int): Any? {
        // All items share the same (null) content type
        items[index]
        return null
    }
}
