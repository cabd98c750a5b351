// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;

/** The host's file editor manager with its inner members. */
public abstract class FileEditorManagerEx extends FileEditorManager {
  protected FileEditorManagerEx(Project project) { super(project); }

  public static FileEditorManagerEx getInstanceEx(Project project) {
    return (FileEditorManagerEx)FileEditorManager.getInstance(project);
  }

  /** Runs a listener notification once the manager is ready to tell them; this stand-in always is. */
  public void notifyPublisher(Runnable runnable) {
    runnable.run();
  }
}
