// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.inspections;

import com.intellij.codeInspection.LocalInspectionTool;

/** An inspection of Python files. */
public abstract class PyInspection extends LocalInspectionTool {
}
