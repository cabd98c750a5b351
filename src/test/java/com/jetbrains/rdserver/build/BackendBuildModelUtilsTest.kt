/*
 * Converts hand-built build events into protocol models with toProtocolModel, given the project
 * and a build id. A start event must carry its descriptor as a BuildDescriptorModel. Its build and
 * event ids come out as protocol ids that the test reads back from the model instead of predicting
 * them. A message event keeps its kind, details and file position, and its missing parent is
 * filled in from the id mapping.
 */
package com.jetbrains.rdserver.build

import com.intellij.build.BuildDescriptor
import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.FileNavigatable
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.MessageEventResult
import com.intellij.build.events.StartBuildEvent
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.pom.Navigatable
import com.jetbrains.rd.ide.model.BuildDescriptorModel
import com.jetbrains.rd.ide.model.FilePositionModel
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.StartBuildEventModel
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Turning the IDE's build events into the models the client's build view shows. */
class BackendBuildModelUtilsTest {
  @Test
  fun `a build start carries its descriptor, and the build and event ids stay the same across events`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    // Auto focus is the only flag set on the descriptor, so of the model's three flags only the
    // last is expected to be true.
    val descriptor = DefaultBuildDescriptor("build", "Build", "/work", 100L).apply { isAutoFocusContent = true }
    val start = object : StartBuildEvent {
      override fun getBuildDescriptor(): BuildDescriptor = descriptor
      override fun getId(): Any = "build"
      override fun getParentId(): Any? = null
      override fun getEventTime() = 101L
      override fun getMessage() = "started"
    }

    // The build id passed here equals the event's own id, "build".
    val model = start.toProtocolModel(project, "build") as StartBuildEventModel
    // The protocol id is read from the model, so the assertions do not depend on how ids are
    // numbered.
    val buildId = model.buildId
    assertEquals(BuildDescriptorModel(buildId, "Build", "/work", 100L, false, false, true), model.buildDescriptor)
    // The build id and the event id are both buildId because the event and the build share the id
    // "build". The event time 101 and the message pass through unchanged.
    assertEquals(StartBuildEventModel(model.buildDescriptor, null, buildId, buildId, null, 101L, "started"), model)
  }

  @Test
  fun `a message keeps its kind and place, and one without a parent falls back to the first id`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    // The file is created on disk first so that the local file system can find it, and the !!
    // fails the test if it cannot.
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.createFile(dir.resolve("Main.java")))!!
    val message = object : MessageEvent {
      override fun getKind() = MessageEvent.Kind.WARNING
      override fun getGroup() = "javac"
      override fun getResult() = object : MessageEventResult {
        override fun getDetails() = "unchecked call"
      }
      override fun getNavigatable(project: Project): Navigatable = FileNavigatable(OpenFileDescriptor(project, file, 3, 7))
      override fun getId(): Any = "message"
      override fun getParentId(): Any? = null
      override fun getEventTime() = 102L
      override fun getMessage() = "unchecked"
    }

    val model = message.toProtocolModel(project, "build") as MessageEventModel
    assertEquals(MessageEventKind.Warning, model.kind)
    assertEquals(FilePositionModel(file.path, 3, 7), model.navigatable)
    assertEquals("unchecked call", model.details)
    // A message with no parent gets as its parentId the same id that converting it under build id
    // 0 gives as its build id.
    assertEquals(model.parentId, (message.toProtocolModel(project, 0) as MessageEventModel).buildId)
  }
}
