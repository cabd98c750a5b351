package com.intellij.ide.bridge;

/** The trial check's answer once the trial is over. */
final class ExpiredTrialStatus implements Entry {
}
