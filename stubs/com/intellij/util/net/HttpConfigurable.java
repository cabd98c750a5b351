// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.net;

/** The host's HTTP proxy settings. */
public class HttpConfigurable {
  private static final HttpConfigurable INSTANCE = new HttpConfigurable();

  public boolean USE_HTTP_PROXY;
  public boolean PROXY_AUTHENTICATION;
  private String myProxyLogin;
  private String myProxyPassword;

  public static HttpConfigurable getInstance() {
    return INSTANCE;
  }

  /** Opens the proxy settings over parent; the stand-in host shows no settings window, so nothing is changed. */
  public static boolean editConfigurable(javax.swing.JComponent parent) {
    return false;
  }

  public String getProxyLogin() {
    return myProxyLogin;
  }

  public void setProxyLogin(String login) {
    myProxyLogin = login;
  }

  public String getPlainProxyPassword() {
    return myProxyPassword;
  }

  public void setPlainProxyPassword(String password) {
    myProxyPassword = password;
  }
}
