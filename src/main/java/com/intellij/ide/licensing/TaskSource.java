package com.intellij.ide.licensing;

/** Where a sync session finds the licence blocks of an asset; its members are reached only through look-ups by number. */
interface TaskSource {
}
