package app.details

import com.downloader.OnStartOrResumeListener

/**
 * Listener that ignores start and resume events.
 */
object NoOpStartOrResumeListener : OnStartOrResumeListener {
    /**
     * Does nothing; starting or resuming a download changes no state here.
     */
    override fun onStartOrResume() {}
}
