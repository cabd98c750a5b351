// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util;

/** An object that other code may keep its own data with. */
public interface UserDataHolder {
}
