package app.ui.base.property

class ObserverNotifier(
    val owner: BaseViewModel<Any?>,
    val payload: Any?
) : Runnable {
    override fun run() {
        // A snapshot lets listeners unregister during dispatch; removed keys are skipped.
        for ((key, listener) in owner.successListeners.toMap()) {
            if (owner.successListeners.containsKey(key)) listener(payload)
        }
    }
}
