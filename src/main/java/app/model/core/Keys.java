/*
 * Static keys for the 12 sources of Base, one for each Source getter. Each key is the position
 * name in camel case, so keyTwentyFirst() returns "twentyFirst". Source compares by key, so
 * sources selected with the same key are equal.
 */
package app.model.core;

/**
 * The keys the model's sources are selected by.
 */
public final class Keys {

  private Keys() {
  }

  public static String keyThird() {
    return "third";
  }

  public static String keyFourth() {
    return "fourth";
  }

  public static String keySixth() {
    return "sixth";
  }

  public static String keyTwelfth() {
    return "twelfth";
  }

  public static String keyFourteenth() {
    return "fourteenth";
  }

  public static String keyFifteenth() {
    return "fifteenth";
  }

  public static String keyEighteenth() {
    return "eighteenth";
  }

  public static String keyTwentyFirst() {
    return "twentyFirst";
  }

  public static String keyTwentyThird() {
    return "twentyThird";
  }

  public static String keyTwentyFourth() {
    return "twentyFourth";
  }

  public static String keyThirtyThird() {
    return "thirtyThird";
  }

  public static String keyThirtyFourth() {
    return "thirtyFourth";
  }
}
