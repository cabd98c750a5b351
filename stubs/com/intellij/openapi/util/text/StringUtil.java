// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util.text;

public final class StringUtil {
  private StringUtil() { }

  /** Escapes backslashes, quotes and control characters so the text can stand inside a quoted literal. */
  public static String escapeCharCharacters(String s) {
    StringBuilder result = new StringBuilder();
    for (char c : s.toCharArray()) {
      switch (c) {
        case '\\' -> result.append("\\\\");
        case '\'' -> result.append("\\'");
        case '"' -> result.append("\\\"");
        case '\n' -> result.append("\\n");
        case '\r' -> result.append("\\r");
        case '\t' -> result.append("\\t");
        default -> result.append(c);
      }
    }
    return result.toString();
  }

  /** The text cut to maxLength characters, keeping its last suffixLength ones after an ellipsis. */
  public static String shortenTextWithEllipsis(String text, int maxLength, int suffixLength) {
    if (text.length() <= maxLength) return text;
    int prefixLength = Math.max(0, maxLength - suffixLength - 1);
    return text.substring(0, prefixLength) + "\u2026" + text.substring(text.length() - suffixLength);
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  /** The text with &, <, >, " and ' written as XML entities. */
  public static boolean isEmptyOrSpaces(String s) {
    return s == null || s.trim().isEmpty();
  }

  public static String escapeXmlEntities(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }
}
