// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

/** A build as the client's build view shows it. */
data class BuildDescriptorModel(
  val id: Long,
  val title: String,
  val workingDir: String,
  val startTime: Long,
  val activateToolWindowWhenAdded: Boolean?,
  val activateToolWindowWhenFailed: Boolean?,
  val autoFocusContent: Boolean?,
)

/** A place in a file: its path, a line and a column. */
data class FilePositionModel(val path: String, val line: Int, val column: Int)

enum class MessageEventKind { Simple, Error, Warning, Statistics, Info }

enum class BuildResultKindModel { Success, Failure, Skipped, Other }

/** One build event sent to the client; the ids are the backend's ids of the build, the event and its parent. */
sealed class BuildEventModel

data class StartBuildEventModel(
  val buildDescriptor: BuildDescriptorModel, val consoleTextControlId: TextControlId?,
  val buildId: Long, val id: Long, val parentId: Long?, val eventTime: Long, val message: String,
) : BuildEventModel()

data class StartEventModel(
  val buildId: Long, val id: Long, val parentId: Long?, val eventTime: Long, val message: String,
) : BuildEventModel()

data class FinishBuildEventModel(
  val result: BuildResultKindModel,
  val buildId: Long, val id: Long, val parentId: Long?, val eventTime: Long, val message: String,
) : BuildEventModel()

data class FinishEventModel(
  val result: BuildResultKindModel,
  val buildId: Long, val id: Long, val parentId: Long?, val eventTime: Long, val message: String,
) : BuildEventModel()

data class MessageEventModel(
  val kind: MessageEventKind, val group: String, val navigatable: FilePositionModel?, val details: String?,
  val buildId: Long, val id: Long, val parentId: Long, val eventTime: Long, val message: String,
) : BuildEventModel()

data class OutputBuildEventModel(
  val isStdOut: Boolean,
  val buildId: Long, val id: Long, val parentId: Long?, val eventTime: Long, val message: String,
) : BuildEventModel()

data class ProgressBuildEventModel(
  val total: Long, val progress: Long, val unit: String,
  val buildId: Long, val id: Long, val parentId: Long?, val eventTime: Long, val message: String,
) : BuildEventModel()

data class PlainBuildEventModel(
  val buildId: Long, val id: Long, val parentId: Long?, val eventTime: Long, val message: String,
) : BuildEventModel()
