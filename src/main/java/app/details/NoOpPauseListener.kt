package app.details

import com.downloader.OnPauseListener

/**
 * Listener that ignores pause events.
 */
object NoOpPauseListener : OnPauseListener {
    /**
     * Does nothing, so a paused download leaves the screen unchanged.
     */
    override fun onPause() {}
}
