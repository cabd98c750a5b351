package com.intellij.ide.licensing;

/** The source of a licence asset's model, which answers the queries; its members are reached by number only. */
public final class ModelSource {
  private final Object value;

  ModelSource(long key, Object value) {
    this.value = value;
  }
}
