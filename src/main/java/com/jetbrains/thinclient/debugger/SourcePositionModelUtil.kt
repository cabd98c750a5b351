package com.jetbrains.thinclient.debugger

import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.xdebugger.XDebuggerUtil
import com.intellij.xdebugger.XSourcePosition
import com.jetbrains.codeWithMe.model.CodeWithMeSourcePositionModel

/** The position the backend sent, in the client's file; null when the client has no such file. */
fun CodeWithMeSourcePositionModel.fromModel(): XSourcePosition? =
  LocalFileSystem.getInstance().findFileByPath(filePath)?.let { XDebuggerUtil.getInstance().createPosition(it, line) }
