package com.syvoto.mobile.igsmart.view.common

/**
 * Function object that runs the stored search callback whenever it is invoked.
 */
internal class TopBarSearchTapLambda(
    private val onSearchTapped: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSearchTapped()
    }
}
