/*
 * Process-wide singleton holding the loaded modes, current mode and file selection, search text,
 * file path and status flags.
 */
package app.modes

import app.catalog.Attachment
import app.catalog.Mode

object ModesStore {
    var modes: List<Mode> = emptyList()
    var selectedMode: Mode? = null
    var selectedFile: Attachment? = null
    var searchText: String = ""
    var isFileSelected = false
    var isRefreshing = false
    var isModeLoading = false
    var isModeInstalled = false
    var filePath: String = ""
}
