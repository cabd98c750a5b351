package com.intellij.ide.remote.ui;

import com.intellij.ide.common.consent.ConsentData;

/** The consent data that the remote action invoker's banner model shows. */
public class RemoteActionHost extends ConsentData {
}
