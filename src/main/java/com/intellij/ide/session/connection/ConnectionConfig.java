package com.intellij.ide.session.connection;

/**
 * The settings of a licence session's connection: the name it is made for. The numbers are the caller's key.
 */
public class ConnectionConfig {
  private final String name;

  public ConnectionConfig(int keyHigh, int keyMid, char keyLow, String name) {
    this.name = name;
  }
}
