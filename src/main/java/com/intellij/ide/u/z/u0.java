package com.intellij.ide.u.z;

/** A start handler of the licence session that {@link uU} picks; it is run by number. */
final class u0 {
}
