package com.intellij.ide.codewithme.settings;

/** A view of the licence state that is told when to update itself. */
interface LicenseViewable {
  void updateState(long key);
}
