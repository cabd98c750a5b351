package com.intellij.ide.remote.license;

/** The entity whose consent a consent holder keeps; its members are reached by number only. */
public interface ConsentEntity {
}
