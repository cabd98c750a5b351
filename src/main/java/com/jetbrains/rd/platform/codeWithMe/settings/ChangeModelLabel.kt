/*
 * Supplies a text label for a setting change, built anew each time it is invoked.
 */
package com.jetbrains.rd.platform.codeWithMe.settings

import com.jetbrains.rd.ide.model.SettingChangeModel

private class ChangeModelLabel(private val changeModel: SettingChangeModel) : () -> String {
  override fun invoke(): String {
    // Joins the companion prefix with the model's string form.
    return "$prefix$changeModel"
  }

  private companion object {
    private val prefix = ""
  }
}
