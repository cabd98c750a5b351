// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.popup.list;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.ui.popup.WizardPopup;
import javax.swing.JList;

/** A popup listing the values its step gives (the step's values are put in the list by the caller here). */
public class ListPopupImpl extends WizardPopup implements ListPopup {
  private final JList<Object> list;

  public ListPopupImpl(Project project, WizardPopup parent, ListPopupStep step, Object parentValue) {
    this(project, parent, step, parentValue, new JList<>());
  }

  private ListPopupImpl(Project project, WizardPopup parent, ListPopupStep<?> step, Object parentValue, JList<Object> list) {
    super(project, parent, step, parentValue, list);
    this.list = list;
  }

  public JList<Object> getList() { return list; }

  @Override
  @SuppressWarnings("unchecked")
  public ListPopupStep<Object> getListStep() { return (ListPopupStep<Object>)(ListPopupStep<?>)getStep(); }
}
