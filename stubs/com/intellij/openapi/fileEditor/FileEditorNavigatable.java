// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.pom.Navigatable;

/** A place the IDE opens in an editor. */
public interface FileEditorNavigatable extends Navigatable {
}
