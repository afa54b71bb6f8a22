// Stand-in for PRDownloader's error, listener and progress types, under the short names that the app
// imports; written from the app's calls (see com.downloader.PRDownloader beside it).
package h.b

/** A failed download. */
class a(val cause: Exception)

/** Told when a download pauses. */
interface b {
    fun a()
}

/** Told when a download completes (b) or fails (a). */
interface c_2 {
    fun b()
    fun a(error: a)
}

/** Told when a download starts or resumes. */
interface d {
    fun a()
}

/** Told of each part of a download that arrives. */
interface e {
    fun a(progress: g_2)
}

/** The bytes done so far (a_4) and in all (b). */
class g_2(val a_4: Long, val b: Long)
