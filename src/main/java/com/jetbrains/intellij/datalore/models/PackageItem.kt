/*
 * Persistable package name and version that can be built from an installed package, with a
 * selection flag excluded from XML serialization.
 */
package com.jetbrains.intellij.datalore.models

import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.Transient
import com.intellij.webcore.packaging.InstalledPackage

class PackageItem @JvmOverloads constructor(@Transient var isSelected: Boolean = false) : BaseState(), Comparable<PackageItem> {

  var name: String? by string()
  var version: String? by string()

  constructor(pack: InstalledPackage) : this() {
    name = pack.name
    version = pack.version
  }

  /**
   * Orders by name, but whenever either name is null the result is 0, so null-named items compare
   * equal to everything.
   */
  override fun compareTo(other: PackageItem): Int { return name?.compareTo(other.name ?: return 0) ?: 0 }
}
