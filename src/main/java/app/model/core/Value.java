/*
 * Pairs an extractor with a source. Two Values are equal only when both parts are equal, and the
 * hash combines both parts, so a Value can serve as a map or set key.
 */
package app.model.core;

import java.io.Serializable;

/**
 * A value: an extractor paired with the source it reads.
 */
public final class Value implements Serializable {

  private static final long serialVersionUID = 1L;

  private final Extractor extractor;
  private final Source source;

  public Value(Extractor extractor, Source source) {
    this.extractor = extractor;
    this.source = source;
  }

  public Extractor getExtractor() {
    return extractor;
  }

  public Source getSource() {
    return source;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Value)) {
      return false;
    }
    Value other = (Value) o;
    return extractor.equals(other.extractor) && source.equals(other.source);
  }

  @Override
  public int hashCode() {
    // With an extractor hash a and a source hash b, the result is 31 * a + b. Overflow wraps
    // around as int arithmetic.
    return 31 * extractor.hashCode() + source.hashCode();
  }

  @Override
  public String toString() {
    // Prints, for example, "Value(first of third)" from the extractor's name and the source's key.
    return "Value(" + extractor.getName() + " of " + source.getKey() + ")";
  }
}
