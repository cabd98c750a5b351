// Stand-in of the host IDE API (the embedded browser of the IDE cannot be had here): only the members the project calls.
package org.cef.browser;

import org.cef.handler.CefMessageRouterHandler;

/** Routes the queries of pages to the handlers added to it. */
public abstract class CefMessageRouter {
  /** The names of the page functions that send and cancel a query. */
  public static class CefMessageRouterConfig {
    public String jsQueryFunction;
    public String jsCancelFunction;
  }

  private final CefMessageRouterConfig config;

  protected CefMessageRouter(CefMessageRouterConfig config) {
    this.config = config;
  }

  public abstract boolean addHandler(CefMessageRouterHandler handler, boolean first);

  public abstract boolean removeHandler(CefMessageRouterHandler handler);

  public abstract void cancelPending(CefBrowser browser, CefMessageRouterHandler handler);

  public abstract void dispose();
}
