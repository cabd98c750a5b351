// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.net.ssl;

import javax.net.ssl.SSLContext;
import java.security.NoSuchAlgorithmException;

/** The host's trust store; here the JVM's default SSL context. */
public final class CertificateManager {
  private static final CertificateManager INSTANCE = new CertificateManager();

  public static CertificateManager getInstance() {
    return INSTANCE;
  }

  public SSLContext getSslContext() {
    try {
      return SSLContext.getDefault();
    }
    catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
