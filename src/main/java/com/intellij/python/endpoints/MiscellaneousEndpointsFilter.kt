/*
 * Endpoints filter that gets both of its search scopes from a ModuleEndpointsFilter built from the
 * same module, library and test flags. Each scope getter reads the wrapped filter on every access.
 */
package com.intellij.python.endpoints

import com.intellij.microservices.endpoints.ModuleEndpointsFilter
import com.intellij.microservices.endpoints.SearchScopeEndpointsFilter
import com.intellij.openapi.module.Module
import com.intellij.psi.search.GlobalSearchScope
import kotlin.ReplaceWith

class MiscellaneousEndpointsFilter(module: Module, fromLibraries: Boolean, fromTests: Boolean) : SearchScopeEndpointsFilter {
  /**
   * Created once per filter, so both scopes always come from the same module settings.
   */
  private val moduleEndpointsFilter = ModuleEndpointsFilter(module, fromLibraries, fromTests)
  override val transitiveSearchScope: GlobalSearchScope
    get() = moduleEndpointsFilter.transitiveSearchScope
  override val contentSearchScope: GlobalSearchScope
    get() = moduleEndpointsFilter.contentSearchScope

  /**
   * The deprecated scope returns the transitive scope, which is wider than the content scope.
   */
  @Deprecated("Use either [transitiveSearchScope] or [contentSearchScope] explicitly", ReplaceWith("transitiveSearchScope"))
  override val searchScope: GlobalSearchScope
    get() = transitiveSearchScope
}
