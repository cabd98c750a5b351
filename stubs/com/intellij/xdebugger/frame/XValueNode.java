// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.xdebugger.frame;

import javax.swing.Icon;

/** The node of a debugger value in a tree: what it shows, and the link to its full value. */
public interface XValueNode {
  void setPresentation(Icon icon, String type, String value, boolean hasChildren);

  void setFullValueEvaluator(XFullValueEvaluator fullValueEvaluator);
}
