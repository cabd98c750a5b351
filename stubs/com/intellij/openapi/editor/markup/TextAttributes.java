// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.markup;

/** The colours and font style a text is drawn with. */
public class TextAttributes {
}
