package com.intellij.ide.licensing;

/** The licence task a sync session runs for one asset; its members are reached only through look-ups by number. */
interface LicenseTask {
}
