// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util.text;

/** Builds HTML from text (escaped) and line breaks. */
public final class HtmlBuilder {
  private final StringBuilder html = new StringBuilder();

  public HtmlBuilder append(String text) {
    html.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    return this;
  }

  public HtmlBuilder append(HtmlChunk chunk) {
    html.append(chunk);
    return this;
  }

  public HtmlBuilder appendLink(String target, String text) {
    html.append("<a href=\"").append(target).append("\">").append(text).append("</a>");
    return this;
  }

  public HtmlBuilder br() {
    html.append("<br/>");
    return this;
  }

  /** The element with what was built as its content. */
  public HtmlChunk wrapWith(HtmlChunk element) { return element.withContent(html.toString()); }

  @Override
  public String toString() { return html.toString(); }
}
