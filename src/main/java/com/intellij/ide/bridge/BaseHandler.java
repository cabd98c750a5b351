package com.intellij.ide.bridge;

/** The permissions model of a guest connection: its banners, its role, and the cancelling of the request. */
public interface BaseHandler extends BannerModel, ConnectionRole {
  void cancel();
}
