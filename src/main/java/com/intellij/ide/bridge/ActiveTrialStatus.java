package com.intellij.ide.bridge;

/** The trial check's answer while a trial runs with no count of days to show. */
final class ActiveTrialStatus implements Entry {
}
