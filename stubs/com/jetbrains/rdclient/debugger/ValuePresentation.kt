// Stand-in of the host's frontend client API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.debugger

import com.intellij.xdebugger.frame.XValueNode
import com.jetbrains.rd.ide.model.ValuePropertiesModelBase
import javax.swing.Icon

/** Shows the backend's presentation of a value on its node. */
fun computePresentation(node: XValueNode, icon: Icon?, properties: ValuePropertiesModelBase) {
  node.setPresentation(icon, properties.type, properties.value, properties.hasChildren)
}
