package com.jetbrains.thinclient.cef

import com.jetbrains.rd.ide.model.RdCefHeader
import com.jetbrains.rd.ide.model.RdCefRequest
import org.cef.network.CefRequest

/** The request as the backend is sent it. */
internal fun CefRequest.toModel(): RdCefRequest {
  val headerMap = HashMap<String, String>()
  getHeaderMap(headerMap)
  return RdCefRequest(url, method, headerMap.map { (name, value) -> RdCefHeader(name, value) })
}
