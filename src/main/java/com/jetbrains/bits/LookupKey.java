package com.jetbrains.bits;

/**
 * The key by which a class's members are looked up reflectively.
 */
public abstract class LookupKey {
  final Class<?> owner;

  LookupKey(Class<?> owner) {
    this.owner = owner;
  }
}
