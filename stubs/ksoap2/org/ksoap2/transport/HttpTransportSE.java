// Stand-in for the ksoap2 library, written for this project: only the members the app uses.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** Posts a SOAP envelope over HTTP(S) and reads the result or fault into it. */
public class HttpTransportSE {
    private static final String SOAP11_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SOAP12_NS = "http://www.w3.org/2003/05/soap-envelope";

    /** When true, requestDump and responseDump receive the XML sent and received. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    /**
     * Package-private here, while ksoap2 makes this constructor public.
     */
    HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope)
            throws IOException, XmlPullParserException {
        boolean soap12 = envelope.version == SoapEnvelope.VER12;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(soap12 ? SOAP12_NS : SOAP11_NS)
                .append("\"><soap:Body>");
        ((SoapObject) envelope.bodyOut).write(xml);
        String request = xml.append("</soap:Body></soap:Envelope>").toString();
        byte[] body = request.getBytes(StandardCharsets.UTF_8);
        requestDump = debug ? request : null;
        responseDump = null;
        envelope.bodyIn = null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(body.length);
        if (soap12) {
            connection.setRequestProperty("Content-Type",
                    "application/soap+xml; charset=utf-8; action=\"" + soapAction + "\"");
        } else {
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }

        int status = connection.getResponseCode();
        byte[] reply = readAll(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
        if (status >= 400 && reply.length == 0) {
            throw new IOException("HTTP " + status + " with no response body");
        }
        if (debug) {
            responseDump = new String(reply, StandardCharsets.UTF_8);
        }

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new ByteArrayInputStream(reply), null);
        if (!seek(parser, "Body")) {
            throw new XmlPullParserException("No SOAP Body in the response", parser, null);
        }
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, null);
        if ("Fault".equals(parser.getName())) {
            boolean found = seek(parser, soap12 ? "Text" : "faultstring");
            // ksoap2 builds a SoapFault12 for SOAP 1.2 and keeps the code and detail; here only
            // the fault text is kept, or "SOAP fault" when none is found.
            envelope.bodyIn = new SoapFault(found ? parser.nextText() : "SOAP fault");
        } else if (parser.nextTag() == XmlPullParser.START_TAG) {
            // nextText throws XmlPullParserException if the result element has child elements,
            // where ksoap2 would build a SoapObject for a complex result.
            envelope.bodyIn = new SoapPrimitive(parser.nextText());
        }
    }

    /** Advances to the next start tag with the given local name; false at the end. */
    private static boolean seek(XmlPullParser parser, String name)
            throws IOException, XmlPullParserException {
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && name.equals(parser.getName())) {
                return true;
            }
        }
        return false;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream input = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }
}
