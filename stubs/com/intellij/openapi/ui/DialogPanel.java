// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.swing.JPanel;

/** A panel whose fields are bound to settings: reset fills the fields, apply stores them. */
public class DialogPanel extends JPanel {
  private final List<Runnable> applies = new ArrayList<>();
  private final List<Runnable> resets = new ArrayList<>();
  private final List<BooleanSupplier> modified = new ArrayList<>();
  private final List<kotlin.jvm.functions.Function0<ValidationInfo>> validateCallbacks = new ArrayList<>();

  /** The checks run before apply; each gives the problem it finds, or null. */
  public List<kotlin.jvm.functions.Function0<ValidationInfo>> getValidateCallbacks() { return validateCallbacks; }

  /** Joins one field to its setting. */
  public void addBinding(Runnable apply, Runnable reset, BooleanSupplier isModified) {
    applies.add(apply);
    resets.add(reset);
    modified.add(isModified);
  }

  public void apply() { applies.forEach(Runnable::run); }

  public void reset() { resets.forEach(Runnable::run); }

  public boolean isModified() {
    for (BooleanSupplier m : modified) if (m.getAsBoolean()) return true;
    return false;
  }
}
