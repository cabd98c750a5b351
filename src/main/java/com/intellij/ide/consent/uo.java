package com.intellij.ide.consent;

/** A licence entry whose two texts a licence model lists. */
public interface uo {
  String N();

  String u();
}
