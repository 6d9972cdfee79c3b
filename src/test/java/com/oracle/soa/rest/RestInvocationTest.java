/*
 * Checks RestInvocation and the TestRestInvocationOfComposite program against SoaServer on a free
 * loopback port. The cases are a successful POST whose result and audit are printed, a refused
 * connection, and a 404 for a path with no handler. In each failure the exception must reach the
 * caller and the audit must still record the call.
 */
package com.oracle.soa.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.oracle.soa.rest.test.TestRestInvocationOfComposite;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

import stub.SoaServer;

public class RestInvocationTest {

    @Test
    public void mainPrintsResultFromSampleInputAndLog() throws Exception {
        HttpServer server = SoaServer.start(0);
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The buffer captures what main prints, and the finally block restores System.out and
        // stops the server even if main throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            TestRestInvocationOfComposite.main(new String[] {"localhost:" + server.getAddress().getPort()});
        } finally {
            System.setOut(console);
            server.stop(0);
        }
        String output = printed.toString("UTF-8");
        // SoaServer answers by wrapping the posted document's trimmed text in
        // processResponse/result.
        assertTrue(output, output.contains("Result: \n<processResponse><result>Hello from sample_rest_input.xml</result></processResponse>"));
        assertTrue(output, output.contains("Log: \nPOST http://localhost:"));
        assertTrue(output, output.contains("Response: 200 <processResponse>"));
    }

    @Test
    public void invokeWhereNothingListensThrowsAndIsAudited() throws Exception {
        int port;
        // Closing a socket bound to port 0 leaves a port that very likely has no listener, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String endpoint = "http://localhost:" + port + SoaServer.PATH + "?invoke=";
        RestInvocation invoker = new RestInvocation();
        assertThrows(ConnectException.class, () -> invoker.invoke(input(), "POST", endpoint, new HashMap<String, Object>()));
        String audit = invoker.getAuditAsString();
        // invoke writes its method and endpoint line before connecting, so it is present even
        // though the call failed.
        assertTrue(audit, audit.startsWith("POST " + endpoint));
        assertTrue(audit, audit.contains("Failed: java.net.ConnectException"));
    }

    @Test
    public void errorStatusThrowsAndIsAudited() throws Exception {
        HttpServer server = SoaServer.start(0);
        RestInvocation invoker = new RestInvocation();
        // SoaServer registers a handler only under PATH, so this path returns 404, which invoke
        // audits and then throws.
        String endpoint = "http://localhost:" + server.getAddress().getPort() + "/soa-infra/services/default/unknown";
        try {
            IOException e = assertThrows(IOException.class, () -> invoker.invoke(input(), "POST", endpoint, new HashMap<String, Object>()));
            assertEquals("HTTP status 404 from " + endpoint, e.getMessage());
        } finally {
            server.stop(0);
        }
        assertTrue(invoker.getAuditAsString(), invoker.getAuditAsString().contains("Response: 404 "));
    }

    private static Element input() throws Exception {
        // An empty element is enough, since no case here depends on the request content.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("process");
    }
}
