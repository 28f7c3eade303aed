package app.model.core;

/**
 * Builds the model's sources and values; each call makes a new instance.
 */
public final class Factory {

  private Factory() {
  }

  /** Pairs an extractor with a source. */
  public static final class Combiner {

    private Combiner() {
    }

    public static Value of(Extractor extractor, Source source) {
      return new Value(extractor, source);
    }
  }

  /** Selects the source of a key. */
  public static final class Selector {

    private Selector() {
    }

    public static Source select(String key) {
      return new Source(key);
    }
  }
}
