/*
 * Static factories for the 23 extractors, one for each Value getter of Base. Each name is the
 * method's suffix with a lower-case initial. Every call returns a new Extractor, but Extractor
 * compares by name, so two calls for the same position give equal extractors. Values built from
 * them therefore compare equal. Changing one of these strings changes which extractors match.
 */
package app.model.core;

/**
 * The extractors the model's values are built with, one per value.
 */
public final class Extractors {

  private Extractors() {
  }

  /**
   * Name "first". The other methods follow the same pattern.
   */
  public static Extractor extractFirst() {
    return new Extractor("first");
  }

  public static Extractor extractSecond() {
    return new Extractor("second");
  }

  public static Extractor extractFifth() {
    return new Extractor("fifth");
  }

  public static Extractor extractSeventh() {
    return new Extractor("seventh");
  }

  public static Extractor extractEighth() {
    return new Extractor("eighth");
  }

  public static Extractor extractTenth() {
    return new Extractor("tenth");
  }

  public static Extractor extractEleventh() {
    return new Extractor("eleventh");
  }

  public static Extractor extractThirteenth() {
    return new Extractor("thirteenth");
  }

  public static Extractor extractSixteenth() {
    return new Extractor("sixteenth");
  }

  public static Extractor extractSeventeenth() {
    return new Extractor("seventeenth");
  }

  public static Extractor extractNineteenth() {
    return new Extractor("nineteenth");
  }

  public static Extractor extractTwentieth() {
    return new Extractor("twentieth");
  }

  /**
   * Multi-word positions keep camel case in the name, so this one is "twentySecond".
   */
  public static Extractor extractTwentySecond() {
    return new Extractor("twentySecond");
  }

  public static Extractor extractTwentyFifth() {
    return new Extractor("twentyFifth");
  }

  public static Extractor extractTwentySixth() {
    return new Extractor("twentySixth");
  }

  public static Extractor extractTwentySeventh() {
    return new Extractor("twentySeventh");
  }

  public static Extractor extractTwentyEighth() {
    return new Extractor("twentyEighth");
  }

  public static Extractor extractTwentyNinth() {
    return new Extractor("twentyNinth");
  }

  public static Extractor extractThirtieth() {
    return new Extractor("thirtieth");
  }

  public static Extractor extractThirtyFirst() {
    return new Extractor("thirtyFirst");
  }

  public static Extractor extractThirtySecond() {
    return new Extractor("thirtySecond");
  }

  public static Extractor extractThirtyFifth() {
    return new Extractor("thirtyFifth");
  }

  /**
   * The last position. Base's getThirtySixth is the Value getter it matches.
   */
  public static Extractor extractThirtySixth() {
    return new Extractor("thirtySixth");
  }
}
