package com.intellij.ide.consent;

/** A name and value entry of a notification descriptor. */
final class TextPair {
  private final String name;
  private final String value;

  TextPair(String name, String value) {
    this.name = name;
    this.value = value;
  }
}
