// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.base.RdBindableBase

/** The model of the open project on a client's connection; the project's own models stand as its extensions. */
class ProjectModel : RdBindableBase()

val IProtocol.projectModel: ProjectModel
  get() = getOrCreateExtension(ProjectModel::class) { ProjectModel() }
