// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * There is no browser here: browse prints the address and, for an http(s) address on this machine, visits it
 * once (a GET, as a browser opening the page would), printing the status the page answered with. Other
 * hosts are not visited.
 */
public final class BrowserUtil {
  /** Every address opened, in order. */
  public static final List<String> OPENED = new CopyOnWriteArrayList<>();

  public static void browse(String url) {
    OPENED.add(url);
    System.out.println("[browser] " + url);
    if (!url.startsWith("http://") && !url.startsWith("https://")) return;
    try {
      String host = URI.create(url).getHost();
      if (!"127.0.0.1".equals(host) && !"localhost".equals(host)) return;
      HttpResponse<InputStream> response = HttpClient.newHttpClient()
        .send(HttpRequest.newBuilder(URI.create(url)).GET().build(), HttpResponse.BodyHandlers.ofInputStream());
      response.body().close();
      System.out.println("[browser] " + response.statusCode() + " " + url);
    }
    catch (IOException | IllegalArgumentException e) {
      System.out.println("[browser] cannot open " + url + ": " + e.getMessage());
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public static void browse(URI uri) { browse(uri.toString()); }
}
