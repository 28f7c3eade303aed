/*
 * Names which part of a source a Value reads. Two extractors are equal when their names are equal,
 * so Value equality and hashing depend on this name string. It is Serializable so that a Value
 * holding it can be serialized.
 */
package app.model.core;

import java.io.Serializable;

/**
 * Names the part of a source that a value takes.
 */
public final class Extractor implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String name;

  public Extractor(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Extractor && name.equals(((Extractor) o).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return "Extractor(" + name + ")";
  }
}
