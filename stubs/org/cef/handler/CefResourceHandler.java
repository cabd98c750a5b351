// Stand-in of the host IDE API (the embedded browser of the IDE cannot be had here): only the members the project calls.
package org.cef.handler;

import org.cef.callback.CefCallback;
import org.cef.misc.IntRef;
import org.cef.misc.StringRef;
import org.cef.network.CefRequest;
import org.cef.network.CefResponse;

/** Serves one resource request of the browser: opens it, gives the headers, then the body piece by piece. */
public interface CefResourceHandler {
  boolean processRequest(CefRequest request, CefCallback callback);

  void getResponseHeaders(CefResponse response, IntRef responseLength, StringRef redirectUrl);

  boolean readResponse(byte[] dataOut, int bytesToRead, IntRef bytesRead, CefCallback callback);

  void cancel();
}
