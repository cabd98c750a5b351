package com.intellij.scientific.py.tables.commands

import com.intellij.scientific.tables.DSTableDataException
import com.intellij.scientific.tables.api.DSTableCommandExecutor
import com.intellij.scientific.tables.api.TableCommand
import com.intellij.scientific.tables.api.TableCommandCodeProvider
import com.jetbrains.python.debugger.PyDebuggerException
import com.jetbrains.python.debugger.PyFrameAccessor

/** Runs table commands in a debugger frame: the command's code is executed there and what it prints is the answer. */
class DSFrameAccessorCommandExecutor(private val frameAccessor: PyFrameAccessor) : DSTableCommandExecutor {
  override fun executeCommand(tableCommand: TableCommand, codeProvider: TableCommandCodeProvider): String =
    try {
      frameAccessor.evaluate(codeProvider.getCommandCode(tableCommand), true, false).value
    }
    catch (e: PyDebuggerException) {
      throw DSTableDataException(e.message ?: "The table command failed")
    }

  override fun getDataAccessorClass(): String = frameAccessor.javaClass.name
}
