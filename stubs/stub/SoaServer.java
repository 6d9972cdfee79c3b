/*
 * Stand-in for the SOA server (soa-infra) that hosts the rest based composite which
 * TestRestInvocationOfComposite invokes: a plain HTTP server on the JDK's com.sun.net.httpserver,
 * on loopback, answering a POST to the composite's endpoint with
 * <processResponse><result>TEXT</result></processResponse>, TEXT being the posted document's text,
 * and with 400 when the body is not XML. Its one optional argument is the port, 8001 by default.
 */
package stub;

import com.collaxa.xml.XMLHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SoaServer {

    public static final String PATH = "/soa-infra/services/default/bpel-110-WorkingWithRest!1.0/restbasedsampleprocess_client_ep";

    /** Starts the stand-in on loopback at the port (0 takes a free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, SoaServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            DOMParser parser = new DOMParser();
            parser.parse(exchange.getRequestBody());
            Document document = parser.getDocument();
            Element response = document.createElement("processResponse");
            Element result = document.createElement("result");
            result.setTextContent(document.getDocumentElement().getTextContent().trim());
            response.appendChild(result);
            reply = XMLHelper.toXML(response);
        } catch (Exception e) {
            status = 400;
            reply = "The body is not XML: " + e.getMessage();
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/xml" : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8001;
        start(port);
        System.out.println("SOA server stand-in at http://localhost:" + port + PATH);
    }
}
