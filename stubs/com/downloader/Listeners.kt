// Stand-in for PRDownloader's error, listener and progress types; written from the app's calls (see
// com.downloader.PRDownloader beside it).
package com.downloader

/** A failed download. */
class Error(val cause: Exception)

/** Told when a download pauses. */
interface OnPauseListener {
    fun onPause()
}

/** Told when a download completes or fails. */
interface OnDownloadListener {
    fun onDownloadComplete()
    fun onError(error: Error)
}

/** Told when a download starts or resumes. */
interface OnStartOrResumeListener {
    fun onStartOrResume()
}

/** Told of each part of a download that arrives. */
interface OnProgressListener {
    fun onProgress(progress: Progress)
}

/** The bytes done so far and in all. */
class Progress(val currentBytes: Long, val totalBytes: Long)
