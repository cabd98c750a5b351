package com.intellij.ide.license;

import java.util.function.Supplier;

/** What gives a licence session its result when the session finishes. */
public final class SupplierWrapper {
    private final Supplier<?> supplier;

    public SupplierWrapper(Supplier<?> supplier) {
        this.supplier = supplier;
    }

    public Object get() {
        return supplier.get();
    }
}
