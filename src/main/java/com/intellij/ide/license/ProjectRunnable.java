package com.intellij.ide.license;

import com.intellij.ide.cache.ItemEntry;
import java.io.File;

/**
 * One participant of a licence session: the task it belongs to, the item it runs for and the plug-in (name and file)
 * it carries; its members are reached only through look-ups by number.
 */
public class ProjectRunnable {
  private final ProjectLicenseTask task;
  private final ItemEntry item;
  private final String pluginName;
  private final File pluginFile;

  public ProjectRunnable(long key, ProjectLicenseTask task, ItemEntry item, String pluginName, File pluginFile) {
    this.task = task;
    this.item = item;
    this.pluginName = pluginName;
    this.pluginFile = pluginFile;
  }
}
