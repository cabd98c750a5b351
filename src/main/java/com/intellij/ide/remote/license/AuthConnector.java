package com.intellij.ide.remote.license;

import com.intellij.ide.remote.SessionTarget;

/** A session target that signs in to the account and names the asset a report is for; reached by number only. */
public interface AuthConnector extends SessionTarget {
}
