package com.intellij.ide.license;

import com.intellij.ide.dialogs.ProxyDialogHandler;
import com.intellij.ide.session.ChannelHandle;

/**
 * The channel of the client's licence session to its remote preferences server; its members are reached only through
 * look-ups by number.
 */
final class SessionAdapter implements ChannelHandle {
  private final ClientSession2 session;
  private final ProxyDialogHandler server;

  SessionAdapter(ClientSession2 session, ProxyDialogHandler server) {
    this.session = session;
    this.server = server;
  }
}
