// Stand-in of the host IDE API (the embedded browser of the IDE cannot be had here): only the members the project calls.
package org.cef.network;

import java.util.Map;

/** A request the browser makes. */
public abstract class CefRequest {
  public abstract String getUrl();

  public abstract String getMethod();

  /** Copies the request's headers into the map. */
  public abstract void getHeaderMap(Map<String, String> headerMap);

  /** The request's body, or null when it has none. */
  public abstract CefPostData getPostData();
}
