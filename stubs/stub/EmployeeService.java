/*
 * Stand-in for the employee REST service that RESTClient calls, which can't be had here: an
 * in-memory employee store served with Jersey 1 on the JDK's HTTP server under jersey/employee.
 * Its one optional argument is the base URI; by default the one new RESTClient() uses.
 */
package stub;

import com.bradaro.Emp;
import com.sun.jersey.api.container.httpserver.HttpServerFactory;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

@Path("jersey/employee")
public class EmployeeService {
    public static final String DEFAULT_URI = "http://localhost:7001/ExpressRestDemo-Project1-context-root/";

    private final Map<Integer, Emp> employees = new LinkedHashMap<Integer, Emp>();

    @POST
    @Path("jsoninput")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public synchronized Emp create(Emp emp) {
        employees.put(emp.getId(), emp);
        return emp;
    }

    @DELETE
    @Path("deleteEmp")
    @Produces(MediaType.TEXT_PLAIN)
    public synchronized String delete(@QueryParam("id") Integer id) {
        return (employees.remove(id) == null ? "No emp " : "Deleted emp ") + id;
    }

    @PUT
    @Consumes(MediaType.APPLICATION_XML)
    @Produces(MediaType.APPLICATION_XML)
    public Emp update(Emp emp) {
        return create(emp);
    }

    @GET
    @Produces(MediaType.APPLICATION_XML)
    public synchronized List<Emp> retrieve(@QueryParam("id") Integer id) {
        List<Emp> found = new ArrayList<Emp>();
        if (employees.containsKey(id)) {
            found.add(employees.get(id));
        }
        return found;
    }

    @GET
    @Path("getallemp")
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    public synchronized List<Emp> getAll() {
        return new ArrayList<Emp>(employees.values());
    }

    /** Starts a service with an empty store at the base URI (port 0 takes a free port). */
    public static HttpServer start(String baseUri) throws IOException {
        ResourceConfig config = new DefaultResourceConfig();
        config.getSingletons().add(new EmployeeService());
        HttpServer server = HttpServerFactory.create(baseUri, config);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        String baseUri = args.length > 0 ? args[0] : DEFAULT_URI;
        start(baseUri);
        System.out.println("Employee service stand-in at " + baseUri + "jersey/employee");
    }
}
