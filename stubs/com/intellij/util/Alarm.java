// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util;

/** Delayed requests of the host; here only the threads they may run on. */
public class Alarm {
  public enum ThreadToUse { SWING_THREAD, POOLED_THREAD }
}
