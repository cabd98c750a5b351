// Stand-in of the host IDE API (the embedded browser of the IDE cannot be had here): only the members the project calls.
package org.cef.network;

import java.util.Vector;

/** The body of a request, in elements. */
public abstract class CefPostData {
  /** Copies the body's elements into the vector. */
  public abstract void getElements(Vector<CefPostDataElement> elements);
}
