// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the actions the descriptor registers, by id. */
public class ActionManager {
  private static final ActionManager INSTANCE = new com.intellij.openapi.actionSystem.ex.ActionManagerEx();
  private final Map<String, AnAction> actions = new ConcurrentHashMap<>();

  public static ActionManager getInstance() {
    return INSTANCE;
  }

  public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) {
    return new com.intellij.openapi.actionSystem.impl.ActionToolbarImpl(place, group);
  }

  public AnAction getAction(String id) {
    return actions.get(id);
  }

  public void registerAction(String id, AnAction action) {
    actions.put(id, action);
  }

  public java.util.List<String> getActionIdList(String idPrefix) {
    return actions.keySet().stream().filter(id -> id.startsWith(idPrefix)).sorted().toList();
  }

  public String getId(AnAction action) {
    for (Map.Entry<String, AnAction> e : actions.entrySet()) {
      if (e.getValue() == action) return e.getKey();
    }
    return null;
  }
}
