package com.intellij.ide.u.z;

/** The licence session of a licence model: its config, session and context (its members are reached by number). */
public class um {
  final com.intellij.ide.u.u.e config;
  final uP session;
  final com.intellij.ide.u.w context;

  public um(com.intellij.ide.u.u.e config, uP session, com.intellij.ide.u.w context, long key) {
    this.config = config;
    this.session = session;
    this.context = context;
  }
}
