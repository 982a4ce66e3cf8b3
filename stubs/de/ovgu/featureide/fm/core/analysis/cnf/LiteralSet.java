// Stands in for FeatureIDE's LiteralSet: literal i + 1 (selected) or -(i + 1) (deselected) for variable i.
package de.ovgu.featureide.fm.core.analysis.cnf;

public class LiteralSet {

  public final int[] literals;

  public LiteralSet(int[] literals) {
    this.literals = literals;
  }
}
