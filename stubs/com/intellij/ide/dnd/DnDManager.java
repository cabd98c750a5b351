// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.dnd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.JComponent;

/** Keeps the drag sources and drop targets of the components. */
public class DnDManager {
  private static final DnDManager INSTANCE = new DnDManager();

  private final Map<JComponent, DnDSource> mySources = new ConcurrentHashMap<>();
  private final Map<JComponent, DnDTarget> myTargets = new ConcurrentHashMap<>();

  public static DnDManager getInstance() { return INSTANCE; }

  public void registerSource(DnDSource source, JComponent component) { mySources.put(component, source); }

  public void registerTarget(DnDTarget target, JComponent component) { myTargets.put(component, target); }
}
