package com.intellij.ide.bridge;

/** The trial check's answer with the days left of the trial. */
final class CountedItem implements Entry {
  private final int days;

  CountedItem(int days) {
    this.days = days;
  }
}
