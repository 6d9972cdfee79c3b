package com.bradaro;

//example use of the client: run with the employee service's base URI as the argument
public class RESTClientExample {

  public static void main(String[] args) {
    // Needs one argument; with none, args[0] throws ArrayIndexOutOfBoundsException.
    RESTClient client = new RESTClient(args[0]);
    System.out.println("Created: " + client.createUser(1, "Ann", 5, 1000));
    System.out.println("Created: " + client.createUser(2, "Bob", 3, 800));
    System.out.println("Retrieved: " + client.retrieveUser(1));
    // The name holds & and < to show it goes through escapeXml.
    client.updateUser(2, "Bob & <Co>", 4, 900);
    System.out.println("Searched: " + client.searchUser());
    System.out.println("Listed: " + client.getAllUsers());
    client.deleteUser(1);
    System.out.println("After delete: " + client.getAllUsers());
  }
}
