// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

/** The host's view of the licence state; the stand-in host has none. */
public class LicensingFacade {
}
