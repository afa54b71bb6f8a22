/*
 * Holds a catalog mode's name, HTML description, image URL and attached files.
 */
package app.catalog

class Mode(id: Int, val name: String, val description: String, val imageUrl: String, val files: List<Attachment>) {

}
