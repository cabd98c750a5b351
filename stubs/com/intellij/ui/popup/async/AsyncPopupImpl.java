// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.popup.async;

import com.intellij.openapi.project.Project;
import com.intellij.ui.popup.WizardPopup;
import javax.swing.JLabel;

/** A popup that waits for its step's values. */
public class AsyncPopupImpl extends WizardPopup {
  public AsyncPopupImpl(Project project, WizardPopup parent, AsyncPopupStep step, Object parentValue) {
    super(project, parent, step, parentValue, new JLabel());
  }
}
