package com.jetbrains.bits;

/**
 * A value held as bytes.
 */
public interface ByteSized {
}
