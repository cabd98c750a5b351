package com.intellij.ide.license;

/** A result that a consent state holder starts from and hands to its listeners; its members are reached by number only. */
public interface ConsentResult {
    /** The result of a request that brought nothing. */
    static ConsentResult createEmpty() {
        return new ConsentResult() {
        };
    }
}
