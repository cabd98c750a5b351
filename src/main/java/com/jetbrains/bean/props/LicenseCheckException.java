package com.jetbrains.bean.props;

/**
 * A licence-server response whose signature does not check out.
 */
public class LicenseCheckException extends Exception {
}
