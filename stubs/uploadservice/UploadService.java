// Stand-in of the support upload service (the web service itself cannot be had here): a small working
// replacement on 127.0.0.1. PUT /upload/<name> stores the body and answers the address it can be read back
// from; GET on that address returns it. It keeps the files in memory.
package uploadservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class UploadService implements AutoCloseable {
  private final HttpServer server;
  private final Map<String, byte[]> files = new ConcurrentHashMap<>();

  private UploadService() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/upload/", this::upload);
    server.createContext("/files/", this::download);
  }

  /** Starts the service on a free port of 127.0.0.1. */
  public static UploadService start() throws IOException {
    UploadService service = new UploadService();
    service.server.start();
    return service;
  }

  /** Starts the service and points the setting support.upload.url at it (the launcher's -Dhost.start). */
  public static void main(String[] args) throws IOException {
    System.setProperty("support.upload.url", start().uploadUrl());
  }

  public String address() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public String uploadUrl() {
    return address() + "/upload";
  }

  private void upload(HttpExchange exchange) throws IOException {
    if (!"PUT".equals(exchange.getRequestMethod())) {
      answer(exchange, 405, new byte[0]);
      return;
    }
    String name = exchange.getRequestURI().getPath().substring("/upload/".length());
    String key = UUID.randomUUID() + "/" + name;
    files.put(key, exchange.getRequestBody().readAllBytes());
    answer(exchange, 201, (address() + "/files/" + key).getBytes(StandardCharsets.UTF_8));
  }

  private void download(HttpExchange exchange) throws IOException {
    byte[] content = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
    if (content == null) answer(exchange, 404, new byte[0]);
    else answer(exchange, 200, content);
  }

  private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
