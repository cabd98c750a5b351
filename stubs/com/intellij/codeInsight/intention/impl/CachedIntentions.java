// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.intention.impl;

import com.intellij.openapi.util.Iconable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.swing.Icon;

/** The intentions available at the caret, by kind. */
public class CachedIntentions {
  private final Set<IntentionActionWithTextCaching> errorFixes = new LinkedHashSet<>();
  private final Set<IntentionActionWithTextCaching> inspectionFixes = new LinkedHashSet<>();
  private final Set<IntentionActionWithTextCaching> intentions = new LinkedHashSet<>();
  private final Set<IntentionActionWithTextCaching> gutters = new LinkedHashSet<>();
  private final Set<IntentionActionWithTextCaching> notifications = new LinkedHashSet<>();

  public Set<IntentionActionWithTextCaching> getErrorFixes() { return errorFixes; }

  public Set<IntentionActionWithTextCaching> getInspectionFixes() { return inspectionFixes; }

  public Set<IntentionActionWithTextCaching> getIntentions() { return intentions; }

  public Set<IntentionActionWithTextCaching> getGutters() { return gutters; }

  public Set<IntentionActionWithTextCaching> getNotifications() { return notifications; }

  /** Every line of the menu: error fixes first, then inspection fixes, intentions, gutter actions and notifications. */
  public List<IntentionActionWithTextCaching> getAllActions() {
    List<IntentionActionWithTextCaching> all = new ArrayList<>(errorFixes);
    all.addAll(inspectionFixes);
    all.addAll(intentions);
    all.addAll(gutters);
    all.addAll(notifications);
    return all;
  }

  /** The icon of the line: the intention's own, if it has one. */
  public Icon getIcon(IntentionActionWithTextCaching value) {
    return value.getAction() instanceof Iconable iconable ? iconable.getIcon(0) : null;
  }
}
