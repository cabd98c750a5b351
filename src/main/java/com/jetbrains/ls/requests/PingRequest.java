package com.jetbrains.ls.requests;

/**
 * A ping of the floating-licence server; its values are set through look-ups by number.
 */
public class PingRequest extends AbstractRequest {
}
