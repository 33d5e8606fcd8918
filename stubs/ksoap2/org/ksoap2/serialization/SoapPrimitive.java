// Stand-in for the ksoap2 library, written for this project: only the members the app uses.
package org.ksoap2.serialization;

/** A simple result value: the text of the result element. */
public class SoapPrimitive {
    private final String text;

    /**
     * ksoap2's constructor also takes a namespace and name.
     */
    public SoapPrimitive(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
