package com.intellij.ide.bridge;

/** What runs the actions of a banner request on the remote side; its members are reached by number only. */
interface RemoteActionTarget {
}
