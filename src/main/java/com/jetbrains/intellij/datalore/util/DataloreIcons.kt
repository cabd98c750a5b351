/*
 * Loads icons by resource path, using DataloreIcons' class to locate them.
 */
package com.jetbrains.intellij.datalore.util

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object DataloreIcons {

  fun getIcon(path: String): Icon = IconLoader.getIcon(path, DataloreIcons::class.java)

}
