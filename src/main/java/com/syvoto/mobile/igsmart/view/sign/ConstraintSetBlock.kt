package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.ui.semantics.t_2
import androidx.constraintlayout.compose.r

//sets the measurer as design info provider of the semantics receiver
internal class ConstraintSetBlock : Function1<t_2, Unit> {

    /**
     * This is assigned in the constructor, so it is always set before invoke runs.
     */
    private lateinit var measurer: r

    constructor(int: r)  {
        initInjectedElement(int)
    }

    private fun initInjectedElement(int: r)  {
        measurer = int
    }
    override fun invoke(receiver: t_2) {
        androidx.constraintlayout.compose.t_2.b.a(receiver, measurer)
    }
}
