// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.reference;

import java.lang.ref.Reference;

public final class SoftReference {
  /** The referent, or null when the reference itself is null or was cleared. */
  public static <T> T dereference(Reference<T> ref) { return ref == null ? null : ref.get(); }
}
