// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.platform.experiment.ab.temporary;

/** The host's trial survey experiment: the stand-in runs no experiment, so the survey is off. */
public final class ShowTrialSurveyOption {
  private ShowTrialSurveyOption() {
  }

  public static boolean isTrialSurveyEnabled() {
    return false;
  }
}
