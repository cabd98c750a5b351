package com.intellij.ide.license;

/**
 * The account of the client's licence session, whose sign-in its {@link AccountAuthManager} keeps; its members are
 * reached only through look-ups by number.
 */
final class ChannelFactory implements AccountHolder {
}
