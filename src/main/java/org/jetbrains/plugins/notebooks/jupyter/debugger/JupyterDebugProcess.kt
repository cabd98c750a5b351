/*
 * Attaches the pydev debugger to a running Jupyter kernel and adapts the Python debug process to
 * notebook cells. connect runs a silent Python snippet in the kernel that puts the helper
 * directories on sys.path and calls attach_to_debugger with this process's listening port. Once
 * the base class reports a connection, afterConnect hands the cell, session and output to the
 * connection notifier. Each loaded frame is passed, along with the PSI scope owner at the current
 * position, to an inline-variable callback for the notebook file. The companion builds the Python
 * command strings that set the latest cell id, turn tracing on or off and prune stale cell ids.
 */
package org.jetbrains.plugins.notebooks.jupyter.debugger

import com.intellij.execution.ui.ExecutionConsole
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XValueChildrenList
import com.jetbrains.python.PythonHelpersLocator
import com.jetbrains.python.codeInsight.controlflow.ScopeOwner
import com.jetbrains.python.codeInsight.dataflow.scope.ScopeUtil
import com.jetbrains.python.debugger.PyDebugProcess
import com.jetbrains.python.debugger.settings.PyDebuggerSettings
import com.jetbrains.python.helpersPro.PyHelpersProLocator
import java.lang.invoke.MethodHandles
import java.net.ServerSocket
import java.nio.file.Paths
import org.jetbrains.plugins.notebooks.core.impl.file.NotebookVirtualFile
import org.jetbrains.plugins.notebooks.jupyter.JupyterBundle
import org.jetbrains.plugins.notebooks.jupyter.actions.getVirtualFile
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.JupyterCellExecutionManager
import org.jetbrains.plugins.notebooks.jupyter.connections.ui.JupyterErrorReporter
import org.jetbrains.plugins.notebooks.jupyter.psi.JupyterCell
import org.jetbrains.plugins.notebooks.jupyter.variables.inline.JupyterInlineCallback
import org.jetbrains.plugins.notebooks.jupyter.variables.inline.JupyterInlineService
import org.jetbrains.plugins.notebooks.jupyter.variables.inline.getJupyterPythonPsiFile

class JupyterDebugProcess(session: XDebugSession,
                          serverSocket: ServerSocket,
                          executionConsole: ExecutionConsole,
                          jupyterDebugProcessHandler: JupyterDebugProcessHandler,
                          private val jupyterCell: JupyterCell,
                          private val connectionNotifier: DebugConnectionNotifier,
                          private val output: OutputConsumer?,
                          private val afterCellExecuted: () -> Unit) : PyDebugProcess(session, serverSocket, executionConsole, jupyterDebugProcessHandler, false) {

    var latestExecutedCell = jupyterCell
    /**
     * Stays null when the cell has no virtual file, and then loadFrame reports no frame changes.
     */
    private var inlineCallback: JupyterInlineCallback? = null

    /**
     * The port is read once at construction, and connect sends it to the kernel so that the
     * kernel-side helper connects back to this socket.
     */
    private val myLocalPort = serverSocket.localPort

    init {
        // This is set in the constructor, before any frame is loaded, so every position the
        // backend reports goes through the Jupyter converter.
        myPositionConverter = JupyterPositionConverter(project)
        val jupyterFile = jupyterCell.getVirtualFile()
        if (jupyterFile != null) {
            inlineCallback = JupyterInlineService.getInstance(project).getInlineCallback(jupyterFile)
        }
    }

    fun connect(cell: JupyterCell) {
        val portToConnect = myLocalPort

        // On failure the debug process handler is destroyed, so the session does not keep waiting
        // for a connection that cannot arrive, and then the error is shown and logged.
        JupyterCellExecutionManager.getInstance(project).executeCode(
            createPydevConnectionCommand(portToConnect),
            cell,
            onError = { e ->
                val handler = doGetProcessHandler()
                handler?.destroyProcess()
                JupyterErrorReporter.displayAndLogError(project, e)
            },
            useSilentExecution = true
        )
    }

    override fun afterConnect() {
        super.afterConnect()
        // The notifier is skipped when the base connect did not succeed, and it runs under a read
        // action.
        if (isConnected) {
            ApplicationManager.getApplication().runReadAction {
                connectionNotifier.executeAfterConnection(project, jupyterCell, session, output)
            }
        }
    }

    private fun getCurrentScopeOwner(): ScopeOwner? {
        return ReadAction.compute<ScopeOwner?, Throwable> {
            // This yields null when there is no current frame position or no Python PSI file for
            // it.
            currentFrameSourcePosition?.let { position ->
                val psiFile = getJupyterPythonPsiFile(project, position.file)
                val scopeElement = psiFile?.findElementAt(position.offset)
                ScopeUtil.getScopeOwner(scopeElement)
            }
        }
    }

    override fun loadFrame(): XValueChildrenList? {
        val result = super.loadFrame()
        // The inline callback is told only about non-null frames whose position resolves to a
        // scope owner, but the frame itself is always returned unchanged.
        if (result != null) {
            getCurrentScopeOwner()?.let { scopeOwner ->
                inlineCallback?.frameChanged(result, scopeOwner)
            }
        }
        return result
    }

    fun executeAfterCell() {
        afterCellExecuted()
    }

    override fun isSimplifiedView(): Boolean {
        return PyDebuggerSettings.getInstance().isSimplifiedView
    }

    override fun showWarning(warningId: String?) {
        super.showWarning(warningId)
        // The "jupyter" warning id adds a cell-changed notification on top of the warning the base
        // class shows.
        if (warningId == "jupyter") {
            showCellEditedBetweenSessions(project)
        }
    }

    companion object {
        val LOG = Logger.getInstance(MethodHandles.lookup().lookupClass())

        private fun showCellEditedBetweenSessions(project: Project) {
            NOTIFICATION_GROUP.createNotification(JupyterBundle.message("Jupyter.debugger.cell.changed.warning"), NotificationType.WARNING).notify(project)
        }

        fun showCellEditedDuringSession(project: Project) {
            NOTIFICATION_GROUP.createNotification(JupyterBundle.message("Jupyter.debugger.cell.changed.error"), NotificationType.ERROR).notify(project)
        }

        /**
         * For port 5678 the command is the sys.path setup, then the PYCHARM_DEBUG environment
         * variable only when debug logging is on, then attach_to_debugger(5678).
         */
        private fun createPydevConnectionCommand(portToConnect: Int) = buildString {
            append(createHelpersCommand())
            if (LOG.isDebugEnabled) {
                append("import os\n")
                append("os.environ['PYCHARM_DEBUG'] = 'True'\n")
            }
            append("""
        |import pydev_jupyter_utils
        |pydev_jupyter_utils.attach_to_debugger($portToConnect)
        |""".trimMargin())
        }

        fun createHelpersCommand(): String {
            val command = buildString {
                val helpersRoot = PythonHelpersLocator.getHelpersRoot()
                // The paths are escaped as for a character literal, so backslashes and quotes in
                // them don't break the single-quoted Python strings below.
                val helpersPath = StringUtil.escapeCharCharacters(Paths.get(helpersRoot.path, "pydev").toString())
                val helpersProPath = StringUtil.escapeCharCharacters(Paths.get(PyHelpersProLocator.getHelpersProRoot().path, "jupyter_debug").toString())
                append(PYDEV_COMMAND_PREFIX)
                append("""
        |import sys
        |if '$helpersPath' not in sys.path:
        |    sys.path.append('$helpersPath')
        |    sys.path.append('$helpersProPath')
        |""".trimMargin())
            }
            return command
        }

        /**
         * Every utility command in this companion starts with this marker line.
         */
        const val PYDEV_COMMAND_PREFIX = "# pydev_util_command\n"

        fun setLatestCellIdCommand(cellId: Int) = buildString {
            append(PYDEV_COMMAND_PREFIX)
            // The id is sent as a quoted string, so 3 becomes set_latest_cell_id('3').
            append("""
        |import pydev_jupyter_utils
        |pydev_jupyter_utils.set_latest_cell_id('$cellId')
        |""".trimMargin())
        }

        fun enableTracingCommand(project: Project, notebookFile: NotebookVirtualFile) = buildString {
            append(PYDEV_COMMAND_PREFIX)
            append("import pydev_jupyter_utils\npydev_jupyter_utils.enable_tracing()\n")
            // This first enables tracing, then passes the list of currently valid ids so the
            // kernel side can drop the others.
            append("""
        |pydev_jupyter_utils.remove_invalid_ids(${validCellIdsCommand(project, notebookFile)})
        |""".trimMargin())
        }

        /**
         * Each id is followed by a comma, so ids 1 and 4 give ['1', '4', ], which is still a valid
         * Python list, and no ids give [].
         */
        private fun validCellIdsCommand(project: Project, notebookFile: NotebookVirtualFile): String {
            val validCellIds = JupyterDebugCellIdManager.getInstance(project).getValidCellIds(notebookFile)
            return buildString {
                append("[")
                for (it in validCellIds) {
                    append("'$it', ")
                }
                append("]")
            }
        }

        fun disableTracingCommand() = buildString {
            append(PYDEV_COMMAND_PREFIX)
            append("import pydev_jupyter_utils\npydev_jupyter_utils.disable_tracing()\n")
        }
    }
}
