// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.ui;

import com.intellij.openapi.project.Project;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Holds the components that are shown on a client, not on the backend's screen, inside the project's window (one
 * container for no project), so that they stay in a component tree while they are shown.
 */
public final class ShowingContainer {
  private static final Map<Project, ShowingContainer> containers = Collections.synchronizedMap(new WeakHashMap<>());
  private final JPanel panel = new JPanel();

  public static ShowingContainer getInstance(Project project) {
    return containers.computeIfAbsent(project, p -> new ShowingContainer());
  }

  public void add(JComponent component) { panel.add(component); }

  public void remove(JComponent component) { panel.remove(component); }
}
