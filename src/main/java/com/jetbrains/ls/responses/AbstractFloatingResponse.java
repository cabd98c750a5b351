package com.jetbrains.ls.responses;

/**
 * A response of the floating-licence server, whose other members are reached only through look-ups by number.
 */
public abstract class AbstractFloatingResponse extends AbstractResponse {
}
