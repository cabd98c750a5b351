package com.intellij.ide.feedback;

import com.intellij.dispatch.Registry2;
import com.intellij.ide.license.ProjectHandler;
import com.intellij.ide.licensing.Asset;
import com.intellij.ide.remote.SessionTarget;
import com.intellij.ide.remote.license.AuthConnector;

/**
 * The session a report is submitted through: the session target (the account's connector or the project's handler)
 * with the asset or registry record it reports on. Its members are reached by number only.
 */
public class SubmitSession {
  private final SessionTarget target;
  private final Asset asset;
  private final Registry2 record;

  public SubmitSession(AuthConnector connector, Asset asset) {
    this.target = connector;
    this.asset = asset;
    this.record = null;
  }

  public SubmitSession(ProjectHandler project, Registry2 record) {
    this.target = project;
    this.asset = null;
    this.record = record;
  }
}
