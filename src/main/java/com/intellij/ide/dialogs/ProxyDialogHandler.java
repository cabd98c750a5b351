package com.intellij.ide.dialogs;

import com.intellij.ide.session.ChannelHandle;
import com.intellij.ide.session.connection.ConnectionConfig;

/**
 * The server of the remote preferences of a licence session, made with its connection settings; its members are
 * reached only through look-ups by number.
 */
public final class ProxyDialogHandler implements ChannelHandle {
  private final ConnectionConfig config;

  public ProxyDialogHandler(long key, ConnectionConfig config) {
    this.config = config;
  }
}
