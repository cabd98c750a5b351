package com.jetbrains.bits;

/**
 * A value that can be fed to a digest as bytes.
 */
public interface Digestible {
}
