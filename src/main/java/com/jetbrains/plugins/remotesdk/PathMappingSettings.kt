package com.jetbrains.plugins.remotesdk

import com.intellij.openapi.project.Project
import com.intellij.util.PathMapping
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager
import com.jetbrains.plugins.webDeployment.config.WebServerConfig

/** Saves the path mappings of a deployment server of the project: in place of its mappings, or added to them. */
fun savePathMappingSettings(project: Project, serverConfig: WebServerConfig, mappings: List<PathMapping>, replace: Boolean) {
  val manager = GroupedServersConfigManager.getInstance(project)
  val kept = if (replace) emptyList() else manager.getPathMappings(serverConfig.id)
  manager.setPathMappings(serverConfig.id, (kept + mappings).distinct())
}
