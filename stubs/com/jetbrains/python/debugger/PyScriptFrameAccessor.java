// Stand-in of the host IDE (its Python debugger cannot be had here): the frame of a program stopped at the end
// of a script. Each evaluation runs the script, then the code, in a new interpreter process (python3 on PATH,
// or the "python.sdk.home" system property).
package com.jetbrains.python.debugger;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class PyScriptFrameAccessor implements PyFrameAccessor {
  private final String script;

  public PyScriptFrameAccessor(String script) { this.script = script; }

  @Override
  public PyDebugValue evaluate(String expression, boolean execute, boolean doTrunc) throws PyDebuggerException {
    String code = script + "\n" + (execute ? expression : "print(repr(" + expression + "))");
    try {
      Process process = new ProcessBuilder(System.getProperty("python.sdk.home", "python3"), "-c", code).redirectErrorStream(true).start();
      String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) throw new PyDebuggerException(output);
      return new PyDebugValue(output);
    }
    catch (java.io.IOException e) {
      throw new PyDebuggerException(e.toString());
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new PyDebuggerException(e.toString());
    }
  }
}
