// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.proxy;

import java.io.IOException;
import java.net.Authenticator;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/** The host's proxy selector; here it hands on to the JVM's default selector and authenticator. */
public final class CommonProxy extends ProxySelector {
  private static final CommonProxy INSTANCE = new CommonProxy();

  public static CommonProxy getInstance() {
    return INSTANCE;
  }

  @Override
  public List<Proxy> select(URI uri) {
    ProxySelector selector = ProxySelector.getDefault();
    return selector == null ? List.of(Proxy.NO_PROXY) : selector.select(uri);
  }

  @Override
  public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    ProxySelector selector = ProxySelector.getDefault();
    if (selector != null) selector.connectFailed(uri, sa, ioe);
  }

  public Authenticator getAuthenticator() {
    Authenticator authenticator = Authenticator.getDefault();
    return authenticator != null ? authenticator : new Authenticator() { };
  }
}
