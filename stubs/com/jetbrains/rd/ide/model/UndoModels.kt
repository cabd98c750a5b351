// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

/** The group of a command, which tells the client's undo which commands it merges. */
abstract class RdCmdGroupId

/** An undo-transparent command. */
class RdTrnspGroupId : RdCmdGroupId()

/** The editor's editing commands. */
class RdEdtGroupId : RdCmdGroupId()

/** The editor's deleting commands. */
class RdDelGroupId : RdCmdGroupId()

data class RdStringGroupId(val value: String) : RdCmdGroupId()

data class RdIntGroupId(val value: Int) : RdCmdGroupId()

/** The commands of one document, by its file. */
data class RdDocGroupId(val fileId: RdFileId) : RdCmdGroupId()

/** An undo (or redo) done on the backend, in the editor [textControlId] or globally. */
data class RdUndoGroupId(val textControlId: TextControlId?, val isUndo: Boolean) : RdCmdGroupId()

/** A step of a command that the backend tells the client's undo about. */
abstract class RdPatchCmdDescriptor

data class RdPatchCmdDescriptorStart(val name: String, val groupId: RdCmdGroupId?, val projectId: RdProjectId) : RdPatchCmdDescriptor()

data class RdPatchCmdDescriptorUpdate(val name: String, val groupId: RdCmdGroupId?, val projectId: RdProjectId) : RdPatchCmdDescriptor()

data class RdPatchCmdDescriptorFinish(val projectId: RdProjectId) : RdPatchCmdDescriptor()

/** An undoable action of the command, of [type], on the client's files [documents] (null: of no document). */
data class RdPatchUndoableActionUpdate(val type: String, val documents: List<RdFileId>?, val isGlobal: Boolean, val projectId: RdProjectId) : RdPatchCmdDescriptor()

/** A command step carried in a patch. */
data class RdCmdItem(val descriptor: RdPatchCmdDescriptor) : RdPatchItem()
