// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.xdebugger.impl;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.frame.XSuspendContext;

/** A debug session: it is suspended in a context, and its views (frames, variables) are built from that context. */
public class XDebugSessionImpl implements XDebugSession {
  private final Project project;
  private volatile XSuspendContext suspendContext;
  private volatile int viewsBuilt;

  public XDebugSessionImpl(Project project) { this.project = project; }

  @Override
  public Project getProject() { return project; }

  public XSuspendContext getSuspendContext() { return suspendContext; }

  public void positionReached(XSuspendContext context) {
    suspendContext = context;
    rebuildViews();
  }

  public void rebuildViews() { viewsBuilt++; }

  /** How many times the views were built. */
  public int getViewsBuilt() { return viewsBuilt; }
}
