/*
 * Runs RESTClient against an EmployeeService started on a free port before each test and stopped
 * after it, so every test begins with an empty store. The tests check the create, update, list and
 * delete round trips, and the null results expected for an unknown id or an unreachable service.
 */
package com.bradaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stub.EmployeeService;

public class RESTClientTest {
  private HttpServer service;
  private RESTClient client;

  @Before
  public void startService() throws Exception {
    service = EmployeeService.start("http://localhost:0/ExpressRestDemo-Project1-context-root/");
    // The port is read back from the running server because port 0 was requested; the context root
    // must match the service's.
    client = new RESTClient("http://localhost:" + service.getAddress().getPort() + "/ExpressRestDemo-Project1-context-root/");
  }

  @After
  public void stopService() {
    service.stop(0);
  }

  @Test
  public void createThenRetrieve() {
    assertEquals("Ann", client.createUser(1, "Ann", 5, 1000));
    assertEquals("Emp[id=1, name=Ann, exp=5, salary=1000]", client.retrieveUser(1).toString());
  }

  @Test
  public void updateKeepsMarkupInName() {
    client.createUser(1, "Ann", 5, 1000);
    // The expected text keeps these markup characters intact through the XML body.
    client.updateUser(1, "a<b&c", 6, 1200);
    assertEquals("Emp[id=1, name=a<b&c, exp=6, salary=1200]", client.retrieveUser(1).toString());
  }

  @Test
  public void searchAndListTwoThenOne() {
    client.createUser(1, "Ann", 5, 1000);
    client.createUser(2, "Bob", 3, 800);
    assertEquals(2, client.searchUser().size());
    List<Emp> all = client.getAllUsers();
    // Bob is at index 1 because the store's LinkedHashMap lists employees in insertion order.
    assertEquals("Bob", all.get(1).getName());
    assertEquals(Integer.valueOf(800), all.get(1).getSalary());
    client.deleteUser(1);
    assertEquals("Bob", client.searchUser().get(0).getName());
    all = client.getAllUsers();
    assertEquals(1, all.size());
    assertEquals("Emp[id=2, name=Bob, exp=3, salary=800]", all.get(0).toString());
  }

  @Test
  public void deleteThenRetrieveOfTheUnknownIdGivesNull() {
    client.createUser(1, "Ann", 5, 1000);
    client.deleteUser(1);
    assertNull(client.retrieveUser(1));
  }

  @Test
  public void createWhereNothingListensGivesNull() {
    // With nothing listening, createUser is expected to return null rather than throw.
    service.stop(0);
    assertNull(client.createUser(1, "Ann", 5, 1000));
  }
}
