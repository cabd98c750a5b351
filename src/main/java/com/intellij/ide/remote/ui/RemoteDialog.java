package com.intellij.ide.remote.ui;

import com.intellij.openapi.ui.DialogWrapper;

/** A dialog of the remote session that says, when asked by number, whether a focused action may close it. */
public abstract class RemoteDialog extends DialogWrapper {
  protected RemoteDialog(boolean canBeParent) {
    super(canBeParent);
  }
}
