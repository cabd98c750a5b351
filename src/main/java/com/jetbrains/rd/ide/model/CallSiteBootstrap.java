package com.jetbrains.rd.ide.model;

/** Holder of the call-site bootstrap methods that linked code looks up by name; none is defined in this build. */
public final class CallSiteBootstrap {
  private CallSiteBootstrap() { }
}
