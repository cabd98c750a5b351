package com.intellij.python.pro.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Icons of the Python web-framework support, loaded from the plug-in's resources. */
public final class PythonUltimateIcons {
  private PythonUltimateIcons() { }

  private static Icon load(String path) {
    return new ImageIcon(PythonUltimateIcons.class.getResource(path));
  }

  public static final class Flask {
    public static final Icon FlaskLogo = load("/icons/python/flask.png");
  }
}
