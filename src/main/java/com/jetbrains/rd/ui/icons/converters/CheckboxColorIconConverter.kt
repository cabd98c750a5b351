/*
 * Converts colored checkbox icons to and from their protocol model: createIcon builds a scaled
 * checkbox from the model's color and selected flag, and createModel reads the icon's color back.
 */
package com.jetbrains.rd.ui.icons.converters

import com.intellij.util.ui.CheckboxIcon
import com.jetbrains.rd.ide.model.CheckboxColorIconModel
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.platform.colors.toModel
import com.jetbrains.rd.ui.icons.ProtocolIconConverter
import com.jetbrains.rd.ui.icons.ProtocolIconRegistry
import javax.swing.Icon

class CheckboxColorIconConverter : ProtocolIconConverter<CheckboxIcon.WithColor, CheckboxColorIconModel> {
  override fun createIcon(model: CheckboxColorIconModel, registry: ProtocolIconRegistry): Icon =
    CheckboxIcon.createAndScaleCheckbox(model.color.toColor(), model.selected)

  /**
   * The model's selected flag is always true here, and a null iconColor throws a
   * NullPointerException via the !! operator.
   */
  override fun createModel(icon: CheckboxIcon.WithColor, registry: ProtocolIconRegistry): CheckboxColorIconModel =
    CheckboxColorIconModel(icon.iconColor!!.toModel(), true)
}
