package com.intellij.ide.bridge;

import java.util.concurrent.CompletionStage;

/** The actions of an onboarding session's panel. */
interface ActionPanel {
  CompletionStage<Void> startSession();

  CompletionStage<Void> finishSession();

  CompletionStage<Void> showTrialSurvey();

  void openUrl(int high, short middle, int low);
}
