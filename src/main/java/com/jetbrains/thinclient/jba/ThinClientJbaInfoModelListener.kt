package com.jetbrains.thinclient.jba

import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.JbaInfoModel
import com.jetbrains.codeWithMe.model.jbaInfoModel
import com.jetbrains.thinclient.protocol.ProjectProtocols

/** Follows the account info the backend of [project] sends; [jbaInfoService] answers from the latest. */
class ThinClientJbaInfoModelListener(project: Project) {
  val jbaInfoService: JbaInfoModel = ProjectProtocols.getProtocol(project).jbaInfoModel
}
