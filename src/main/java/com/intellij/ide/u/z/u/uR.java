package com.intellij.ide.u.z.u;

/** Base of the licence models that belong to a licence session ({@link uJ}). */
public abstract class uR extends u_ {
  protected final com.intellij.ide.u.l option;
  protected final com.intellij.ide.u.w context;
  protected final com.intellij.ide.u.z.uP session;
  protected final com.intellij.ide.u.u.e config;

  protected uR(com.intellij.ide.u.l option, com.intellij.ide.u.w context, com.intellij.ide.u.z.uP session,
               com.intellij.ide.u.u.e config, com.intellij.ide.consent.R bridgeView, long key) {
    super(key, bridgeView);
    this.option = option;
    this.context = context;
    this.session = session;
    this.config = config;
  }
}
