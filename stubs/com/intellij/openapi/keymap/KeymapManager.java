// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.keymap;

public final class KeymapManager {
  private static final KeymapManager INSTANCE = new KeymapManager();
  private final Keymap activeKeymap = new Keymap();

  private KeymapManager() {}

  public static KeymapManager getInstance() { return INSTANCE; }

  public Keymap getActiveKeymap() { return activeKeymap; }
}
