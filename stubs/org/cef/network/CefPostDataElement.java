// Stand-in of the host IDE API (the embedded browser of the IDE cannot be had here): only the members the project calls.
package org.cef.network;

/** One element of a request's body. */
public abstract class CefPostDataElement {
  public abstract int getBytesCount();

  /** Copies up to size bytes of the element into bytes and returns how many were copied. */
  public abstract int getBytes(int size, byte[] bytes);
}
