// Stand-in for the ksoap2 library, written for this project: only the members the app uses.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/** An envelope carrying a SoapObject request and a SoapPrimitive result. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Parameters in the operation's namespace, as .NET services expect (the only mode written). */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Returns the result of the last call, or throws the fault the server sent. */
    public Object getResponse() throws SoapFault {
        // bodyIn is already the result here; ksoap2 instead unwraps it from a response object.
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        return bodyIn;
    }
}
