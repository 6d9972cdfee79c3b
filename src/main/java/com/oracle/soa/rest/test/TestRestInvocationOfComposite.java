package com.oracle.soa.rest.test;

import com.collaxa.xml.XMLHelper;
import com.oracle.soa.rest.RestInvocation;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Element;

/**
 * Simple example which tests the utility to invoke a rest based SOA composite.
 *
 */
public class TestRestInvocationOfComposite {

    /**
     * The ${soa.host.and.port} token is replaced literally in main, so the placeholder text here
     * must match that replace call exactly.
     */
    public static final String ENDPOINT_URI =  "http://${soa.host.and.port}/soa-infra/services/default/bpel-110-WorkingWithRest!1.0/restbasedsampleprocess_client_ep?invoke=";


    public static void main(String[] args) throws Exception {


        /**
         * First get the host and port, which is not a hard requirement but you do need
         * to at least set it if it's not localhost:8001
         */
        String hostAndPort = "localhost:8001";
        // Only exactly one argument overrides the host; zero or several arguments quietly keep
        // localhost:8001.
        if ((args != null) && (args.length == 1)) {
            hostAndPort = args[0];
        }

        // override the endpoint if the host is not pointing it to localhost:8001 by default.
        String endpoint = ENDPOINT_URI.replace("${soa.host.and.port}", hostAndPort);


        /**
         * Simple XML read from a file.  We can just deal with XML Elements.
         */
        File inputFile = new File("sample_rest_input.xml");
        // The file is resolved against the working directory, so the printed absolute path shows
        // where it was looked for.
        System.out.println("Reading from: " + inputFile.getAbsolutePath());
        DOMParser parser = new DOMParser();
        try (FileInputStream in = new FileInputStream(inputFile)) {
            parser.parse(in);
        }
        Element inputEl = parser.getDocument().getDocumentElement();

        // create our rest invocation
        RestInvocation invoker = new RestInvocation();

        // create a context on how to pass options
        Map<String, Object> context = new HashMap<String, Object>();

        try {

            /**
             * Actually invoke the rest using the supplied element, method and endpoint.
             */
            Element el = invoker.invoke(inputEl, "POST", endpoint, context);

            // get our result.
            System.out.println("Result: \n" + XMLHelper.toXML(el));
        } finally {
            // Runs in the finally block so the audit is printed whether invoke returns or throws,
            // which is where to look when the call fails.
            System.out.println("Log: \n" + invoker.getAuditAsString());
        }

    }

}
