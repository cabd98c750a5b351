package com.intellij.ide.common;

/** A handler slot of the banner model bridge. */
public class Option {
}
