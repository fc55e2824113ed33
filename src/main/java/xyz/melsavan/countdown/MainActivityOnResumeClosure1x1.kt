package xyz.melsavan.countdown

class MainActivityOnResumeClosure1x1(private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(id: Int) {
        activity.remove(id)
    }
}
