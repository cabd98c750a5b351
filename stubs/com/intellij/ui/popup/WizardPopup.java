// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.popup;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.PopupStep;
import javax.swing.JComponent;

/** A popup of one step; choosing a value may open the next step's popup as its child. */
public abstract class WizardPopup extends AbstractPopup {
  private final Project project;
  private final WizardPopup parent;
  private final PopupStep<Object> step;
  private final Object parentValue;

  @SuppressWarnings("unchecked")
  protected WizardPopup(Project project, WizardPopup parent, PopupStep<?> step, Object parentValue, JComponent content) {
    super(content, step.getTitle() == null ? "" : step.getTitle());
    this.project = project;
    this.parent = parent;
    this.step = (PopupStep<Object>)step;
    this.parentValue = parentValue;
  }

  public Project getProject() { return project; }

  public WizardPopup getParent() { return parent; }

  /** The value of the parent's step that opened this popup. */
  public Object getParentValue() { return parentValue; }

  public PopupStep<Object> getStep() { return step; }
}
