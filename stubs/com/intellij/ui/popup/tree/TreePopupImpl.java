// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.popup.tree;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.TreePopupStep;
import com.intellij.ui.popup.WizardPopup;
import javax.swing.JTree;

/** A popup showing its step's values as a tree. */
public class TreePopupImpl extends WizardPopup {
  public TreePopupImpl(Project project, WizardPopup parent, TreePopupStep step, Object parentValue) {
    super(project, parent, step, parentValue, new JTree());
  }
}
