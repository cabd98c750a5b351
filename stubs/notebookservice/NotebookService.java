// Stand-in of the notebook service (the web service itself cannot be had here): a small working replacement
// that serves, on 127.0.0.1, the calls the plug-in's HTTP client makes. It keeps in memory the sign-in
// tokens, the workbooks created and synced, and the published notebooks, and answers from what it stored.
// Sign-in is a plain stand-in: any email entered is accepted, and a publishing token is confirmed as soon
// as its confirmation page is opened, for the last email signed in.
package notebookservice;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class NotebookService implements AutoCloseable {
  /** The prefix of the publishing calls, below the service address. */
  public static final String PUBLISHING_PATH = "/view";

  private record Workbook(String owner, String name, String json, List<String> patches) { }

  private static final class PublishingToken {
    final String value = UUID.randomUUID().toString();
    final long creationDate = System.currentTimeMillis();
    String confirmationToken = UUID.randomUUID().toString();
    String ownerId;
    Long confirmationDate;
  }

  private static final class Notebook {
    final String id;
    final String owner;
    boolean isPublic;
    String filename;
    byte[] content;

    Notebook(String id, String owner) {
      this.id = id;
      this.owner = owner;
    }
  }

  private final Gson gson = new Gson();
  private final HttpServer server;
  private final Map<String, String> apiTokens = new ConcurrentHashMap<>();
  private final Map<String, Workbook> workbooks = new ConcurrentHashMap<>();
  private final Map<String, PublishingToken> publishingTokens = new ConcurrentHashMap<>();
  private final Map<String, Notebook> notebooks = new ConcurrentHashMap<>();
  private final AtomicInteger ids = new AtomicInteger();
  private volatile String lastEmail = "local-user";

  private NotebookService() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
  }

  /** Starts the service on a free port of 127.0.0.1. */
  public static NotebookService start() throws IOException {
    NotebookService service = new NotebookService();
    service.server.start();
    return service;
  }

  /** The service address, for instance http://127.0.0.1:40123. */
  public String getUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

  /** The address of the publishing calls. */
  public String getPublishingUrl() { return getUrl() + PUBLISHING_PATH; }

  @Override
  public void close() { server.stop(0); }

  /**
   * Starts the service and points the plug-in at it through the system properties datalore.endpoint and
   * datalore.publishing.endpoint (the launcher starts it this way with -Dhost.start=notebookservice.NotebookService).
   */
  public static void main(String[] args) throws IOException {
    NotebookService service = start();
    System.setProperty("datalore.endpoint", service.getUrl());
    System.setProperty("datalore.publishing.endpoint", service.getPublishingUrl());
    System.out.println("[notebook service] serving on " + service.getUrl());
  }

  private void handle(HttpExchange exchange) throws IOException {
    try (exchange) {
      try {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String method = exchange.getRequestMethod();
        if (path.startsWith(PUBLISHING_PATH + "/")) publishing(exchange, method, path.substring(PUBLISHING_PATH.length()), query, body);
        else workbooks(exchange, method, path, query, body);
      }
      catch (RuntimeException e) {
        send(exchange, 400, "Bad request: " + e.getMessage());
      }
    }
  }

  private void workbooks(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws IOException {
    if (method.equals("POST") && path.equals("/auth_token")) {
      JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
      String email = request.has("email") ? request.get("email").getAsString().trim() : "";
      if (email.isEmpty()) {
        send(exchange, 400, "{\"token\":null,\"resultCode\":\"NO_EMAIL\"}");
        return;
      }
      String token = UUID.randomUUID().toString();
      apiTokens.put(token, email);
      lastEmail = email;
      send(exchange, 200, "{\"token\":\"" + token + "\",\"resultCode\":\"OK\"}");
      return;
    }
    if (path.startsWith("/workbook/") && method.equals("GET")) {
      Workbook workbook = workbooks.get(path.substring("/workbook/".length()));
      if (workbook == null) send(exchange, 404, "No such workbook");
      else send(exchange, 200, "Workbook " + workbook.name() + " of " + workbook.owner() + ", " + workbook.patches().size() + " changes synced\n" + workbook.json());
      return;
    }
    String owner = apiTokens.get(query.getOrDefault("token", ""));
    if (owner == null) {
      send(exchange, 403, "Not signed in");
      return;
    }
    if (method.equals("POST") && path.equals("/create_workbook")) {
      Map<String, Part> parts = multipart(exchange, body);
      Part part = parts.get("workbook");
      if (part == null) throw new IllegalArgumentException("no workbook part");
      String json = new String(part.content(), StandardCharsets.UTF_8);
      JsonObject workbook = JsonParser.parseString(json).getAsJsonObject();
      if (!workbook.has("version") || !workbook.has("data")) throw new IllegalArgumentException("not a workbook");
      String syncId = "r" + ids.incrementAndGet() + "/f" + ids.incrementAndGet();
      workbooks.put(syncId, new Workbook(owner, part.filename(), json, new ArrayList<>()));
      send(exchange, 201, syncId);
    }
    else if (method.equals("PATCH") && path.equals("/pycharm")) {
      Workbook workbook = workbooks.get(query.get("rootId") + "/" + query.get("fileId"));
      if (workbook == null || !workbook.owner().equals(owner)) send(exchange, 404, "No such workbook");
      else {
        workbook.patches().add(new String(body, StandardCharsets.UTF_8));
        send(exchange, 200, "");
      }
    }
    else send(exchange, 404, "Not found");
  }

  private void publishing(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws IOException {
    if (path.equals("/api/token")) {
      String value = query.get("token");
      if (value == null && method.equals("GET")) {
        PublishingToken token = new PublishingToken();
        publishingTokens.put(token.value, token);
        send(exchange, 200, tokenJson(token));
        return;
      }
      PublishingToken token = value == null ? null : publishingTokens.get(value);
      if (token == null) send(exchange, 404, "No such token");
      else if (method.equals("DELETE")) {
        publishingTokens.remove(value);
        send(exchange, 200, "");
      }
      else send(exchange, 200, tokenJson(token));
      return;
    }
    if (path.equals("/confirm_token")) {
      String confirmation = query.getOrDefault("confirmationToken", "");
      for (PublishingToken token : publishingTokens.values()) {
        if (confirmation.equals(token.confirmationToken)) {
          token.ownerId = lastEmail;
          token.confirmationDate = System.currentTimeMillis();
          token.confirmationToken = null;
          send(exchange, 200, "Signed in as " + token.ownerId);
          return;
        }
      }
      send(exchange, 404, "No such confirmation");
      return;
    }
    if (path.startsWith("/notebook/")) {
      Notebook notebook = notebooks.get(path.substring("/notebook/".length()));
      if (notebook == null) send(exchange, 404, "No such notebook");
      else send(exchange, 200, new String(notebook.content, StandardCharsets.UTF_8));
      return;
    }
    if (!path.startsWith("/api/notebooks")) {
      send(exchange, 404, "Not found");
      return;
    }
    PublishingToken token = publishingTokens.get(query.getOrDefault("token", ""));
    if (token == null || token.ownerId == null) {
      send(exchange, 403, "Invalid token");
      return;
    }
    if (path.equals("/api/notebooks") && method.equals("PUT")) {
      Notebook notebook = new Notebook("n" + ids.incrementAndGet(), token.ownerId);
      notebook.isPublic = Boolean.parseBoolean(query.get("share"));
      store(notebook, multipart(exchange, body));
      notebooks.put(notebook.id, notebook);
      send(exchange, 200, "{\"notebookMeta\":" + metaJson(notebook) + "}");
      return;
    }
    String[] segments = path.substring("/api/notebooks/".length()).split("/");
    Notebook notebook = notebooks.get(segments[0]);
    if (notebook == null) send(exchange, 404, "No such notebook");
    else if (!notebook.owner.equals(token.ownerId)) send(exchange, 403, "Not the owner");
    else if (segments.length == 1 && method.equals("POST")) {
      store(notebook, multipart(exchange, body));
      send(exchange, 200, metaJson(notebook));
    }
    else if (segments.length == 2 && segments[1].equals("meta") && method.equals("GET")) send(exchange, 200, metaJson(notebook));
    else if (segments.length == 2 && segments[1].equals("share") && method.equals("POST")) {
      notebook.isPublic = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("public").getAsBoolean();
      send(exchange, 200, metaJson(notebook));
    }
    else send(exchange, 404, "Not found");
  }

  private static void store(Notebook notebook, Map<String, Part> parts) {
    Part file = parts.get("file");
    if (file == null) throw new IllegalArgumentException("no file part");
    notebook.filename = file.filename();
    notebook.content = file.content();
  }

  private String tokenJson(PublishingToken token) {
    Map<String, Object> json = new LinkedHashMap<>();
    json.put("value", token.value);
    json.put("confirmationToken", token.confirmationToken);
    json.put("ownerId", token.ownerId);
    json.put("creationDate", token.creationDate);
    json.put("confirmationDate", token.confirmationDate);
    return gson.toJson(json);
  }

  private String metaJson(Notebook notebook) {
    Map<String, Object> json = new LinkedHashMap<>();
    json.put("notebookId", notebook.id);
    json.put("owner", notebook.owner);
    json.put("public", notebook.isPublic);
    return gson.toJson(json);
  }

  private static Map<String, String> query(String rawQuery) {
    Map<String, String> result = new HashMap<>();
    if (rawQuery == null) return result;
    for (String pair : rawQuery.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return result;
  }

  private record Part(String filename, byte[] content) { }

  /** The parts of a multipart/form-data body by name. */
  private static Map<String, Part> multipart(HttpExchange exchange, byte[] body) {
    String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
    int at = type.indexOf("boundary=");
    if (!type.startsWith("multipart/form-data") || at < 0) throw new IllegalArgumentException("multipart body expected");
    byte[] delimiter = ("--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0]).getBytes(StandardCharsets.ISO_8859_1);
    Map<String, Part> parts = new HashMap<>();
    int start = indexOf(body, delimiter, 0);
    while (start >= 0) {
      int headersStart = start + delimiter.length + 2;
      if (headersStart > body.length || body[start + delimiter.length] == '-') break;
      int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
      int next = indexOf(body, delimiter, headersEnd);
      if (headersEnd < 0 || next < 0) break;
      String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
      String name = attribute(headers, "name");
      if (name != null) parts.put(name, new Part(attribute(headers, "filename"), Arrays.copyOfRange(body, headersEnd + 4, next - 2)));
      start = next;
    }
    return parts;
  }

  private static String attribute(String headers, String attribute) {
    int at = headers.indexOf(" " + attribute + "=\"");
    if (at < 0) at = headers.indexOf(";" + attribute + "=\"");
    if (at < 0) return null;
    int from = at + attribute.length() + 3;
    return headers.substring(from, headers.indexOf('"', from));
  }

  private static int indexOf(byte[] data, byte[] pattern, int from) {
    outer:
    for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
      for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
      return i;
    }
    return -1;
  }

  private static void send(HttpExchange exchange, int status, String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", text.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    if (bytes.length > 0) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    }
  }
}
