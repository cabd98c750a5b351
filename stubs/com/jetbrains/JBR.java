// Stand-in of the host's runtime API (the IDE's own runtime cannot be had here): only the members the project calls.
package com.jetbrains;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;

/** The extra services of the host's runtime; here they are computed with the standard runtime. */
public final class JBR {
  private JBR() {
  }

  /** The standard runtime has no graphics utilities service, so callers keep their own graphics. */
  public static GraphicsUtils getGraphicsUtils() {
    return null;
  }

  public static FontMetricsAccessor getFontMetricsAccessor() {
    return new FontMetricsAccessor();
  }

  /** The metrics of a font in a given rendering context. */
  public static final class FontMetricsAccessor {
    public FontMetrics getMetrics(Font font, FontRenderContext context) {
      return new ContextMetrics(font, context);
    }

    /** The advance of one code point in the metrics' rendering context. */
    public float codePointWidth(FontMetrics metrics, int codePoint) {
      FontRenderContext context = ((ContextMetrics)metrics).context;
      return (float)metrics.getFont().createGlyphVector(context, Character.toChars(codePoint)).getGlyphMetrics(0).getAdvanceX();
    }
  }

  private static final class ContextMetrics extends FontMetrics {
    private final FontRenderContext context;

    ContextMetrics(Font font, FontRenderContext context) {
      super(font);
      this.context = context;
    }

    @Override
    public FontRenderContext getFontRenderContext() {
      return context;
    }
  }
}
