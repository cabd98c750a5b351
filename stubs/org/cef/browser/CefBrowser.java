// Stand-in of the host IDE API (the embedded browser of the IDE cannot be had here): only the members the project calls.
package org.cef.browser;

/** One browser instance. */
public interface CefBrowser {
  int getIdentifier();
}
