package com.oracle.soa.rest;

import com.collaxa.xml.XMLHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Element;

/**
 * The utility to invoke a rest based SOA composite: sends an XML element to an endpoint and
 * returns the XML element that it answers with, keeping an audit of each call.
 */
public class RestInvocation {

    /**
     * Grows across every invoke on this instance and is never cleared. StringBuilder is not
     * synchronized.
     */
    private final StringBuilder audit = new StringBuilder();

    public RestInvocation() {
    }

    /**
     * Sends the input as the XML body of a request with the method to the endpoint; each entry
     * of the context goes out as a request header. An HTTP error status, an answer that is not
     * XML or a failed connection throws, and is in the audit too.
     */
    public Element invoke(Element input, String method, String endpoint, Map<String, Object> context) throws Exception {
        // Written before anything can fail, so even a refused connection leaves the method and
        // endpoint in the audit.
        audit.append(method).append(' ').append(endpoint).append('\n');
        try {
            String request = XMLHelper.toXML(input);
            audit.append("Request: ").append(request).append('\n');
            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
            // Values go through String.valueOf, so a null value is sent as the header text "null".
            // A null context throws inside the try and is audited.
            for (Map.Entry<String, Object> entry : context.entrySet()) {
                connection.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
            // Needed before getOutputStream. A body is sent whatever the method.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // For a status of 400 or more getInputStream throws, so the error stream is read
            // instead. It can be null, which gives an empty body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] response = in == null ? new byte[0] : in.readAllBytes();
            audit.append("Response: ").append(status).append(' ')
                 .append(new String(response, StandardCharsets.UTF_8)).append('\n');
            // Thrown only after the audit line, so the error body is still recorded.
            if (status >= 400) {
                throw new IOException("HTTP status " + status + " from " + endpoint);
            }
            DOMParser parser = new DOMParser();
            // An empty successful answer, such as a 204, makes the parse throw.
            parser.parse(new ByteArrayInputStream(response));
            return parser.getDocument().getDocumentElement();
        } catch (Exception e) {
            audit.append("Failed: ").append(e).append('\n');
            // Rethrown unwrapped, so callers see the original type, for example ConnectException.
            throw e;
        }
    }

    public String getAuditAsString() {
        return audit.toString();
    }
}
