package com.jetbrains.bean.props;

/**
 * A sign-in provider as the account service's settings list it (its id, name, sign-in address and icon); its members
 * are reached only through look-ups by number.
 */
public interface ConfigItem {
}
