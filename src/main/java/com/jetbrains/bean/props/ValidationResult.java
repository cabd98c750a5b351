package com.jetbrains.bean.props;

/**
 * The outcome of a check, holding its value.
 */
public class ValidationResult<T> {
  private final T value;

  public ValidationResult(T value, int keyHigh, short keyMid, int keyLow) {
    this.value = value;
  }
}
