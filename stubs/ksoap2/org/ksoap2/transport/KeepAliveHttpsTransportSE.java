// Stand-in for the ksoap2 library, written for this project: only the members the app uses.
package org.ksoap2.transport;

/** Posts to https://host:port + file, with timeout (ms) for connecting and reading. */
public class KeepAliveHttpsTransportSE extends HttpTransportSE {
    public KeepAliveHttpsTransportSE(String host, int port, String file, int timeout) {
        // Only builds the URL; ksoap2's class extends HttpsTransportSE with a keep-alive
        // connection.
        super("https://" + host + ":" + port + file, timeout);
    }
}
