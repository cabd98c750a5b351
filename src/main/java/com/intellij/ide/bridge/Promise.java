package com.intellij.ide.bridge;

/** A subscription to the banner model: disposing it removes the listener. */
public interface Promise {
  void dispose();
}
