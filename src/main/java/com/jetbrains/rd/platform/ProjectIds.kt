package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.util.userData

/** The id both sides know this project by; set when the project is one of a remote connection, null otherwise. */
var Project.rdProjectId: RdProjectId? by userData()
