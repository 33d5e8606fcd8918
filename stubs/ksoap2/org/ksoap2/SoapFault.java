// Stand-in for the ksoap2 library, written for this project: only the members the app uses.
package org.ksoap2;

import java.io.IOException;

/** A SOAP fault returned by the server; the message is the fault string. */
public class SoapFault extends IOException {
    /**
     * Unlike ksoap2, only the fault string is kept; no faultcode, faultactor or detail.
     */
    public SoapFault(String faultString) {
        super(faultString);
    }
}
