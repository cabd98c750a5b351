// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import javax.swing.Icon;

public class Presentation {
  private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  private String text;
  private String description;
  private Icon icon;
  private boolean enabled = true;
  private boolean visible = true;

  public Presentation() {
  }

  public Presentation(String text) {
    this.text = text;
  }

  public Presentation clone() {
    Presentation copy = new Presentation(text);
    copy.description = description;
    copy.icon = icon;
    copy.enabled = enabled;
    copy.visible = visible;
    return copy;
  }

  public String getText() { return text; }

  public void setText(String text) {
    String old = this.text;
    this.text = text;
    changeSupport.firePropertyChange("text", old, text);
  }

  public String getDescription() { return description; }

  public void setDescription(String description) {
    String old = this.description;
    this.description = description;
    changeSupport.firePropertyChange("description", old, description);
  }

  public Icon getIcon() { return icon; }

  /**
   * Sets the icon without telling listeners in this stub, unlike IntelliJ's Presentation, which
   * fires an "icon" property change.
   */
  public void setIcon(Icon icon) { this.icon = icon; }

  public boolean isEnabled() { return enabled; }

  /**
   * No "enabled" property change reaches listeners in this stub, unlike IntelliJ's Presentation.
   */
  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public boolean isVisible() { return visible; }

  /**
   * No "visible" property change reaches listeners in this stub, unlike IntelliJ's Presentation.
   */
  public void setVisible(boolean visible) { this.visible = visible; }

  public void setEnabledAndVisible(boolean value) {
    enabled = value;
    visible = value;
  }

  public boolean isEnabledAndVisible() { return enabled && visible; }

  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> clientProperties = new java.util.concurrent.ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T getClientProperty(com.intellij.openapi.util.Key<T> key) {
    return (T)clientProperties.get(key);
  }

  /** Keeps the value under the key and tells the listeners, the key's name being the property's. */
  public <T> void putClientProperty(com.intellij.openapi.util.Key<T> key, T value) {
    Object old = value == null ? clientProperties.remove(key) : clientProperties.put(key, value);
    changeSupport.firePropertyChange(key.toString(), old, value);
  }

  /** Told of each change of the text or the description. */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }
}
