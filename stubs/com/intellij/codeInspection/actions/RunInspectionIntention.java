// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInspection.actions;

import com.intellij.codeInsight.intention.IntentionAction;

/** The intention that runs one inspection over a scope the user picks. */
public abstract class RunInspectionIntention implements IntentionAction {
}
