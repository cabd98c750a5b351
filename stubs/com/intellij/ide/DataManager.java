// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import java.awt.Component;
import javax.swing.JComponent;

/** Gives the data context of a component: the data its JComponent ancestors keep as client properties. */
public class DataManager {
  private static final DataManager INSTANCE = new DataManager();

  public static DataManager getInstance() {
    return INSTANCE;
  }

  /** The data context of the focused component, once known. */
  public org.jetbrains.concurrency.Promise<DataContext> getDataContextFromFocusAsync() {
    org.jetbrains.concurrency.AsyncPromise<DataContext> promise = new org.jetbrains.concurrency.AsyncPromise<>();
    promise.setResult(getDataContext(java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()));
    return promise;
  }

  private static final Object DATA_PROVIDER = new Object();

  /** Makes the provider answer the data requests of the component and its descendants. */
  public static void registerDataProvider(JComponent component, com.intellij.openapi.actionSystem.DataProvider provider) {
    component.putClientProperty(DATA_PROVIDER, provider);
  }

  public static void removeDataProvider(JComponent component) {
    component.putClientProperty(DATA_PROVIDER, null);
  }

  public DataContext getDataContext(Component component) {
    return dataId -> {
      for (Component c = component; c != null; c = c.getParent()) {
        if (c instanceof JComponent) {
          Object provider = ((JComponent)c).getClientProperty(DATA_PROVIDER);
          Object value = provider != null ? ((com.intellij.openapi.actionSystem.DataProvider)provider).getData(dataId) : null;
          if (value == null) value = ((JComponent)c).getClientProperty(dataId);
          if (value != null) return value;
        }
      }
      return null;
    };
  }
}
