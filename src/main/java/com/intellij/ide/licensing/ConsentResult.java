package com.intellij.ide.licensing;

/**
 * The result of a licence option: it holds the consent store; its members are reached only through look-ups by number.
 */
public class ConsentResult {
}
