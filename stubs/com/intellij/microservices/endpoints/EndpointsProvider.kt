// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.microservices.endpoints

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

/** Supplies the endpoints view with groups of endpoints found in the project. */
interface EndpointsProvider<Group : Any, Endpoint : Any> {
  fun getEndpointGroups(project: Project, filter: EndpointsFilter): Iterable<Group>
  fun getEndpoints(group: Group): Iterable<Endpoint>
  /** One line naming the endpoint, as the view lists it. */
  fun getEndpointPresentation(group: Group, endpoint: Endpoint): String

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<EndpointsProvider<*, *>> = ExtensionPointName("com.intellij.microservices.endpointsProvider")
  }
}
