// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.build;

/** A build descriptor with the tool-window behaviour of its build view. */
public class DefaultBuildDescriptor implements BuildDescriptor {
  private final Object id;
  private final String title;
  private final String workingDir;
  private final long startTime;
  private boolean activateToolWindowWhenAdded;
  private boolean activateToolWindowWhenFailed;
  private boolean autoFocusContent;

  public DefaultBuildDescriptor(Object id, String title, String workingDir, long startTime) {
    this.id = id;
    this.title = title;
    this.workingDir = workingDir;
    this.startTime = startTime;
  }

  @Override public Object getId() { return id; }
  @Override public String getTitle() { return title; }
  @Override public String getWorkingDir() { return workingDir; }
  @Override public long getStartTime() { return startTime; }

  public boolean isActivateToolWindowWhenAdded() { return activateToolWindowWhenAdded; }
  public void setActivateToolWindowWhenAdded(boolean value) { activateToolWindowWhenAdded = value; }
  public boolean isActivateToolWindowWhenFailed() { return activateToolWindowWhenFailed; }
  public void setActivateToolWindowWhenFailed(boolean value) { activateToolWindowWhenFailed = value; }
  public boolean isAutoFocusContent() { return autoFocusContent; }
  public void setAutoFocusContent(boolean value) { autoFocusContent = value; }
}
