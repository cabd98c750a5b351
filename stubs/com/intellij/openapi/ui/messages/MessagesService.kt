// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.messages

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import javax.swing.Icon

/** Shows message dialogs; this stand-in shows no window: it prints what the dialog would say and answers its first (default) option. */
open class MessagesService {
  open fun showMessageDialog(project: Project?, message: String?, title: String?, options: Array<String>, icon: Icon?,
                             doNotAskOption: DialogWrapper.DoNotAskOption?): Int {
    println("[dialog] $title: $message ${options.joinToString(prefix = "[", postfix = "]")}")
    return 0
  }

  companion object {
    private val instance = MessagesService()

    fun getInstance(): MessagesService = instance
  }
}
