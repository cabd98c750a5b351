/*
 * The packages installed for a module's Python interpreter, as packageInstalledForAnyModule reads them.
 */
package com.intellij.python.endpoints

import com.intellij.openapi.module.Module
import com.jetbrains.python.packaging.PyPackage
import com.jetbrains.python.packaging.PyPackageManager
import com.jetbrains.python.sdk.PythonSdkUtil

/**
 * @param nonEmptyPackages the installed packages, null when none could be listed
 * @param isIgnoredPackages true when the interpreter is remote, whose local listing does not tell what the module runs with
 */
class ModulePackages(val nonEmptyPackages: List<PyPackage>?, val isIgnoredPackages: Boolean)

/** Null when the module has no Python interpreter. */
val Module.moduleToPackages: ModulePackages?
  get() {
    val sdk = PythonSdkUtil.findPythonSdk(this) ?: return null
    return ModulePackages(PyPackageManager.getInstance(sdk).packages?.takeIf { it.isNotEmpty() }, PythonSdkUtil.isRemote(sdk))
  }
