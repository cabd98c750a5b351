/*
 * Converts IntelliJ build events into rd protocol models that can be sent over the wire. The
 * public extension dispatches on the event's concrete type and builds the matching model. It
 * passes the build id, the event id and the parent id through the project's ThreadSafeIdHolder
 * service to get Long ids. Private helpers translate descriptors, result kinds, message kinds and
 * file positions.
 */
package com.jetbrains.rdserver.build

import com.intellij.build.BuildDescriptor
import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.FileNavigatable
import com.intellij.build.events.BuildEvent
import com.intellij.build.events.EventResult
import com.intellij.build.events.FailureResult
import com.intellij.build.events.FinishBuildEvent
import com.intellij.build.events.FinishEvent
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.OutputBuildEvent
import com.intellij.build.events.ProgressBuildEvent
import com.intellij.build.events.SkippedResult
import com.intellij.build.events.StartBuildEvent
import com.intellij.build.events.StartEvent
import com.intellij.build.events.SuccessResult
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.jetbrains.rd.ide.model.BuildDescriptorModel
import com.jetbrains.rd.ide.model.BuildEventModel
import com.jetbrains.rd.ide.model.BuildResultKindModel
import com.jetbrains.rd.ide.model.FilePositionModel
import com.jetbrains.rd.ide.model.FinishBuildEventModel
import com.jetbrains.rd.ide.model.FinishEventModel
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.OutputBuildEventModel
import com.jetbrains.rd.ide.model.PlainBuildEventModel
import com.jetbrains.rd.ide.model.ProgressBuildEventModel
import com.jetbrains.rd.ide.model.StartBuildEventModel
import com.jetbrains.rd.ide.model.StartEventModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.codeWithMe.ThreadSafeIdHolder

/**
 * Branches are tried in order, so StartBuildEvent and FinishBuildEvent must stay above StartEvent
 * and FinishEvent, which they extend. Otherwise build-level events would lose their descriptor or
 * result kind. Every branch maps buildId, id and parentId through getIdFrom, so all events of one
 * build carry the same build-level id.
 */
fun BuildEvent.toProtocolModel(
  project: Project,
  buildId: Any,
  consoleTextControlId: TextControlId? = null
): BuildEventModel {

  return when (this) {
    is StartBuildEvent -> {
      val buildDescriptorModel = this.buildDescriptor.toProtocolModel(project)
      // Only the build-start model carries the console control id. It stays null when the caller
      // omits it.
      val id = consoleTextControlId
      val desIdTextBufferId = project.getIdFrom(buildId)
      val prId = project.getIdFrom(this.id)
      // Root events have no parent, so the parent id stays null instead of being mapped.
      val parentTextBufferId = this.parentId?.let { project.getIdFrom(it) }
      val eventTime = this.eventTime
      val message = this.message

      StartBuildEventModel(
        buildDescriptorModel,
        id,
        desIdTextBufferId,
        prId,
        parentTextBufferId,
        eventTime,
        message,
      )
    }
    is StartEvent -> {
      val desIdTextBufferId = project.getIdFrom(buildId)
      val prId = project.getIdFrom(this.id)
      val parentTextBufferId = this.parentId?.let { project.getIdFrom(it) }
      val eventTime = this.eventTime
      val message = this.message

      StartEventModel(
        desIdTextBufferId,
        prId,
        parentTextBufferId,
        eventTime,
        message,
      )
    }
    is FinishBuildEvent -> {
      val buildResultKindModel = this.result.toProtocolModel()
      val desIdTextBufferId = project.getIdFrom(buildId)
      val prId = project.getIdFrom(this.id)
      val parentTextBufferId = this.parentId?.let { project.getIdFrom(it) }
      val eventTime = this.eventTime
      val message = this.message

      FinishBuildEventModel(
        buildResultKindModel,
        desIdTextBufferId,
        prId,
        parentTextBufferId,
        eventTime,
        message,
      )
    }
    is FinishEvent -> {
      val buildResultKindModel = this.result.toProtocolModel()
      val desIdTextBufferId = project.getIdFrom(buildId)
      val prIdTextBufferId = project.getIdFrom(this.id)
      val parentTextBufferId = this.parentId?.let { project.getIdFrom(it) }
      val eventTime = this.eventTime
      val message = this.message

      FinishEventModel(
        buildResultKindModel,
        desIdTextBufferId,
        prIdTextBufferId,
        parentTextBufferId,
        eventTime,
        message,
      )
    }
    is MessageEvent -> {
      val messageEventKind = this.kind.toProtocolModel()
      val group = this.group
      // This is null when the event gives no navigatable, when it is not file-based, or when it
      // has no file descriptor.
      val navigatable = this.getNavigatable(project)?.let { it.toProtocolModel() }
      val detailed = this.result.details
      val desIdTextBufferId = project.getIdFrom(buildId)
      val prIdTextBufferId = project.getIdFrom(this.id)
      // Unlike the other branches, a message's parent id is required. A null parent is logged as
      // an error and replaced by 0. That 0 is then mapped through the id holder like any other
      // key, so the model still gets a Long parent id.
      val parentTextBufferId = project.getIdFrom(this.parentId.logIfNull(0))
      val eventTime = this.eventTime
      val message = this.message

      MessageEventModel(
        messageEventKind,
        group,
        navigatable,
        detailed,
        desIdTextBufferId,
        prIdTextBufferId,
        parentTextBufferId,
        eventTime,
        message,
      )
    }
    is OutputBuildEvent -> {
      val desIdTextBufferId = project.getIdFrom(buildId)
      val prIdTextBufferId = project.getIdFrom(this.id)
      val parentTextBufferId = this.parentId?.let { project.getIdFrom(it) }
      val eventTime = this.eventTime
      val message = this.message

      OutputBuildEventModel(
        this.isStdOut,
        desIdTextBufferId,
        prIdTextBufferId,
        parentTextBufferId,
        eventTime,
        message,
      )
    }
    is ProgressBuildEvent -> {
      val unit = this.unit
      val progress = this.progress
      val total = this.total
      val desIdTextBufferId = project.getIdFrom(buildId)
      val prIdTextBufferId = project.getIdFrom(this.id)
      val parentTextBufferId = this.parentId?.let { project.getIdFrom(it) }
      val eventTime = this.eventTime
      val message = this.message


      // The model takes total before progress and unit. Keep this argument order even though the
      // locals are read in a different order.
      ProgressBuildEventModel(
        total,
        progress,
        unit,
        desIdTextBufferId,
        prIdTextBufferId,
        parentTextBufferId,
        eventTime,
        message,
      )
    }
    else -> {
      // Any other BuildEvent keeps only its ids, time and message. Type-specific data is dropped.
      val desIdTextBufferId = project.getIdFrom(buildId)
      val prIdTextBufferId = project.getIdFrom(this.id)
      val parentTextBufferId = this.parentId?.let { project.getIdFrom(it) }
      val eventTime = this.eventTime
      val message = this.message

      PlainBuildEventModel(
        desIdTextBufferId,
        prIdTextBufferId,
        parentTextBufferId,
        eventTime,
        message,
      )
    }
  }
}

/**
 * The event object itself is the key. Ids are whatever ThreadSafeIdHolder.getId returns for that
 * object.
 */
private fun Project.getIdFrom(value: Any): Long {
  return service<ThreadSafeIdHolder>().getId(value)
}

/**
 * Only FileNavigatable with a non-null file descriptor yields a position. The file path, line and
 * column are copied as the descriptor holds them, so a line of 4 is sent as 4.
 */
private fun Navigatable.toProtocolModel(): FilePositionModel? {
  if (this !is FileNavigatable) return null
  return this.fileDescriptor?.let {
    FilePositionModel(it.file.path, it.line, it.column)
  }
}

/**
 * There is no else branch, so this mapping has to name every MessageEvent.Kind constant for the
 * when expression to compile.
 */
private fun MessageEvent.Kind.toProtocolModel(): MessageEventKind = when (this) {
  MessageEvent.Kind.SIMPLE -> MessageEventKind.Simple
  MessageEvent.Kind.ERROR -> MessageEventKind.Error
  MessageEvent.Kind.WARNING -> MessageEventKind.Warning
  MessageEvent.Kind.STATISTICS -> MessageEventKind.Statistics
  MessageEvent.Kind.INFO -> MessageEventKind.Info
}

/**
 * Any result other than success, failure or skipped becomes Other, with no further detail.
 */
private fun EventResult.toProtocolModel(): BuildResultKindModel = when (this) {
  is SuccessResult -> BuildResultKindModel.Success
  is FailureResult -> BuildResultKindModel.Failure
  is SkippedResult -> BuildResultKindModel.Skipped
  else -> BuildResultKindModel.Other
}

private fun BuildDescriptor.toProtocolModel(project: Project): BuildDescriptorModel {
  // For descriptors that are not DefaultBuildDescriptor, the cast gives null. All three
  // tool-window and focus flags are then sent as null rather than false.
  val defaultBuildDescriptor = this as? DefaultBuildDescriptor
  val activateToolWindowWhenAdded = defaultBuildDescriptor?.isActivateToolWindowWhenAdded
  val activateToolWindowWhenFailed = defaultBuildDescriptor?.isActivateToolWindowWhenFailed
  val autoFocusContent = defaultBuildDescriptor?.isAutoFocusContent
  // The descriptor id goes through the same id holder as event ids. That lets both sides match it
  // against the build id used in events.
  val id = project.getIdFrom(this.id)
  val title = this.title
  val workingDir = this.workingDir
  val startTime = this.startTime

  return BuildDescriptorModel(
    id,
    title,
    workingDir,
    startTime,
    activateToolWindowWhenAdded,
    activateToolWindowWhenFailed,
    autoFocusContent,
  )
}

// Returns the value itself, or logs an error and falls back to the given default when it is null
private fun <T> T?.logIfNull(defaultValue: T): T {
  // Errors are reported under the BuildHost logger, whatever the caller is.
  if (this == null) {
    logger<BuildHost>().error("null value was received")
    return defaultValue
  }
  return this
}
