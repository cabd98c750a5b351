// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

/**
 * Work with progress. A queued background task runs on a pooled thread; then onSuccess, onCancel or
 * onThrowable, and onFinished, run on the event dispatch thread. The launcher prints its title.
 */
public abstract class Task {
  private static final Logger LOG = Logger.getInstance(Task.class);
  protected final Project myProject;
  protected String myTitle;
  private boolean cancellable = true;

  protected Task(Project project, String title) {
    myProject = project;
    myTitle = title;
  }

  public boolean isCancellable() { return cancellable; }

  /** Whether the task waits on the user's answer; none of the stand-in's tasks does. */
  public boolean isAsk() { return false; }

  public abstract void run(ProgressIndicator indicator);

  public void onSuccess() { }

  public void onCancel() { }

  public void onThrowable(Throwable error) { LOG.error(error); }

  public void onFinished() { }

  public Project getProject() { return myProject; }

  public String getTitle() { return myTitle; }

  public abstract static class Backgroundable extends Task {
    private final Indicator indicator = new Indicator();

    public Backgroundable(Project project, String title) { super(project, title); }

    public Backgroundable(Project project, String title, boolean canBeCancelled) {
      super(project, title);
      ((Task)this).cancellable = canBeCancelled;
    }

    /** The indicator the queued run reports to; cancel it to cancel the task. */
    public ProgressIndicator getIndicator() { return indicator; }

    public void queue() {
      System.out.println("[progress] " + myTitle);
      var application = ApplicationManager.getApplication();
      var progressListeners = application.getMessageBus().syncPublisher(ProgressManagerListener.TOPIC);
      application.executeOnPooledThread(() -> {
        progressListeners.beforeTaskStart(this, indicator);
        Runnable outcome;
        try {
          run(indicator);
          outcome = indicator.isCanceled() ? this::onCancel : this::onSuccess;
        }
        catch (ProcessCanceledException e) {
          outcome = this::onCancel;
        }
        catch (Throwable t) {
          outcome = () -> onThrowable(t);
        }
        Runnable last = outcome;
        application.invokeAndWait(() -> {
          try {
            last.run();
          }
          finally {
            onFinished();
            progressListeners.afterTaskFinished(this);
          }
        });
      });
    }
  }

  private static final class Indicator extends com.intellij.openapi.progress.util.ProgressWindow {
    private Indicator() { super(false); }

    private volatile boolean canceled;
    private volatile boolean indeterminate;
    private volatile String text;

    @Override
    public void cancel() { canceled = true; }

    @Override
    public boolean isCanceled() { return canceled; }

    @Override
    public void checkCanceled() {
      if (canceled) throw new ProcessCanceledException();
    }

    @Override
    public boolean isIndeterminate() { return indeterminate; }

    @Override
    public void setIndeterminate(boolean indeterminate) { this.indeterminate = indeterminate; }

    @Override
    public void setText(String text) { this.text = text; }

    @Override
    public String getText() { return text; }
  }
}
