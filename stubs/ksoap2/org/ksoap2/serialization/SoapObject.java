// Stand-in for the ksoap2 library, written for this project: only the members the app uses.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** An operation request: its namespace, name and parameters in the order added. */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * Returns nothing here, while ksoap2's addProperty returns the SoapObject so calls can be
     * chained.
     */
    public void addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
    }

    /** Appends the operation element, its parameters in its own namespace. */
    public void write(StringBuilder out) {
        out.append('<').append(name).append(" xmlns=\"").append(escape(namespace)).append("\">");
        for (int i = 0; i < names.size(); i++) {
            Object value = values.get(i);
            out.append('<').append(names.get(i)).append('>');
            if (value != null) {
                out.append(escape(value.toString()));
            }
            out.append("</").append(names.get(i)).append('>');
        }
        out.append("</").append(name).append('>');
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
