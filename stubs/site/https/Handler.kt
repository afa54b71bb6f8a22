// Part of the site stand-in: with -Djava.protocol.handler.pkgs=site, the JVM opens every https address
// through this handler, which asks SiteServer on this machine for the same path and query instead, so
// that the app's own (encoded) address of the site is left as it is. The system property site.address
// points it elsewhere.
package site.https

import site.SiteServer
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

class Handler : URLStreamHandler() {
    override fun openConnection(url: URL): URLConnection =
        URL(System.getProperty("site.address", "http://127.0.0.1:${SiteServer.PORT}") + url.file).openConnection()
}
