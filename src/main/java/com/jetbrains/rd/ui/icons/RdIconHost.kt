package com.jetbrains.rd.ui.icons

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon

/** Turns the icon models of a project's backend into icons. */
class RdIconHost(private val project: Project) {
  fun toIcon(model: IconModel?): Icon? = model?.toIdeaIcon(project)

  companion object {
    fun getInstance(project: Project): RdIconHost = RdIconHost(project)
  }
}
