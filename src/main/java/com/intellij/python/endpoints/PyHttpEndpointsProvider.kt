/*
 * Hands the routers of every active HttpRouterProvider to the host's endpoints view: one group per root
 * router of a module, one endpoint per handler reachable from it through the routing tables, with the
 * full path its route builds.
 */
package com.intellij.python.endpoints

import com.intellij.microservices.endpoints.EndpointsFilter
import com.intellij.microservices.endpoints.EndpointsProvider
import com.intellij.microservices.endpoints.ModuleEndpointsFilter
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

/**
 * Turns each root router into a group, then finds its endpoints by walking the routing tables
 * depth first; each endpoint keeps the records it came through, its handler and the joined path.
 */
class PyHttpEndpointsProvider : EndpointsProvider<PyHttpEndpointsProvider.Group, PyHttpEndpointsProvider.Endpoint> {
  class Group(val provider: HttpRouterProvider, val rootRouter: HttpRouter)

  class Endpoint(val route: List<RoutingTableRecord>, val handler: HttpEndpointHandler, val path: String)

  /**
   * Only a module filter gives groups. A router whose pointer, element, file or virtual file is
   * null still passes the scope test, because the chain then yields null, which is not false.
   */
  override fun getEndpointGroups(project: Project, filter: EndpointsFilter): Iterable<Group> {
    if (filter !is ModuleEndpointsFilter) return emptyList()
    val scope = MiscellaneousEndpointsFilter(filter.module, filter.fromLibraries, filter.fromTests).contentSearchScope
    return EP_NAME.extensionList.filter { it.isActive(project) }.flatMap { provider ->
      provider.findRouters(filter.module)
        .filter { it.root && it.pointer?.element?.containingFile?.virtualFile?.let(scope::contains) != false }
        .map { Group(provider, it) }
    }
  }

  /**
   * The walk starts at the root's own prefix, with an empty route and a fresh visited set.
   */
  override fun getEndpoints(group: Group): Iterable<Endpoint> = collect(group.rootRouter, group.rootRouter.prefixPath, listOf(), mutableSetOf())

  private fun collect(router: HttpRouter, path: String, route: List<RoutingTableRecord>, visited: MutableSet<HttpRouter>): List<Endpoint> {
    // The visited set holds the routers on the current path and stops cycles. The removal after
    // the loop lets another branch reach the same router again, so a router mounted twice yields
    // its endpoints once per mount.
    if (!visited.add(router)) return emptyList()
    val result = router.endpointHandlers.map { Endpoint(route, it, joinPath(path, it.path)) }.toMutableList()
    for (record in router.routingTable) {
      // The child's path is the parent path, then the record's path, then the child's prefix:
      // "/api" with "v1" and "/users/" gives "/api/v1", then "/api/v1/users/".
      result += collect(record.nextRouter, joinPath(joinPath(path, record.path), record.nextRouter.prefixPath), route + record, visited)
    }
    visited.remove(router)
    return result
  }

  /**
   * The text is the comma-joined methods, a URL from the first authority and the parsed path, and
   * in brackets the root's title plus the handler's file name when its route resolves.
   */
  override fun getEndpointPresentation(group: Group, endpoint: Endpoint): String {
    val authority = group.provider.getAuthorities(group.rootRouter).firstOrNull()?.text
    val file = group.provider.resolveRenderedEndpointNavigationPointer(endpoint.route, endpoint.handler)?.element?.containingFile?.name
    return "${endpoint.handler.httpMethods.joinToString(",")} http://$authority${group.provider.pathSpecification.parsePath(endpoint.path)}" +
           " (${group.rootRouter.title}${file?.let { ", $it" } ?: ""})"
  }

  companion object {
    val EP_NAME: ExtensionPointName<HttpRouterProvider> = ExtensionPointName("com.intellij.python.endpoints.httpRouterProvider")

    /** Joins two path parts with exactly one slash between them. */
    fun joinPath(prefix: String, tail: String): String = when {
      // Only the seam is trimmed: ("", "x") gives "/x", ("/a/", "b/") gives "/a/b/", and an empty
      // tail keeps the prefix as it is.
      tail.isEmpty() -> prefix
      prefix.isEmpty() -> if (tail.startsWith("/")) tail else "/$tail"
      else -> prefix.trimEnd('/') + "/" + tail.trimStart('/')
    }
  }
}
