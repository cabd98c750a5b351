package com.jetbrains.django.model.modelApi

import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ModuleRootManager
import com.jetbrains.python.packaging.PyPackage
import com.jetbrains.python.packaging.PyPackageManager
import com.jetbrains.python.packaging.PyRequirement

/** What the Django installed for a module offers, read from the packages of the module's interpreter. */
class DjangoModelApi private constructor(private val packages: List<PyPackage>) {
  /** Whether the installed Django meets the requirement. */
  fun isDjangoPackageMatches(requirement: PyRequirement): Boolean = requirement.match(packages) != null

  /** The API, or why there is none. */
  sealed class CreationResult {
    class Success(val api: DjangoModelApi) : CreationResult()
    class Failure(val reason: String) : CreationResult()

    val successOrNull: DjangoModelApi? get() = (this as? Success)?.api
  }

  companion object {
    /** Fails when the module has no interpreter, its packages cannot be listed, or Django is not among them. */
    @JvmStatic
    fun create(module: Module): CreationResult {
      val sdk = ModuleRootManager.getInstance(module).sdk ?: return CreationResult.Failure("No Python interpreter for ${module.name}")
      val packages = PyPackageManager.getInstance(sdk).packages ?: return CreationResult.Failure("Cannot list the packages of ${sdk.homePath}")
      if (packages.none { it.name.equals("django", ignoreCase = true) }) return CreationResult.Failure("Django is not installed in ${sdk.homePath}")
      return CreationResult.Success(DjangoModelApi(packages))
    }
  }
}
