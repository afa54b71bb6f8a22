package app.details

import h.b.d

/**
 * Listener that ignores completion events.
 */
object NoOpCompletionListener : d {
    override fun a() {}
}
