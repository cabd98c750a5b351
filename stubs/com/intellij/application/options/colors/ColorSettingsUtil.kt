// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.application.options.colors

import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.ColorSettingsPage

object ColorSettingsUtil {
  /** Every key the page shows; asking for them creates (registers) the keys. */
  @JvmStatic
  fun getAllAttributeDescriptors(page: ColorSettingsPage): List<AttributesDescriptor> = page.attributeDescriptors.toList()
}
