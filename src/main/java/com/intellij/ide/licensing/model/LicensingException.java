package com.intellij.ide.licensing.model;

/** Thrown when a consent request cannot be made; the holder turns it into a failed state. */
public class LicensingException extends Exception {
}
