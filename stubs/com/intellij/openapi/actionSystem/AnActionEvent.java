// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;
import java.awt.event.InputEvent;

public class AnActionEvent {
  private final InputEvent inputEvent;
  private final DataContext dataContext;
  private final String place;
  private final Presentation presentation;

  public AnActionEvent(InputEvent inputEvent, DataContext dataContext, String place, Presentation presentation) {
    this.inputEvent = inputEvent;
    this.dataContext = dataContext;
    this.place = place;
    this.presentation = presentation;
  }

  public static AnActionEvent createEvent(DataContext dataContext, Presentation presentation, String place,
                                         ActionUiKind uiKind, InputEvent inputEvent) {
    // The uiKind argument is dropped in this stub, whereas the IDE's event keeps it and gives it
    // back from getUiKind.
    return new AnActionEvent(inputEvent, dataContext, place, presentation);
  }

  /** An event for the action, with a copy of its template presentation where none is given. */
  public static AnActionEvent createEvent(AnAction action, DataContext dataContext, Presentation presentation, String place,
                                         ActionUiKind uiKind, InputEvent inputEvent) {
    Presentation eventPresentation = presentation;
    if (eventPresentation == null) {
      eventPresentation = action.getTemplatePresentation().clone();
    }
    return createEvent(dataContext, eventPresentation, place, uiKind, inputEvent);
  }

  public ActionManager getActionManager() {
    return ActionManager.getInstance();
  }

  public Project getProject() {
    return getData(CommonDataKeys.PROJECT);
  }

  public <T> T getData(DataKey<T> key) {
    return dataContext.getData(key);
  }

  public <T> T getRequiredData(DataKey<T> key) {
    T data = getData(key);
    if (data == null) throw new IllegalStateException("No data for " + key.getName());
    return data;
  }

  public DataContext getDataContext() { return dataContext; }

  public String getPlace() { return place; }

  public Presentation getPresentation() { return presentation; }

  public InputEvent getInputEvent() { return inputEvent; }
}
