package com.intellij.ide.license;

/**
 * Wraps a context to read the string value of one named field.
 */
final class ContextHolder extends CallContext {
  final String name;
  final long key;
  final CallContext context;
  String value;

  ContextHolder(String name, long key, CallContext context) {
    this.name = name;
    this.key = key;
    this.context = context;
  }
}
