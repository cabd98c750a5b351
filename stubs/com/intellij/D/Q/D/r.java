// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.D.Q.D;

/** The exception type that the host's obfuscated flow checks throw; the project's filters rethrow it unchanged. */
public class r extends RuntimeException {
}
