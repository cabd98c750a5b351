// Stand-in of the host IDE API (the embedded browser of the IDE cannot be had here): only the members the project calls.
package org.cef.network;

import java.util.Map;
import org.cef.handler.CefLoadHandler;

/** The response the browser is given for a request. */
public abstract class CefResponse {
  public abstract int getStatus();

  public abstract void setStatus(int status);

  public abstract String getMimeType();

  public abstract void setMimeType(String mimeType);

  public abstract void setHeaderByName(String name, String value, boolean overwrite);

  private CefLoadHandler.ErrorCode error;
  private String statusText;

  public CefLoadHandler.ErrorCode getError() {
    return error;
  }

  public void setError(CefLoadHandler.ErrorCode error) {
    this.error = error;
  }

  public String getStatusText() {
    return statusText;
  }

  public void setStatusText(String statusText) {
    this.statusText = statusText;
  }

  /** Sets each of the headers, over any of the same name. */
  public void setHeaderMap(Map<String, String> headerMap) {
    headerMap.forEach((name, value) -> setHeaderByName(name, value, true));
  }
}
