/*
 * Maps the numbered accessors of Base onto model elements built from the key and extractor tables
 * in app.model.core. Source accessors pass one key from Keys to Factory.Selector.select. Value
 * accessors pair one extractor from Extractors with the Source returned by another accessor,
 * through Factory.Combiner.of. Each Value reaches its Source through an overridable getter call,
 * so a subclass that overrides a Source accessor changes every Value built on it. The class holds
 * no instance state, so the accessors can be called in any order.
 */
package app.model.core.pairs;

import java.io.Serializable;

/**
 * Abstract, so only subclasses are instantiated; Serializable lets instances of those subclasses
 * be written with standard Java serialization.
 */
public abstract class Disposable extends app.model.core.Base implements Serializable {
  /**
   * Fixed so that serialized instances stay readable after compatible edits to the class; changing
   * the number makes streams written earlier fail to deserialize with InvalidClassException.
   */
  public static final long serialVersionUID = -7310865996721419676L;

  @Override
  public app.model.core.Value getFirst() {
    // Combiner.of takes the extractor first and the Source second, and every Value accessor here
    // keeps that argument order.
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractFirst(),
        getThirtyFourth());
  }

  @Override
  public app.model.core.Value getSecond() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractSecond(),
        getFifteenth());
  }

  @Override
  public app.model.core.Source getThird() {
    // Serves as the Source for both getTwentieth and getThirtySixth.
    return app.model.core.Factory.Selector.select(app.model.core.Keys.keyThird());
  }

  @Override
  public app.model.core.Source getFourth() {
    return app.model.core.Factory.Selector.select(app.model.core.Keys.keyFourth());
  }

  @Override
  public app.model.core.Value getFifth() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractFifth(),
        getThirtyFourth());
  }

  @Override
  public app.model.core.Source getSixth() {
    return app.model.core.Factory.Selector.select(app.model.core.Keys.keySixth());
  }

  @Override
  public app.model.core.Value getSeventh() {
    // getFourth is the shared Source for this value, getTwentyFifth and getTwentyNinth, so all
    // three apply their own extractors to the element that keyFourth selects.
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractSeventh(),
        getFourth());
  }

  @Override
  public app.model.core.Value getEighth() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractEighth(),
        getEighteenth());
  }

  @Override
  public app.model.core.Value getTenth() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractTenth(),
        getThirtyFourth());
  }

  @Override
  public app.model.core.Value getEleventh() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractEleventh(),
        getSixth());
  }

  @Override
  public app.model.core.Source getTwelfth() {
    return app.model.core.Factory.Selector.select(app.model.core.Keys.keyTwelfth());
  }

  @Override
  public app.model.core.Value getThirteenth() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractThirteenth(),
        getTwentyFourth());
  }

  @Override
  public app.model.core.Source getFourteenth() {
    return app.model.core.Factory.Selector.select(app.model.core.Keys.keyFourteenth());
  }

  @Override
  public app.model.core.Source getFifteenth() {
    return app.model.core.Factory.Selector.select(app.model.core.Keys.keyFifteenth());
  }

  @Override
  public app.model.core.Value getSixteenth() {
    // getTwentyFirst feeds three values: this one, getThirtieth and getThirtyFifth. Each applies a
    // different extractor to the same Source.
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractSixteenth(),
        getTwentyFirst());
  }

  @Override
  public app.model.core.Value getSeventeenth() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractSeventeenth(),
        getTwelfth());
  }

  @Override
  public app.model.core.Source getEighteenth() {
    return app.model.core.Factory.Selector.select(app.model.core.Keys.keyEighteenth());
  }

  @Override
  public app.model.core.Value getNineteenth() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractNineteenth(),
        getTwentyFourth());
  }

  @Override
  public app.model.core.Value getTwentieth() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractTwentieth(),
        getThird());
  }

  @Override
  public app.model.core.Source getTwentyFirst() {
    return app.model.core.Factory.Selector.select(app.model.core.Keys.keyTwentyFirst());
  }

  @Override
  public app.model.core.Value getTwentySecond() {
    // Shares getThirtyThird with getTwentySixth; the two values differ only in the extractor they
    // apply.
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractTwentySecond(),
        getThirtyThird());
  }

  @Override
  public app.model.core.Source getTwentyThird() {
    return app.model.core.Factory.Selector.select(app.model.core.Keys.keyTwentyThird());
  }

  @Override
  public app.model.core.Source getTwentyFourth() {
    // Used as the Source by both getThirteenth and getNineteenth.
    return app.model.core.Factory.Selector.select(app.model.core.Keys.keyTwentyFourth());
  }

  @Override
  public app.model.core.Value getTwentyFifth() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractTwentyFifth(),
        getFourth());
  }

  @Override
  public app.model.core.Value getTwentySixth() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractTwentySixth(),
        getThirtyThird());
  }

  @Override
  public app.model.core.Value getTwentySeventh() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractTwentySeventh(),
        getThirtyFourth());
  }

  @Override
  public app.model.core.Value getTwentyEighth() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractTwentyEighth(),
        getTwentyThird());
  }

  @Override
  public app.model.core.Value getTwentyNinth() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractTwentyNinth(),
        getFourth());
  }

  @Override
  public app.model.core.Value getThirtieth() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractThirtieth(),
        getTwentyFirst());
  }

  @Override
  public app.model.core.Value getThirtyFirst() {
    // Shares getFourteenth with getThirtySecond; the two values differ only in their extractor.
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractThirtyFirst(),
        getFourteenth());
  }

  @Override
  public app.model.core.Value getThirtySecond() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractThirtySecond(),
        getFourteenth());
  }

  @Override
  public app.model.core.Source getThirtyThird() {
    return app.model.core.Factory.Selector.select(app.model.core.Keys.keyThirtyThird());
  }

  @Override
  public app.model.core.Source getThirtyFourth() {
    // Used as the Source by more accessors than any other here: getFirst, getFifth, getTenth and
    // getTwentySeventh all combine their extractors with it, so overriding this getter changes all
    // four values.
    return app.model.core.Factory.Selector.select(app.model.core.Keys.keyThirtyFourth());
  }

  @Override
  public app.model.core.Value getThirtyFifth() {
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractThirtyFifth(),
        getTwentyFirst());
  }

  @Override
  public app.model.core.Value getThirtySixth() {
    // Like getTwentieth, this combines with getThird, so both values derive from the element that
    // keyThird selects.
    return app.model.core.Factory.Combiner.of(
        app.model.core.Extractors.extractThirtySixth(),
        getThird());
  }
}
