package com.jetbrains.rdserver.options

import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableWithId
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.options.ex.Weighted
import com.intellij.openapi.options.newEditor.SettingsTreeView
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.ConfigurableGroupInfo
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.rd.platform.rdProjectId

/**
 * The backend's settings pages of one settings session (the IDE's and, with a project, the project's), each under
 * its id, and what the client is told of them.
 */
internal class BackendConfigurablesStorage(project: Project?) {
  private val groups = ShowSettingsUtilImpl.getConfigurableGroups(project, true).toList()

  val configurables: List<Configurable> = groups.flatMap { it.configurables.asList() }

  private val byId: Map<String, Configurable> = configurables.associateBy { it.configurableId }

  val configurablesInfos: List<ConfigurableInfo> = configurables.map { configurable ->
    ConfigurableInfo(
      id = configurable.configurableId,
      displayName = configurable.displayName,
      parentId = (configurable as? HierarchicalConfigurable)?.parentId,
      description = null,
      children = emptyList(),
      weight = (configurable as? Weighted)?.weight ?: 0,
      projectId = SettingsTreeView.prepareProject(null, configurable)?.rdProjectId,
      className = configurable.javaClass.name,
      isTopComponentProvider = configurable.asTopComponentProvider() != null,
    )
  }

  val groupInfos: List<ConfigurableGroupInfo> =
    groups.map { group -> ConfigurableGroupInfo(group.displayName, group.configurables.map { it.configurableId }) }

  fun getConfigurable(id: String): Configurable? = byId[id]
}

private val Configurable.configurableId: String
  get() = (this as? ConfigurableWithId)?.id ?: javaClass.name

/** The page as a provider of a top component, when it is one and has it now. */
internal fun Configurable.asTopComponentProvider(): Configurable.TopComponentProvider? =
  (this as? Configurable.TopComponentProvider)?.takeIf { it.isAvailable }
