package com.intellij.ide.bridge;

/** What the trial check found: an active or expired trial, or the days left of it. */
interface Entry {
}
