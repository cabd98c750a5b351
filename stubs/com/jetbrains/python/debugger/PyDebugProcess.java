// Stand-in of the host IDE API (the IDE's Python debugger cannot be had here): only the members the project calls.
// It accepts the debugged process's connection and keeps the frame it is stopped at; the pydev protocol itself is
// the host's and is not rebuilt.
package com.jetbrains.python.debugger;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.jetbrains.python.debugger.settings.PyDebuggerSettings;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class PyDebugProcess {
  private static final Logger LOG = Logger.getInstance(PyDebugProcess.class);

  private final XDebugSession mySession;
  private final ServerSocket myServerSocket;
  private final ExecutionConsole myExecutionConsole;
  private final ProcessHandler myProcessHandler;
  private final boolean myMultiProcess;
  protected PyPositionConverter myPositionConverter;
  private volatile Socket myConnection;
  private volatile XSourcePosition myFramePosition;
  private volatile XValueChildrenList myFrameValues;

  public PyDebugProcess(XDebugSession session, ServerSocket serverSocket, ExecutionConsole executionConsole,
                        ProcessHandler processHandler, boolean multiProcess) {
    mySession = session;
    myServerSocket = serverSocket;
    myExecutionConsole = executionConsole;
    myProcessHandler = processHandler;
    myMultiProcess = multiProcess;
  }

  public XDebugSession getSession() { return mySession; }

  public Project getProject() { return mySession.getProject(); }

  /** Starts waiting on the server socket for the debugged process; once it connects, afterConnect runs. */
  public void sessionInitialized() {
    Thread thread = new Thread(() -> {
      try {
        myConnection = myServerSocket.accept();
      }
      catch (IOException e) {
        LOG.info("The debugged process did not connect: " + e);
      }
      afterConnect();
    }, "Python debugger connection");
    thread.setDaemon(true);
    thread.start();
  }

  protected void afterConnect() { }

  public boolean isConnected() {
    Socket connection = myConnection;
    return connection != null && connection.isConnected() && !connection.isClosed();
  }

  protected ProcessHandler doGetProcessHandler() { return myProcessHandler; }

  /** Called when the debugged process stops: the position and values of the frame it stopped in. */
  public void suspended(XSourcePosition position, XValueChildrenList values) {
    myFramePosition = position;
    myFrameValues = values;
  }

  public XSourcePosition getCurrentFrameSourcePosition() { return myFramePosition; }

  /** The values of the current frame; null while the process runs. */
  public XValueChildrenList loadFrame() { return myFramePosition == null ? null : myFrameValues; }

  public boolean isSimplifiedView() { return PyDebuggerSettings.getInstance().isSimplifiedView(); }

  public void showWarning(String warningId) {
    LOG.warn("Debugger warning: " + warningId);
  }
}
