package com.jetbrains.thinclient.protocol

import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import java.util.WeakHashMap

/** The protocol through which each guest project talks to its host, one a project. */
object ProjectProtocols {
  private val protocols = WeakHashMap<Project, IProtocol>()

  fun getProtocol(project: Project): IProtocol = synchronized(protocols) {
    protocols.getOrPut(project) { Protocol(project.name) }
  }
}
