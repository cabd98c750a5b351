// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi.formatter.xml;

/** The formatting settings of markup; the stand-in's formatter reads none of them. */
public class XmlFormattingPolicy {
}
