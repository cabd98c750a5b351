package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.thinclient.protocol.ProjectProtocols

/** The protocol through which this guest project talks to its host. */
fun Project.getProtocol(): IProtocol = ProjectProtocols.getProtocol(this)
