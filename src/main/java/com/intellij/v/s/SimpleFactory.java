/*
 * Declares a package-private class that implements Itf and adds no members of its own, so every
 * Itf method must already have a body.
 */
package com.intellij.v.s;

class SimpleFactory implements Itf {}
