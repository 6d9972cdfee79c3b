/*
 * Emp holds one employee's id, name, exp and salary as a JAXB-bound bean that is read and written
 * through its public getter and setter pairs; the tests compare its toString text.
 */
package com.bradaro;

import javax.xml.bind.annotation.XmlRootElement;

//an employee as the employee REST service reads and writes it: <emp><id/><name/><exp/><salary/></emp>
@XmlRootElement(name = "emp")
public class Emp {
  /**
   * The boxed fields stay null until set, so an absent element leaves null rather than zero.
   */
  private Integer id;
  private String name;
  private Integer exp;
  private Integer salary;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Integer getExp() {
    return exp;
  }

  public void setExp(Integer exp) {
    this.exp = exp;
  }

  public Integer getSalary() {
    return salary;
  }

  public void setSalary(Integer salary) {
    this.salary = salary;
  }

  public String toString() {
    // The tests match this text exactly, e.g. Emp[id=2, name=Bob, exp=3, salary=800].
    return "Emp[id=" + id + ", name=" + name + ", exp=" + exp + ", salary=" + salary + "]";
  }
}
