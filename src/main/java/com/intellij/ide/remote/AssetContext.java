package com.intellij.ide.remote;

/** The asset a remote action's banner is bound to (a licence session's asset); its members are reached by number only. */
public interface AssetContext extends com.intellij.ide.licensing.Asset {
}
