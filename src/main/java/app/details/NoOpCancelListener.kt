package app.details

import com.downloader.OnPauseListener

/**
 * Listener that ignores cancel events.
 */
object NoOpCancelListener : OnPauseListener {
    override fun onPause() {}
}
