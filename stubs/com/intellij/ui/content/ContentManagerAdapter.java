// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.content;

/** A listener that overrides only what it needs. */
public class ContentManagerAdapter implements ContentManagerListener { }
