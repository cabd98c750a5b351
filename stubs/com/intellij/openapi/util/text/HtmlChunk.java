// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util.text;

/** A piece of HTML: an element with its content, rendered by toString. */
public class HtmlChunk {
  private final String tag;
  private final String content;

  HtmlChunk(String tag, String content) {
    this.tag = tag;
    this.content = content;
  }

  public static HtmlChunk html() { return new HtmlChunk("html", ""); }

  public static HtmlChunk body() { return new HtmlChunk("body", ""); }

  public static Element tag(String tag) { return new Element(tag, ""); }

  /** An element whose content can be added to. */
  public static final class Element extends HtmlChunk {
    Element(String tag, String content) { super(tag, content); }

    public Element addRaw(String html) { return new Element(tagName(), contentText() + html); }
  }

  String tagName() { return tag; }

  String contentText() { return content; }

  /** Text that is already HTML, with no element around it. */
  public static HtmlChunk raw(String html) { return new HtmlChunk(null, html); }

  public static HtmlChunk div(String style) { return new HtmlChunk("div style=\"" + style + "\"", ""); }

  public HtmlChunk wrapWith(HtmlChunk element) { return element.withContent(toString()); }

  HtmlChunk withContent(String html) { return new HtmlChunk(tag, content + html); }

  @Override
  public String toString() { return tag == null ? content : "<" + tag + ">" + content + "</" + tag.split(" ")[0] + ">"; }
}
