// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.toolWindow;

import com.intellij.openapi.wm.impl.InternalDecorator;
import java.awt.BorderLayout;
import javax.swing.JComponent;

/** The decorator of a tool window, with an optional header above its content. */
public class InternalDecoratorImpl extends InternalDecorator {
  private JComponent headerComponent;

  public InternalDecoratorImpl() {
    setLayout(new BorderLayout());
  }

  public JComponent getHeaderComponent() { return headerComponent; }

  public void setHeaderComponent(JComponent component) {
    if (headerComponent != null) remove(headerComponent);
    headerComponent = component;
    if (component != null) add(component, BorderLayout.NORTH);
    revalidate();
  }
}
