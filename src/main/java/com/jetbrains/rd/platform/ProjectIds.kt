package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.util.userData

/** The id both sides know this project by; set when the project is one of a remote connection, null otherwise. */
var Project.rdProjectId: RdProjectId? by userData()

/** The open project that both sides know by this id, or null when none is open. */
fun RdProjectId.toProject(): Project? =
  com.intellij.openapi.project.ProjectManager.getInstance().openProjects.firstOrNull { it.rdProjectId == this }

/** The id both sides know this project by, or null when it is of no remote connection. */
@JvmName("getRdProjectIdOrNull")
fun Project.getRdProjectId(): RdProjectId? = rdProjectId

private val lastProjectId = java.util.concurrent.atomic.AtomicInteger()

/** The id both sides know this project by; a project of no remote connection yet gets a new one. */
fun Project.getOrCreateRdProjectId(): RdProjectId =
  rdProjectId ?: RdProjectId("project:${lastProjectId.incrementAndGet()}").also { rdProjectId = it }
