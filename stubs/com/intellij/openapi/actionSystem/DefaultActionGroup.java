// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

/** A group holding a list of actions. */
public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> actions = new ArrayList<>();

  public DefaultActionGroup() { }

  public DefaultActionGroup(List<? extends AnAction> actions) { this.actions.addAll(actions); }

  public DefaultActionGroup(AnAction... actions) { this.actions.addAll(List.of(actions)); }

  public void add(AnAction action) { actions.add(action); }

  public void addAll(AnAction... actions) { this.actions.addAll(List.of(actions)); }

  public void removeAll() { actions.clear(); }

  public int getChildrenCount() { return actions.size(); }

  @Override
  public AnAction[] getChildren(AnActionEvent e) { return actions.toArray(new AnAction[0]); }
}
