// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options.colors

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.extensions.ExtensionPointName

/** A page of the colour settings: the text attribute keys a language or tool shows there. */
interface ColorSettingsPage {
  val attributeDescriptors: Array<AttributesDescriptor>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ColorSettingsPage> = ExtensionPointName.create("com.intellij.colorSettingsPage")
  }
}

/** One key of a colour settings page, with the name it is shown under. */
class AttributesDescriptor(val displayName: String, val key: TextAttributesKey)
