/*
 * Contract a framework integration implements to expose its HTTP routers: isActive gates it per
 * project and findRouters collects a module's routers. Icons, the URL path specification,
 * authorities and pointers for rendered endpoints complete it; logo, authorities and pointers have
 * defaults.
 */
package com.intellij.python.endpoints

import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.FrameworkUrlPathSpecification
import com.intellij.microservices.url.HttpUrlResolver
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import javax.swing.Icon

interface HttpRouterProvider {

  fun isActive(project: Project): Boolean
  val endpointIcon: Icon
  val webApplicationLogo: WebApplicationLogo get() = WebApplicationLogo.APP_NEUTRAL
  val pathSpecification: FrameworkUrlPathSpecification

  /**
   * The default ignores the given root router and always returns HttpUrlResolver.HTTP_AUTHORITY.
   */
  fun getAuthorities(rootRouter: HttpRouter): List<Authority.Exact> {
    return HttpUrlResolver.HTTP_AUTHORITY
  }

  /**
   * Annotated to run off the UI thread, so callers must invoke it from a background thread.
   */
  @RequiresBackgroundThread
  fun findRouters(module: Module): Collection<HttpRouter>

  /**
   * Default ignores the route and returns the handler's own pointer, which may be null.
   */
  fun resolveRenderedEndpointNavigationPointer(route: Collection<RoutingTableRecord>, handler: HttpEndpointHandler): SmartPsiElementPointer<PsiElement>? =
    handler.pointer

  fun resolveRenderedEndpointDocumentationPointer(route: Collection<RoutingTableRecord>, handler: HttpEndpointHandler): SmartPsiElementPointer<PsiElement>? =
    handler.pointer
}
