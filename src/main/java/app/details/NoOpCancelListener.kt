package app.details

import h.b.b

/**
 * Listener that ignores cancel events.
 */
object NoOpCancelListener : b {
    override fun a() {}
}
