// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.extensions.impl;

/** The host's record of one registered extension, before its instance is made. */
public class ExtensionComponentAdapter {
}
