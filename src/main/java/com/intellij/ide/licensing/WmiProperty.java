package com.intellij.ide.licensing;

/**
 * The BIOS properties that the machine id helper reads through a WMI query on Windows.
 */
enum WmiProperty {
  Manufacturer, SerialNumber
}
