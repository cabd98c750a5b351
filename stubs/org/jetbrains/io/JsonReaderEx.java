// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package org.jetbrains.io;

import com.google.gson.stream.JsonToken;

import java.util.ArrayList;
import java.util.List;

/** A pull reader of JSON text; a sub reader goes on independently from the current place. */
public final class JsonReaderEx {
  private final CharSequence in;
  private int position;
  // one entry per open object or array: {1 for an object, 0 for an array; elements read so far}
  private final List<int[]> scopes;

  public JsonReaderEx(CharSequence in) {
    this(in, 0, new ArrayList<>());
  }

  private JsonReaderEx(CharSequence in, int position, List<int[]> scopes) {
    this.in = in;
    this.position = position;
    this.scopes = scopes;
  }

  public JsonReaderEx subReader() {
    List<int[]> copy = new ArrayList<>();
    for (int[] scope : scopes) copy.add(scope.clone());
    return new JsonReaderEx(in, position, copy);
  }

  public void beginObject() {
    beforeValue();
    expect('{');
    scopes.add(new int[]{1, 0});
  }

  public void endObject() {
    skipWhitespace();
    expect('}');
    scopes.remove(scopes.size() - 1);
  }

  public void beginArray() {
    beforeValue();
    expect('[');
    scopes.add(new int[]{0, 0});
  }

  public void endArray() {
    skipWhitespace();
    expect(']');
    scopes.remove(scopes.size() - 1);
  }

  public boolean hasNext() {
    skipWhitespace();
    if (position >= in.length()) return false;
    char c = in.charAt(position);
    return c != '}' && c != ']';
  }

  public String nextName() {
    beforeElement();
    String name = readString();
    skipWhitespace();
    expect(':');
    return name;
  }

  public String nextNameOrNull() {
    return hasNext() ? nextName() : null;
  }

  public JsonToken peek() {
    int saved = position;
    if (!scopes.isEmpty() && scopes.get(scopes.size() - 1)[0] == 0 && scopes.get(scopes.size() - 1)[1] > 0) {
      skipWhitespace();
      if (position < in.length() && in.charAt(position) == ',') position++;
    }
    skipWhitespace();
    JsonToken token;
    if (position >= in.length()) token = JsonToken.END_DOCUMENT;
    else {
      char c = in.charAt(position);
      token = switch (c) {
        case '{' -> JsonToken.BEGIN_OBJECT;
        case '}' -> JsonToken.END_OBJECT;
        case '[' -> JsonToken.BEGIN_ARRAY;
        case ']' -> JsonToken.END_ARRAY;
        case '"' -> JsonToken.STRING;
        case 't', 'f' -> JsonToken.BOOLEAN;
        case 'n' -> JsonToken.NULL;
        // Any other character is reported as a number without being checked, whereas Gson's
        // JsonReader throws on malformed input.
        default -> JsonToken.NUMBER;
      };
    }
    position = saved;
    return token;
  }

  public String nextString() {
    beforeValue();
    return readString();
  }

  public boolean nextBoolean() {
    beforeValue();
    if (in.subSequence(position, Math.min(in.length(), position + 4)).toString().equals("true")) {
      position += 4;
      return true;
    }
    if (in.subSequence(position, Math.min(in.length(), position + 5)).toString().equals("false")) {
      position += 5;
      return false;
    }
    throw error("boolean expected");
  }

  public void nextNull() {
    beforeValue();
    if (!in.subSequence(position, Math.min(in.length(), position + 4)).toString().equals("null")) throw error("null expected");
    position += 4;
  }

  public double nextDouble() {
    beforeValue();
    int start = position;
    while (position < in.length() && "+-0123456789.eE".indexOf(in.charAt(position)) >= 0) position++;
    if (start == position) throw error("number expected");
    return Double.parseDouble(in.subSequence(start, position).toString());
  }

  /**
   * Truncates toward zero, so 2.7 gives 2. Gson's JsonReader throws NumberFormatException for a
   * number that is not an exact int.
   */
  public int nextInt() {
    return (int)nextDouble();
  }

  public void skipValue() {
    switch (peek()) {
      case BEGIN_OBJECT -> {
        beginObject();
        while (hasNext()) {
          nextName();
          skipValue();
        }
        endObject();
      }
      case BEGIN_ARRAY -> {
        beginArray();
        while (hasNext()) skipValue();
        endArray();
      }
      case STRING -> nextString();
      case BOOLEAN -> nextBoolean();
      case NULL -> nextNull();
      default -> nextDouble();
    }
  }

  // In an array, a value is an element: the comma before it is read first
  private void beforeValue() {
    if (!scopes.isEmpty() && scopes.get(scopes.size() - 1)[0] == 0) beforeElement();
    skipWhitespace();
  }

  private void beforeElement() {
    skipWhitespace();
    int[] scope = scopes.get(scopes.size() - 1);
    if (scope[1]++ > 0) {
      expect(',');
      skipWhitespace();
    }
  }

  private String readString() {
    expect('"');
    StringBuilder builder = new StringBuilder();
    while (true) {
      if (position >= in.length()) throw error("unterminated string");
      char c = in.charAt(position++);
      if (c == '"') return builder.toString();
      if (c != '\\') {
        builder.append(c);
        continue;
      }
      char escaped = in.charAt(position++);
      switch (escaped) {
        case 'b' -> builder.append('\b');
        case 'f' -> builder.append('\f');
        case 'n' -> builder.append('\n');
        case 'r' -> builder.append('\r');
        case 't' -> builder.append('\t');
        case 'u' -> {
          builder.append((char)Integer.parseInt(in.subSequence(position, position + 4).toString(), 16));
          position += 4;
        }
        default -> builder.append(escaped);
      }
    }
  }

  private void skipWhitespace() {
    while (position < in.length() && Character.isWhitespace(in.charAt(position))) position++;
  }

  private void expect(char c) {
    if (position >= in.length() || in.charAt(position) != c) throw error("'" + c + "' expected");
    position++;
  }

  private IllegalStateException error(String message) {
    return new IllegalStateException(message + " at " + position);
  }
}
