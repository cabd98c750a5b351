/*
 * Reports whether any project module has a package with the given name, checking each module's
 * package collection through PyPsiPackageUtil.findPackage.
 */
package com.intellij.python.endpoints

import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.jetbrains.python.PyPsiPackageUtil

fun Project.packageInstalledForAnyModule(packageName: String): Boolean {
  // Modules with null package data, data flagged as ignored, or null nonEmptyPackages are dropped
  // before the lookup.
  val res = ModuleManager.getInstance(this).modules.asSequence()
    .mapNotNull { it.moduleToPackages }
    .filterNot { it.isIgnoredPackages }
    .mapNotNull { it.nonEmptyPackages }

  return res.any { PyPsiPackageUtil.findPackage(it, packageName) != null }
}
