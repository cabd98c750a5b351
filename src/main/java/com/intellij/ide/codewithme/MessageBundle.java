package com.intellij.ide.codewithme;

import com.jetbrains.thinclient.CodeWithMeGuestBundle;

/** The texts of the sharing settings: they stand in the guest's bundle. */
public final class MessageBundle {
  private MessageBundle() {
  }

  public static String message(String key, long accessKey, Object[] params) {
    return CodeWithMeGuestBundle.message(key, params);
  }
}
