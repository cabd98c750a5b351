package com.intellij.account.proxy.errors;

/**
 * A failure of a call that goes through the account proxy.
 */
public class ProxyException extends RuntimeException {
}
