package com.intellij.ide.licensing;

import com.intellij.account.proxy.errors.ProxyException;

/**
 * A licence that could not be written, as the owner of its asset context is told of it.
 */
public class AssetWriteException extends ProxyException {
}
