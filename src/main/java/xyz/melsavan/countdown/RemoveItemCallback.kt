/*
 * Wraps a MainActivity as an (Int) -> Unit that forwards ids to remove.
 */
package xyz.melsavan.countdown

class RemoveItemCallback(private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(id: Int) {
        activity.remove(id)
    }
}
