// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.parser.LoaderContext;
import com.github.weisj.jsvg.view.FloatSize;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Renders an SVG image at a scale; the drawing is handed on to the jsvg library. */
public final class SVGLoader {
  private SVGLoader() {
  }

  public static Image load(URL url, float scale) throws IOException {
    try (InputStream stream = url.openStream()) {
      return load(stream, scale);
    }
  }

  public static Image load(InputStream stream, float scale) throws IOException {
    SVGDocument document = new com.github.weisj.jsvg.parser.SVGLoader().load(stream, null, LoaderContext.createDefault());
    if (document == null) throw new IOException("not an SVG image");
    FloatSize size = document.size();
    BufferedImage image = new BufferedImage(Math.max(1, Math.round(size.width * scale)),
                                            Math.max(1, Math.round(size.height * scale)), BufferedImage.TYPE_INT_ARGB);
    Graphics2D graphics = image.createGraphics();
    try {
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      graphics.scale(scale, scale);
      document.render(null, graphics);
    }
    finally {
      graphics.dispose();
    }
    return image;
  }
}
