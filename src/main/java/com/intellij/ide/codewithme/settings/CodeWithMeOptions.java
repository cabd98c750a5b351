package com.intellij.ide.codewithme.settings;

import com.intellij.ide.codewithme.Option;
import javax.swing.JPanel;

/** The base of the sharing option panels: the model the panel shows, and the layout each panel builds. */
public abstract class CodeWithMeOptions<T> extends JPanel {
  private static Option[] options;

  protected final T model;
  protected final long key;

  protected CodeWithMeOptions(T model, long key) {
    this.model = model;
    this.key = key;
  }

  abstract void buildLayout(long key);

  /** The flow flag the option panels read: null on the plain path. */
  public static Option[] getOptions() {
    return options;
  }

  public static Option[] options() {
    return options;
  }
}
