// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.dnd;

public enum DnDAction { ADD, COPY, MOVE, LINK }
