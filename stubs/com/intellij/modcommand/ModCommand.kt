// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.modcommand

/** A change an intention asks for, described rather than done; the mod-command executor carries it out. */
sealed interface ModCommand {
  companion object {
    /** A command that only shows [message] as an error. */
    @JvmStatic
    fun error(message: String): ModCommand = ModDisplayMessage(message, ModDisplayMessage.MessageKind.ERROR)
  }
}

/** Several commands run in order. */
class ModCompositeCommand(private val commands: List<ModCommand>) : ModCommand {
  fun commands(): List<ModCommand> = commands
}

/** Nothing to do. */
data object ModNothing : ModCommand

/** Shows a message. */
data class ModDisplayMessage(val messageText: String, val kind: MessageKind) : ModCommand {
  enum class MessageKind { INFORMATION, ERROR }
}

/** Lets the user choose one of several actions. */
class ModChooseAction : ModCommand

class ModCopyToClipboard : ModCommand

class ModOpenUrl : ModCommand

class ModCreateFile : ModCommand

class ModDeleteFile : ModCommand

class ModMoveFile : ModCommand

class ModHighlight : ModCommand

class ModNavigate : ModCommand

class ModStartRename : ModCommand

class ModStartTemplate : ModCommand

class ModUpdateFileText : ModCommand

class ModUpdateReferences : ModCommand

/** Shows the conflicts the change would bring, for the user to accept or cancel. */
class ModShowConflicts : ModCommand

/** Asks the user for options, then goes on with the command built from them. */
class ModEditOptions : ModCommand

/** Changes settings of the IDE rather than files. */
class ModUpdateSystemOptions : ModCommand

/** The context an intention's command was computed in. */
class ActionContext
