/*
 * Declares an abstract record whose getters each return either a Source, which is selected by a
 * key, or a Value, which pairs an extractor with a source. Each Source getter has a key method of
 * the same position name in Keys, 12 in all. Each Value getter has an extractor method of the same
 * position name in Extractors, 23 in all. Subclasses supply the instances.
 */
package app.model.core;

/**
 * A record read through getters: Source getters look up a key, Value getters pair an extractor with a source.
 */
public abstract class Base {

  /**
   * Value getter whose matching extractor is Extractors.extractFirst(). Source getters such as
   * getThird match a key method instead, here Keys.keyThird().
   */
  public abstract Value getFirst();

  public abstract Value getSecond();

  public abstract Source getThird();

  public abstract Source getFourth();

  public abstract Value getFifth();

  public abstract Source getSixth();

  public abstract Value getSeventh();

  public abstract Value getEighth();

  public abstract Value getTenth();

  public abstract Value getEleventh();

  public abstract Source getTwelfth();

  public abstract Value getThirteenth();

  public abstract Source getFourteenth();

  public abstract Source getFifteenth();

  public abstract Value getSixteenth();

  public abstract Value getSeventeenth();

  public abstract Source getEighteenth();

  public abstract Value getNineteenth();

  public abstract Value getTwentieth();

  public abstract Source getTwentyFirst();

  public abstract Value getTwentySecond();

  public abstract Source getTwentyThird();

  public abstract Source getTwentyFourth();

  public abstract Value getTwentyFifth();

  public abstract Value getTwentySixth();

  public abstract Value getTwentySeventh();

  public abstract Value getTwentyEighth();

  public abstract Value getTwentyNinth();

  public abstract Value getThirtieth();

  public abstract Value getThirtyFirst();

  public abstract Value getThirtySecond();

  public abstract Source getThirtyThird();

  public abstract Source getThirtyFourth();

  public abstract Value getThirtyFifth();

  public abstract Value getThirtySixth();
}
