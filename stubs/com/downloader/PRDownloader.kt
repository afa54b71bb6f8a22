// Stand-in for PRDownloader, which no registry here serves, written from the app's calls: it fetches
// a url over HTTP on a background thread into dirPath/fileName, tells its listeners of the start, the
// progress and the end or an error on the main thread, and cancelAll() stops what runs.
package com.downloader

import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

object PRDownloader {
    private val running = CopyOnWriteArrayList<DownloadRequest>()

    fun download(url: String, dirPath: String, fileName: String) = DownloadRequestBuilder(url, File(dirPath, fileName))

    fun cancelAll() {
        running.forEach { it.cancelled = true }
        running.clear()
    }

    class DownloadRequestBuilder(private val url: String, private val file: File) {
        fun build() = DownloadRequest(url, file)
    }

    class DownloadRequest(private val url: String, private val file: File) {
        @Volatile
        internal var cancelled = false
        private var startListener: OnStartOrResumeListener? = null
        private var progressListener: OnProgressListener? = null
        private val mainThread = Handler(Looper.getMainLooper())

        fun setOnStartOrResumeListener(listener: OnStartOrResumeListener) = apply { startListener = listener }

        // Nothing pauses a download here, so the pause listener is never told.
        fun setOnPauseListener(listener: OnPauseListener) = this

        fun setOnProgressListener(listener: OnProgressListener) = apply { progressListener = listener }

        /**
         * This start returns nothing, unlike PRDownloader's, which returns the download's Int id.
         */
        fun start(listener: OnDownloadListener) {
            running.add(this)
            startListener?.onStartOrResume()
            thread {
                try {
                    fetch()
                    onMain { running.remove(this); listener.onDownloadComplete() }
                } catch (exception: Exception) {
                    onMain { running.remove(this); listener.onError(Error(exception)) }
                }
            }
        }

        private fun fetch() {
            val connection = URL(url).openConnection()
            val total = connection.contentLengthLong
            file.parentFile?.mkdirs()
            connection.getInputStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (!cancelled) {
                        val read = input.read(buffer)
                        if (read < 0) return
                        output.write(buffer, 0, read)
                        done += read
                        val progress = Progress(done, total)
                        onMain { progressListener?.onProgress(progress) }
                    }
                }
            }
        }

        // A cancelled download tells no listener any more.
        private fun onMain(action: () -> Unit) {
            mainThread.post { if (!cancelled) action() }
        }
    }
}
