// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.actionSystem;

/** The group id of typing commands in one document, which undo merges. */
public final class DocCommandGroupId {
}
