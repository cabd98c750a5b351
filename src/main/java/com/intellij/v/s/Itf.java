package com.intellij.v.s;

/**
 * The type that SimpleFactory implements; it declares no members.
 */
interface Itf {
}
