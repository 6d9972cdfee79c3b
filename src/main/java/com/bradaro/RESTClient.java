/*
 * Wraps a Jersey client around an employee REST service. Creating sends a JSON POST, deleting
 * sends a DELETE with an id query parameter, and updating sends an XML PUT. Retrieving one
 * employee and searching use XML GETs parsed through DOM, while listing all uses a JSON GET. Each
 * public method builds a fresh WebResource through getService, whose base URI is either the
 * constructor's uri or a localhost default. XML replies go through parseEmpXMLString, and the only
 * shared state is the uri field, set at construction.
 */
package com.bradaro;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;

import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriBuilder;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class RESTClient {
  /**
   * Base address for every request; left null by the no-argument constructor, which makes
   * getBaseURI use the localhost default.
   */
  private String uri = null;

  public RESTClient() {
      
  }

  public RESTClient(String uri) {
      // The string is not checked here; a malformed value only fails later, when getBaseURI builds
      // it on the first request.
      this.uri=uri;
  }
    
  //http://localhost:7001/ExpressRestDemo-Project1-context-root/jersey/employee/jsoninput
  //return the emp name as returned by server
  public String createUser(Integer id, String name, Integer exp, Integer sal) {
   
    System.out.println("Start creating User....using JSON");
    System.out.println("id:" + id);
    System.out.println("name:" + name);
    System.out.println("exp:" + exp);
    System.out.println("sal:" + sal);
    String empName = null;
    JSONObject responseJSONObject = null;
    WebResource service = getService();
    try {

      // The request uses the keys id, name, salary and exp; only the name field of the response is
      // read, and that is what the method returns.
      JSONObject inputJSONObject = new JSONObject();
      inputJSONObject.put("id", id);
      inputJSONObject.put("name", name);   
      inputJSONObject.put("salary",sal);
      inputJSONObject.put("exp",exp);    
      responseJSONObject = service.path("jersey").path("employee").path("jsoninput").accept(MediaType.APPLICATION_JSON).post(JSONObject.class,
                                                                                                                            inputJSONObject);

      empName = responseJSONObject.getString("name");
      System.out.println("JSON output - name " + empName);

    } catch (Exception e) {
      // Any failure, from building the JSON to a response without a name, is printed and leaves
      // empName null, so callers get null rather than an exception.
      e.printStackTrace();
    }
    System.out.println("User Created....");
    return empName;
  }

  //delete using query param id  - DELETE http://localhost:7001/ExpressRestDemo-Project1-context-root/jersey/employee/deleteEmp?id=4
  public void deleteUser(Integer id) {

    System.out.println("Start deleting user....using query parameter");
    System.out.println("id:" + id);
    WebResource service = getService();
    // A null id throws NullPointerException in toString; errors from the DELETE call are not
    // caught in this method.
    service.queryParam("id", id.toString()).path("jersey").path("employee").path("deleteEmp").accept(MediaType.TEXT_PLAIN).delete(String.class);

    System.out.println("User deleted....");
  }




  //http://localhost:7001/ExpressRestDemo-Project1-context-root/jersey/employee
  //The param name is the name in xml
  public void updateUser(Integer id, String name, Integer exp, Integer sal) {
    System.out.println("Start updating User....using XML");
    System.out.println("id:" + id);
    System.out.println("name:" + name);
    System.out.println("exp:" + exp);
    System.out.println("sal:" + sal);
    Emp emp = null;

    // Numeric fields are appended with toString, so a null id, exp or sal throws before any
    // request; a null name stays null through escapeXml and StringBuffer appends it as the text
    // null.
    StringBuffer xmlInputStrBuffer = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><emp><id>");


    //build the xml input string
    xmlInputStrBuffer.append(id.toString()).append("</id>")
    .append("<name>").append(escapeXml(name)).append("</name>")
    .append("<exp>").append(exp.toString()).append("</exp>")
    .append("<salary>").append(sal.toString()).append("</salary>")
    .append("</emp>");

    WebResource service = getService();
    System.out.println("xmlInputStr:"+xmlInputStrBuffer);


    // The body is sent as XML and the XML reply is unmarshalled into Emp, which is only printed.
    emp = service.path("jersey").path("employee").type(MediaType.APPLICATION_XML).accept(MediaType.APPLICATION_XML).entity(xmlInputStrBuffer.toString()).put(Emp.class);

    System.out.println("Emp:" + emp);
    System.out.println("User updated........");
  }

  //escape xml markup characters in text content; null stays null
  private static String escapeXml(String value) {
    if (value == null) {
      return null;
    }
    // The & must be replaced first, or the & in "&lt;" and "&gt;" would itself be escaped. For
    // example, "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as is because the value only goes
    // into element text.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  //call the retrieve web service using query param id
  public Emp retrieveUser(Integer id) {
    Emp emp = null;
    String xml = null;
    WebResource service = getService();

    // The reply is read as a raw string; only the first parsed emp is kept, and null is returned
    // when the reply is empty, unparsable or holds no emp element.
    xml = service.queryParam("id", id.toString()).path("jersey").path("employee").accept(MediaType.APPLICATION_XML).get(String.class);
    System.out.println("received xml:" + xml);
    List<Emp> empList = parseEmpXMLString(xml);
    if (empList != null && !empList.isEmpty()) {
      emp = empList.get(0);
    }
    return emp;
  }

  //return all emps as xml
  public List<Emp> searchUser() {
    WebResource service = getService();
    List<Emp> empList = null;
    //Return xml
                //GET http://localhost:7001/ExpressRestDemo-Project1-context-root/jersey/employee/getallemp
    String outputXMLString = service.path("jersey").path("employee").path("getallemp").accept(MediaType.APPLICATION_XML).get(String.class);
    System.out.println("Output as XML:" + outputXMLString);


    //Parse the xml and return the emplist
    empList = parseEmpXMLString(outputXMLString);
    // Null when the reply is blank or fails to parse; an empty list when it parses but has no emp
    // elements.
    return empList;
  }

  //Return list of emp in json
    //GET http://localhost:7001/ExpressRestDemo-Project1-context-root/jersey/employee/getallemp
  public List<Emp> getAllUsers() {
    List<Emp> empList = null;
    Emp emp = null;
    WebResource service = getService();
    
    JSONObject outputJSONObject =
      service.path("jersey").path("employee").path("getallemp").accept(MediaType.APPLICATION_JSON).get(JSONObject.class);
    System.out.println("Output as JSONObject:" + outputJSONObject);

    // A missing body yields null, not an empty list.
    if (outputJSONObject == null) {
      return empList;
    }
    try {
      // getJSONArray throws JSONException when the emp value is not an array, which sends control
      // to the single-object handling in the catch.
      JSONArray jSONArray = outputJSONObject.getJSONArray("emp");
      if (jSONArray != null) {
        empList = new ArrayList<Emp>();
        int length = jSONArray.length();
        System.out.println("No of employees:" + length);
        // For example, an emp array of three objects gives a three-element list in the same order;
        // a missing or non-numeric field throws, and the catch then tries getJSONObject on the
        // array, fails, and returns null.
        for (int i = 0; i < length; i++) {
          emp = new Emp();
          JSONObject obj = jSONArray.getJSONObject(i);
          emp.setId(obj.getInt("id"));
          emp.setName(obj.getString("name"));
          emp.setExp(obj.getInt("exp"));
          emp.setSalary(obj.getInt("salary"));
          empList.add(emp);
        }
      } else {
        System.out.println("jSONArray is null");
      }
    } catch (JSONException e) {
      //jSONArray one entry case
      if(outputJSONObject.length() == 1) {
        emp = new Emp();
        empList = new ArrayList<Emp>();
        try {
          JSONObject obj = outputJSONObject.getJSONObject("emp");
          emp.setId(obj.getInt("id"));
          emp.setName(obj.getString("name"));
          emp.setExp(obj.getInt("exp"));
          emp.setSalary(obj.getInt("salary"));
          empList.add(emp);
        } catch (JSONException e1) {
          e1.printStackTrace();
          empList = null;
        }
      } else {
      empList = null;
      e.printStackTrace();
      }
    }
    //return the list

    return empList;
  }

  private WebResource getService() {

    // A new Client is created on every call, so no client or connection state is shared between
    // methods.
    ClientConfig config = new DefaultClientConfig();
    Client client = Client.create(config);
    return client.resource(getBaseURI());
  }

  private URI getBaseURI() {
      if(uri == null) {
      // Used when no uri was given to the constructor.
      return UriBuilder.fromUri("http://localhost:7001/ExpressRestDemo-Project1-context-root/").build();
      } else {
          return UriBuilder.fromUri(uri).build();
      }
  }



  private List<Emp> parseEmpXMLString(String xmlString) {

    List<Emp> empList = null;
    Emp emp = null;

    // Null or whitespace-only input returns null without parsing.
    if (xmlString != null && xmlString.trim().length() >= 1) {

      try {

        empList = new ArrayList<Emp>();
        //create a new instance of the document builder without external entity resolution
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // External general and parameter entities are turned off and entity references are not
        // expanded, so the DOM is built from the given string alone.
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        docBuilderFactory.setExpandEntityReferences(false);
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

        // parse a input string of xml and loop through each emp element
        // each emp element has id, name, exp, sal

        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(xmlString));
        //Parse the document
        Document doc = docBuilder.parse(is);

        //normalize the xml structure in the in memory doc obj
        doc.getDocumentElement().normalize();

        Element eElement = null;
        // getElementsByTagName searches the whole tree, so a lone emp root and emp children of a
        // wrapper element both match, in document order.
        NodeList nodeList = doc.getElementsByTagName("emp");
        Node nNode = null;
        int noOfNodes = nodeList.getLength();
        for (int i = 0; i < noOfNodes; i++) {

          nNode = nodeList.item(i);

          if (nNode.getNodeType() == Node.ELEMENT_NODE) {
            emp = new Emp();
            eElement = (Element)nNode;
            // Each emp must contain id, name, salary and exp; a missing one makes item(0) null,
            // and the resulting NullPointerException, like a non-numeric value, lands in the
            // catch.
            emp.setId(Integer.valueOf(eElement.getElementsByTagName("id").item(0).getTextContent()));
            emp.setName(eElement.getElementsByTagName("name").item(0).getTextContent());
            emp.setSalary(Integer.valueOf(eElement.getElementsByTagName("salary").item(0).getTextContent()));
            emp.setExp(Integer.valueOf(eElement.getElementsByTagName("exp").item(0).getTextContent()));
            empList.add(emp);
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
          // Any failure discards the entries already parsed and returns null rather than a partial
          // list.
          empList = null;
      }
    }

    return empList;
  }
}
