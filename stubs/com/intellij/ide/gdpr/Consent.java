// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.gdpr;

/** A data-sharing consent the host asks the user for; its members are reached by number only. */
public final class Consent {
}
