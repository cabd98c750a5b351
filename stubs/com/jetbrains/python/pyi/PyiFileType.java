// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.pyi;

import com.jetbrains.python.PythonFileType;

/** Python stub files (.pyi); PythonFileType registers their parser. */
public final class PyiFileType extends PythonFileType {
  public static final PyiFileType INSTANCE = new PyiFileType();

  private PyiFileType() { }

  @Override
  public String getName() { return "PythonStub"; }

  @Override
  public String getDefaultExtension() { return "pyi"; }
}
