// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.collectors.fus.fileTypes;

/** The host's usage collector of file types; the project names it only. */
public class FileTypeUsagesCollector {
}
