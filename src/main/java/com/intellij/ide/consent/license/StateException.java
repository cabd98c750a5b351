package com.intellij.ide.consent.license;

/** Thrown when a snapshot cannot be requested; the holder turns it into an error result. */
public class StateException extends Exception {
}
