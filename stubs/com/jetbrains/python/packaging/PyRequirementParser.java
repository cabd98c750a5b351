// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.packaging;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads a requirement line such as "Django>=1.7". */
public final class PyRequirementParser {
  private static final Pattern LINE = Pattern.compile("\\s*([A-Za-z0-9][A-Za-z0-9._-]*)\\s*(?:(==|!=|>=|<=|>|<)\\s*([A-Za-z0-9.]+))?\\s*");

  private PyRequirementParser() { }

  /** The requirement, or null when the line is not one. */
  public static PyRequirement fromLine(String line) {
    Matcher m = LINE.matcher(line);
    return m.matches() ? new PyRequirement(m.group(1), m.group(2), m.group(3)) : null;
  }
}
