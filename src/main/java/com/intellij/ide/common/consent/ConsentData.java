package com.intellij.ide.common.consent;

/** The consent data that a banner model shows. */
public class ConsentData {
}
