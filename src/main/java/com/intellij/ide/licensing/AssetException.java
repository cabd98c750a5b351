package com.intellij.ide.licensing;

/**
 * A licence that could not be written to its {@link AssetStore}.
 */
final class AssetException extends AssetWriteException {
    private final AssetStore store;

    AssetException(AssetStore store, Throwable cause) {
        this.store = store;
        initCause(cause);
    }
}
