// Stand-in of the host IDE API (the embedded browser of the IDE cannot be had here): only the members the project calls.
package org.cef.callback;

/** Tells the browser that an asynchronous request may go on, or is given up. */
public interface CefCallback {
  void Continue();

  void cancel();
}
