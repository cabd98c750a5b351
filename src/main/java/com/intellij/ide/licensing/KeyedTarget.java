package com.intellij.ide.licensing;

/**
 * Wraps a target to read the string value of one named field.
 */
final class KeyedTarget extends InvocationTarget {
  final long key;
  final String name;
  final InvocationTarget target;
  String value;

  KeyedTarget(long key, String name, InvocationTarget target) {
    this.key = key;
    this.name = name;
    this.target = target;
  }
}
