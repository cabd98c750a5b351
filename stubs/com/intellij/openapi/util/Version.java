// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A version of up to three numbers, major.minor.bugfix, ordered by them. */
public final class Version implements Comparable<Version> {
  private static final Pattern FORMAT = Pattern.compile("(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?.*");

  public final int major;
  public final int minor;
  public final int bugfix;

  public Version(int major, int minor, int bugfix) {
    this.major = major;
    this.minor = minor;
    this.bugfix = bugfix;
  }

  /** The version the text starts with, or null when it does not start with a number. */
  public static Version parseVersion(String text) {
    Matcher m = FORMAT.matcher(text);
    if (!m.matches()) return null;
    return new Version(Integer.parseInt(m.group(1)), m.group(2) == null ? 0 : Integer.parseInt(m.group(2)),
                       m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
  }

  @Override
  public int compareTo(Version o) {
    if (major != o.major) return Integer.compare(major, o.major);
    if (minor != o.minor) return Integer.compare(minor, o.minor);
    return Integer.compare(bugfix, o.bugfix);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Version v && compareTo(v) == 0;
  }

  @Override
  public int hashCode() {
    return (major * 31 + minor) * 31 + bugfix;
  }

  @Override
  public String toString() {
    return major + "." + minor + "." + bugfix;
  }
}
