package xyz.melsavan.countdown

import kotlin.jvm.internal.FunctionReferenceImpl

class MainActivityOnResumeClosure1x1(activity: MainActivity) : (Int) -> Unit, FunctionReferenceImpl(
    1,
    activity,
    MainActivity::class.java,
    "remove",
    "remove(I)V",
    0
) {
    override fun invoke(id: Int) {
        (receiver as MainActivity).remove(id)
    }
}
