// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal

class CodeWithMeConnectionExtModel {
  val closeProjectsAndReturnToWelcomeScreen = Signal<Unit>()
  val leaveSession = Signal<Unit>()
  val closeProject = Signal<com.jetbrains.rd.ide.model.RdProjectId>()
}

val IProtocol.codeWithMeConnectionExtModel: CodeWithMeConnectionExtModel
  get() = getOrCreateExtension(CodeWithMeConnectionExtModel::class) { CodeWithMeConnectionExtModel() }
