/*
 * Callback that receives the adapter position of a tapped mode row.
 */
package app.modes.adapter

interface ModeClickCallback {
    fun onModeClick(position: Int)
}
