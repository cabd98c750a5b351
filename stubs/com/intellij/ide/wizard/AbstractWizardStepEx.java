// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.wizard;

import com.intellij.openapi.Disposable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JComponent;

/**
 * A step of a wizard that chooses its neighbours by id: the wizard shows getComponent(), calls _init() on entering
 * the step, lets the user go on while isComplete(), and commits the step before leaving it.
 */
public abstract class AbstractWizardStepEx implements Disposable {
  public enum CommitType { Prev, Next, Finish }

  /** Told when the step's state (such as being complete) changed. */
  public interface Listener {
    void stateChanged();
  }

  private final String title;
  private final List<Listener> listeners = new CopyOnWriteArrayList<>();

  protected AbstractWizardStepEx(String title) { this.title = title; }

  public String getTitle() { return title; }

  public abstract Object getStepId();

  /** The id of the step after this one, or null when this one is the last. */
  public abstract Object getNextStepId();

  public abstract Object getPreviousStepId();

  public abstract boolean isComplete();

  public abstract void commit(CommitType commitType);

  public abstract JComponent getComponent();

  public JComponent getPreferredFocusedComponent() { return null; }

  /** Called when the wizard enters the step. */
  public void _init() { }

  public void addStepListener(Listener listener) { listeners.add(listener); }

  protected void fireStateChanged() {
    for (Listener listener : listeners) listener.stateChanged();
  }

  @Override
  public void dispose() { }
}
