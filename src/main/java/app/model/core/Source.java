/*
 * A source identified only by its key string. Equality, the hash code and toString all come from
 * the key, so two Sources built from the same key are interchangeable, for example as map keys.
 */
package app.model.core;

import java.io.Serializable;

/**
 * A source selected by its key.
 */
public final class Source implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String key;

  public Source(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Source && key.equals(((Source) o).key);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Source(" + key + ")";
  }
}
