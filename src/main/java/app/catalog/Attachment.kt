/*
 * Holds a downloadable file's display title and its URL for catalog use.
 */
package app.catalog

class Attachment(val title: String, val url: String, path: String) {

}
