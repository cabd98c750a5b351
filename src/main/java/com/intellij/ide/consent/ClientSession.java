package com.intellij.ide.consent;

/** The client's licence session that the checkers and invokers ask; its members are reached by number only. */
public interface ClientSession {
  /** The text that stands for the asset in a banner. */
  String describe(com.intellij.ide.remote.AssetContext asset);
}
