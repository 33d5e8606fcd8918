// Stand-in for the ksoap2 library, written for this project: only the members the app uses.
package org.ksoap2;

/** A SOAP envelope: the outgoing body object and, after a call, the parsed reply. */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    /** SOAP version, {@link #VER11} or {@link #VER12}. */
    public final int version;
    /** The request body, a {@link org.ksoap2.serialization.SoapObject}. */
    public Object bodyOut;
    /** The reply: a SoapPrimitive result, or a SoapFault; set by the transport. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        // Stores only the version; ksoap2 also sets the matching envelope and encoding namespaces
        // here.
        this.version = version;
    }
}
