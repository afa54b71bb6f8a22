package app.details

import com.downloader.OnStartOrResumeListener

/**
 * Listener that ignores completion events.
 */
object NoOpCompletionListener : OnStartOrResumeListener {
    override fun onStartOrResume() {}
}
