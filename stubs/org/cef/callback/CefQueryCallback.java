// Stand-in of the host IDE API (the embedded browser of the IDE cannot be had here): only the members the project calls.
package org.cef.callback;

/** The answer to one query that a page sent to the IDE. */
public interface CefQueryCallback {
  void success(String response);

  void failure(int errorCode, String errorMessage);
}
