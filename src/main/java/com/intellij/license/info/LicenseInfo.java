package com.intellij.license.info;

/** The details of a licence that a licence source hands on (the trial start among them); reached by number only. */
public interface LicenseInfo {
}
