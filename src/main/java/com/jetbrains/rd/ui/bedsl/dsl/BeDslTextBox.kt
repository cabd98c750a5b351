/*
 * Creates a text box whose text and a string property keep each other in step, each updating on
 * every change of the other.
 */
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTextBoxSettings
import com.jetbrains.ide.model.uiautomation.UpdateSourceTrigger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty

/** A text box bound both ways to this property. */
fun IProperty<String>.textBox(lifetime: Lifetime): BeTextBox {
  val box = BeTextBox(BeTextBoxSettings(UpdateSourceTrigger.TextChanged))
  // The equality checks stop an update from echoing back and forth between the two sides.
  advise(lifetime) { if (box.text.value != it) box.text.set(it) }
  box.text.advise(lifetime) { if (value != it) set(it) }
  return box
}
