/*
 * Keeps one nullable Int in process-wide mutable state, null until assigned.
 */
package requests

object IntHolder {
    var value: Int? = null

    fun sink(integer: Int?) {

    }
}
