// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.microservices.endpoints

import com.intellij.openapi.module.Module
import com.intellij.psi.search.GlobalSearchScope

interface EndpointsFilter

interface SearchScopeEndpointsFilter : EndpointsFilter {
  val transitiveSearchScope: GlobalSearchScope
  val contentSearchScope: GlobalSearchScope

  @Deprecated("Use either [transitiveSearchScope] or [contentSearchScope] explicitly", ReplaceWith("transitiveSearchScope"))
  val searchScope: GlobalSearchScope
}

/** The files of one module, with its libraries when asked. */
open class ModuleEndpointsFilter(val module: Module, val fromLibraries: Boolean, val fromTests: Boolean) : SearchScopeEndpointsFilter {
  override val transitiveSearchScope: GlobalSearchScope
    get() = if (fromLibraries) GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, fromTests) else GlobalSearchScope.moduleScope(module)
  override val contentSearchScope: GlobalSearchScope
    get() = GlobalSearchScope.moduleScope(module)

  @Deprecated("Use either [transitiveSearchScope] or [contentSearchScope] explicitly", ReplaceWith("transitiveSearchScope"))
  override val searchScope: GlobalSearchScope
    get() = transitiveSearchScope
}
