package com.jetbrains.ls.responses;

/**
 * A licence as the licence server describes it; its members are reached only through look-ups by number.
 */
public class License {
}
