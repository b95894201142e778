package app.ui.base.property

import io.moreapps.app.BR
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Facility designed to control queue of incoming messages and responses
 */
@Suppress("UNUSED")
class MessageQueue : BindingHost {
	override val callbacks = androidx.databinding.PropertyChangeRegistry()

	/**
	 * Add message to the queue
	 */
	fun addMessage(message: String = ""): Int {
		// Ids start at 1 and are unique within this queue.
		val id = idCounter.incrementAndGet()
		pendingMessages[id] = message
		// Notifies only on the change from no pending messages to one.
		if (startCount.getAndIncrement() == 0) {
			// BR property id
			notifyPropertyChanged(BR.loading)
		}

		return id
	}

	/**
	 * Add a message that stays pending until [release]
	 */
	fun enqueue(): Int {
		val id = idCounter.incrementAndGet()
		pendingMessages[id] = ""
		if (stopCount.getAndIncrement() == 0) {
			// BR property id
			notifyPropertyChanged(BR.working)
		}

		return id
	}

	/**
	 * Remove the message from the queue and update the pending count
	 */
	fun finish(id: Int) {
		// Unknown or already removed ids are ignored, so a message never decrements a count twice.
		pendingMessages.remove(id) ?: return
		// Retries until the decrement succeeds; the count never goes below zero, and the
		// notification fires only when it reaches zero.
		while (true) {
			val start = startCount.get()
			if (start <= 0) {
				return
			}
			if (startCount.compareAndSet(start, start - 1)) {
				if ((start - 1) == 0) {
					// BR property id
					notifyPropertyChanged(BR.loading)
				}

				break
			}
		}
	}

	/**
	 * When silent is true the count still drops, but reaching zero is not notified.
	 */
	fun release(id: Int, silent: Boolean = false) {
		pendingMessages.remove(id) ?: return
		while (true) {
			val stop = stopCount.get()
			if (stop <= 0) {
				return
			}
			if (stopCount.compareAndSet(stop, stop - 1)) {
				if (!silent && (stop - 1) == 0) {
					// BR property id
					notifyPropertyChanged(BR.working)
				}

				break
			}
		}
	}

	private val idCounter = AtomicInteger(0)

	private val pendingMessages = ConcurrentHashMap<Int, String>()

	val startCount = AtomicInteger(0)

	val stopCount = AtomicInteger(0)
}
