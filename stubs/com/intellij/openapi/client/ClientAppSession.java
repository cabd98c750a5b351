// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.client;

/** The application-level session of one client connected to the IDE. */
public interface ClientAppSession {
}
