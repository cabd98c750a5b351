package com.intellij.ide.remote;

/** The asset a remote action's banner is bound to; its members are reached by number only. */
public interface AssetContext {
}
