/*
 * Delivers one payload synchronously to every success listener, iterating a snapshot and skipping
 * listeners removed meanwhile.
 */
package app.ui.base.property

class ObserverNotifier<E>(
    val owner: BaseViewModel<E>,
    val payload: E
) : Runnable {
    override fun run() {
        for ((key, listener) in owner.successListeners.toMap()) {
            if (owner.successListeners.containsKey(key)) listener(payload)
        }
    }
}
