package com.intellij.ide.Q.r;

/** Failure of a licence handler while it is told of its replacement. */
class Db extends RuntimeException {
}
