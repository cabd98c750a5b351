// Stand-in of the host IDE (the IDE itself cannot be had here): the endpoints tool window, as an action
// that prints, for each module, the endpoints every registered EndpointsProvider finds. The launcher
// registers it as "Endpoints".
package com.intellij.microservices.endpoints

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.module.ModuleManager

class EndpointsViewAction : AnAction("Endpoints") {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    for (module in ModuleManager.getInstance(project).modules) {
      for (provider in EndpointsProvider.EP_NAME.extensionList) {
        @Suppress("UNCHECKED_CAST")
        provider as EndpointsProvider<Any, Any>
        for (group in provider.getEndpointGroups(project, ModuleEndpointsFilter(module, false, false))) {
          for (endpoint in provider.getEndpoints(group)) {
            println("[endpoints] " + provider.getEndpointPresentation(group, endpoint))
          }
        }
      }
    }
  }
}
