// Stand-in of the host IDE API (the embedded browser of the IDE cannot be had here): only the members the project calls.
package org.cef.browser;

/** One frame of a page in a browser. */
public interface CefFrame {
}
