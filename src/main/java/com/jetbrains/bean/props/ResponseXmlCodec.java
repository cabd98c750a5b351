/*
 * Converts between XML text and response objects by reflection. parseXmlPath borrows a
 * DocumentBuilder source from a pool, parses the text, hands the source back in a finally block,
 * and passes the root element to deserializeElement. deserializeElement maps element names to
 * classes, reads simple values from element text, and fills other objects one property at a time,
 * recursing into child elements and lists. serializeObject walks the same property descriptions in
 * the other direction. findStringField and findResponseCode skip parsing and cut single values out
 * of the raw text by tag name. Most internal calls go through ReflectionBridge lookups keyed by a
 * fixed id and a per-call long key m.
 */
package com.jetbrains.bean.props;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.DateFormats;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

// XML-кодек для объектов ответов и их свойств
public class ResponseXmlCodec {
  /**
   * Pool built once in the static initializer around a DocumentBuilderSupplier. Code that borrows
   * from a pool of this kind hands each source back when it is done, as parseXmlPath does in its
   * finally block.
   */
  private static final ParserPool<DocumentBuilder> documentBuilders;
  /**
   * Maps a class's simple name to the class. The keys are case-sensitive, so "long" and "Long" are
   * separate entries that resolve to the primitive and the boxed type.
   */
  private static final Map<String, Class<?>> simpleTypeMap;
  /**
   * Holds the 13 encoded constants produced by the static initializer. decodeString reads from it
   * by index.
   */
  private static final String[] encodedStrings;
  /**
   * Cache that runs parallel to encodedStrings. A null slot means that entry has not been decoded
   * yet, and a filled slot is returned as is on later calls.
   */
  private static final String[] decodedStrings;

  /**
   * Splits m ^ 0x4ff614ed5841 into three parts: the high 32 bits as an int, bits 16 to 31 as a
   * short, and the low 16 bits as an int. It forwards the xml, a decoded constant and those parts
   * to a static method found by id. That argument list has the same shape as parseXmlPath's
   * parameters.
   */
  public static Object invokeByName(String xml, long m) {
    try {
      long argKey = m ^ 0x4ff614ed5841L;
      // Worked split: if argKey is 0x000000010002000C, then argKey >>> 32 gives 1, (argKey << 32)
      // >>> 48 gives 2, and (argKey << 48) >>> 48 gives 12.
      Object[] args = ReflectionBridge.args(xml,
          decodeString(523624650 + (char) -27252, 523624650 + (char) -32493, (int) m), (int) (argKey >>> 32),
          (short) (int) (argKey << 32 >>> 48), (int) (argKey << 48 >>> 48));
      Method method = ReflectionBridge.method(292054886146742248L, m);
      try {
        return method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Method.invoke wraps whatever the target throws. Unwrapping it here lets callers see the
        // original exception type instead of InvocationTargetException.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow rethrows the Throwable unchanged, checked exceptions included, without this
      // method having to declare them.
      throw sneakyThrow(thrown);
    }
  }

  // разбирает xml общим DocumentBuilder из пула и десериализует корневой элемент
  public static Object parseXmlPath(String xml, String path, int keyHigh, short keyMid, int keyLow) {
    try {
      // Rebuilds the 64-bit key from its parts. keyHigh fills the upper 32 bits, the low 16 bits
      // of keyMid fill bits 16 to 31, and the low 16 bits of keyLow fill bits 0 to 15. For
      // example, parts 1, 2 and 3 give 0x100020003. The << 48 >>> 32 pair discards sign extension,
      // so a keyMid of -1 adds only 0xFFFF0000.
      long m = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Each later step gets its own key, m XORed with a fixed constant. Changing any constant
      // changes what the bridge receives for that step.
      long borrowKey = m ^ 0x4829e3434bcL;
      long builderKey = m ^ 0x65b170f2b48aL;
      long releaseKey = m ^ 0x3640cc9f0L;
      long deserializeKey = m ^ 0x75869aac0ea9L;
      try {
        // The pool object is read from a static field through the bridge, and the borrow call is
        // made on it with no value arguments except its key.
        Object pool = ReflectionBridge.field(6650890244950107446L, m).get(null);
        Object[] borrowArgs = ReflectionBridge.args(borrowKey);
        Method borrowMethod = ReflectionBridge.method(6651653701972213495L, m);
        DocumentBuilderSource src;
        try {
          src = (DocumentBuilderSource) borrowMethod.invoke(pool, borrowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document document;
        try {
          // The DocumentBuilder is taken from the borrowed source rather than created here, so
          // repeated parses reuse pooled builders.
          Object[] builderArgs = ReflectionBridge.args(builderKey);
          Method builderMethod = ReflectionBridge.method(6651585021913402196L, m);
          Object builder;
          try {
            builder = builderMethod.invoke(src, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Wrapping the string in a StringReader hands the parser characters directly, so the
          // parser never has to detect a byte encoding for this input.
          document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
        } finally {
          Object[] releaseArgs = ReflectionBridge.args(releaseKey);
          Method releaseMethod = ReflectionBridge.method(6651781240032834835L, m);
          try {
            releaseMethod.invoke(src, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Passes the root element, the caller's path and a derived key. This matches
        // deserializeElement's (Element, String, long) signature, where the string is used as the
        // package name for classes not found in the type map.
        Object[] deserializeArgs = ReflectionBridge.args(document.getDocumentElement(), path, deserializeKey);
        Method deserializeMethod = ReflectionBridge.method(6649576406469406235L, m);
        try {
          return deserializeMethod.invoke(null, deserializeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads an element's name as a type, then either parses the element's text as a simple value or
   * builds an instance and fills it. To fill it, each described property is matched to the first
   * child element with the same name, and that child is converted as a list, a simple value or a
   * nested object before the property's setter is invoked. Nested elements go back through the
   * same bridged reader with the same key.
   */
  private static Object deserializeElement(Element el, String packageName, long m) throws ClassNotFoundException,
      InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      // Keys for the parse, name and setter steps are split into int, short and int parts, because
      // those bridged targets take the key in that form instead of as one long.
      long supportedTypeKey = m ^ 0x7edd2dccbb91L;
      long textKey = m ^ 0x545a9f4b2730L;
      long parseKey = m ^ 0xf346c3b4cbeL;
      int parseKeyHigh = (int) (parseKey >>> 32);
      int parseKeyMid = (int) (parseKey << 32 >>> 48);
      int parseKeyLow = (int) (parseKey << 48 >>> 48);
      long propertiesKey = m ^ 0x5377a6585b7eL;
      long nameKey = m ^ 0xeae757a89aeL;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long collectionKey = m ^ 0x4a29c80cfa10L;
      long childKey = m ^ 0L;
      long typeKey = m ^ 0xc0e1e9e3c7fL;
      long setterKey = m ^ 0x4dc44e34903eL;
      int setterKeyHigh = (int) (setterKey >>> 32);
      int setterKeyMid = (int) (setterKey << 32 >>> 48);
      int setterKeyLow = (int) (setterKey << 48 >>> 48);
      // Most branches below test whether opaque is null and the sign of m. The steps described in
      // these comments are the ones taken when opaque is null and m is positive.
      int[] opaque = Checksums.table();
      String typeName = el.getNodeName();
      Class cls;
      // The element name is looked up in a static map read through the bridge. When the map holds
      // the name, the class comes straight from the map, with no class loading.
      Map typeMap = (Map) ReflectionBridge.field(5972261656437459642L, m).get(null);
      if (opaque != null) {
        cls = (Class) typeMap.get(typeName);
      } else if (typeMap.containsKey(typeName)) {
        typeMap = (Map) ReflectionBridge.field(5972261656437459642L, m).get(null);
        cls = (Class) typeMap.get(typeName);
      } else {
        // For unmapped names, a bridged static builds a class name from the element name and
        // packageName, and Class.forName loads it. A name that resolves to no class ends in
        // ClassNotFoundException, which this method declares.
        Object[] classNameArgs = ReflectionBridge.args(typeName, packageName);
        Method classNameMethod = ReflectionBridge.method(5972319568861317990L, m);
        String className;
        try {
          className = (String) classNameMethod.invoke(null, classNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        cls = Class.forName(className);
      }

      // простые типы читаются прямо из текста элемента, остальные создаются и заполняются по свойствам
      Object instance;
      create: {
        Object supported = cls;
        if (m > 0L) {
          if (opaque != null) {
            instance = supported;
            break create;
          }
          // Asks a bridged static whether cls is a simple value type. The Boolean answer replaces
          // supported, which until now held the class itself.
          Object[] supportedArgs = ReflectionBridge.args(supported, supportedTypeKey);
          Method supportedMethod = ReflectionBridge.method(5972392657466799207L, m);
          try {
            supported = supportedMethod.invoke(null, supportedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if ((Boolean) supported) {
          // For simple types the element's text content goes through a bridged text step and then
          // a parse step with cls. That step has parseValue's (String, int, Class, short, int)
          // shape, and its result is returned at once with no property handling.
          Object[] textArgs = ReflectionBridge.args(el.getTextContent(), textKey);
          Method textMethod = ReflectionBridge.method(5972444319497473046L, m);
          Object text;
          try {
            text = textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] parseArgs = ReflectionBridge.args(text, parseKeyHigh, cls, (short) parseKeyMid, parseKeyLow);
          Method parseMethod = ReflectionBridge.method(5972490429506954409L, m);
          try {
            return parseMethod.invoke(null, parseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Non-simple types are created with Class.newInstance, so they need an accessible
        // no-argument constructor. A missing or hidden one surfaces as InstantiationException or
        // IllegalAccessException.
        instance = cls.newInstance();
      }

      // Fetches the list of property descriptions for cls. Only properties named in this list can
      // be filled from the XML.
      Object[] propertyArgs = ReflectionBridge.args(propertiesKey, cls);
      Method propertyMethod = ReflectionBridge.method(6086407527106924527L, m);
      List propertyInfos;
      try {
        propertyInfos = (List) propertyMethod.invoke(null, propertyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator iterator = propertyInfos.iterator();
      // Each pass of this loop handles one property description. When the iterator runs out,
      // control drops to the end of the method and the filled instance is returned.
      nextProperty: while (true) {
        boolean matched = iterator.hasNext();
        Object current;
        scan: while (matched) {
          PropertyInfo info = (PropertyInfo) iterator.next();
          Object propertyNode = null;
          // The child scan restarts from the first child for every property, so child order in the
          // XML does not have to follow property order. The cost is roughly children times
          // properties.
          current = el.getFirstChild();
          int[] scanGuard = opaque;
          while (scanGuard == null) {
            Object candidate = current;
            while (true) {
              // ищем дочерний элемент с именем свойства
              found: {
                advance: {
                  do {
                    if (candidate == null) {
                      break found;
                    }
                  } while (m <= 0L);
                  current = candidate;
                  scanGuard = opaque;
                  if (m <= 0L) {
                    break;
                  }
                  if (scanGuard != null) {
                    break advance;
                  }
                  // Compares the current child's node name with the property name from the
                  // description. Only the first child with an equal name is used, and later
                  // children with the same name are ignored for that property.
                  String childName = ((Node) current).getNodeName();
                  Object[] nameArgs = ReflectionBridge.args(nameKeyHigh, (short) nameKeyMid, nameKeyLow);
                  Method nameMethod = ReflectionBridge.method(6086534864355150853L, m);
                  String propertyName;
                  try {
                    propertyName = (String) nameMethod.invoke(info, nameArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  matched = childName.equals(propertyName);
                  while (true) {
                    if (opaque != null) {
                      continue scan;
                    }
                    if (m >= 0L) {
                      if (matched) {
                        propertyNode = candidate;
                        break found;
                      }
                      // When the names differ, the scan moves to the next sibling. Reaching null
                      // means the XML has no element for this property.
                      current = ((Node) candidate).getNextSibling();
                      break advance;
                    }
                  }
                }
                candidate = current;
                continue;
              }
              assign: {
                store: {
                  boolean isList;
                  decide: {
                    Object check = propertyNode;
                    if (m > 0L) {
                      // With no matching child, the property is skipped and its setter is never
                      // called, so the instance keeps whatever its constructor set.
                      if (check == null) {
                        break assign;
                      }
                      // Asks a bridged static whether the property is a collection. The argument
                      // shape matches isCollectionValue(PropertyInfo, long), and the answer picks
                      // the list branch or the single-value branch below.
                      Object[] collectionArgs = ReflectionBridge.args(info, collectionKey);
                      Method collectionMethod = ReflectionBridge.method(5972581499582131876L, m);
                      try {
                        check = collectionMethod.invoke(null, collectionArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    isList = (Boolean) check;
                    if (opaque != null) {
                      break decide;
                    }
                    single: {
                      if (!isList) {
                        break single;
                      }
                      // Builds a new ArrayList from the property element's children. Only Element
                      // children are converted, so text and comment nodes between them add no
                      // items. An element with two element children and some text between them
                      // yields a list of two. A property element with no children yields an empty
                      // list.
                      ArrayList items = new ArrayList<>();
                      Node child = ((Node) propertyNode).getFirstChild();
                      while (child != null) {
                        stay: {
                          Node next;
                          move: {
                            if (m <= 0L) {
                              break stay;
                            }
                            next = child;
                            if (opaque != null) {
                              break move;
                            }
                            matched = next instanceof Element;
                            if (opaque != null || m < 0L) {
                              continue scan;
                            }
                            if (matched) {
                              // Each item element is converted by the same recursive reader.
                              // childKey is m ^ 0, which equals m, so nested calls receive an
                              // unchanged key.
                              Object[] childArgs = ReflectionBridge.args((Element) child, packageName, childKey);
                              Method childMethod = ReflectionBridge.method(5972194236643238066L, m);
                              Object item;
                              try {
                                item = childMethod.invoke(null, childArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              items.add(item);
                            }
                            next = child.getNextSibling();
                          }
                          child = next;
                        }
                        if (opaque != null) {
                          break;
                        }
                      }
                      // The finished list becomes the value to store, and control jumps straight
                      // to the setter step.
                      candidate = items;
                      if (m > 0L) {
                        break store;
                      }
                      return instance;
                    }
                    // For a single value, the property's declared type is fetched and checked as a
                    // simple type. The answer is kept in isList, which from here on means "parse
                    // from text" rather than "is a list".
                    Object[] typeArgs = ReflectionBridge.args(typeKey);
                    Method typeMethod = ReflectionBridge.method(5972686122412516993L, m);
                    Object rawType;
                    try {
                      rawType = typeMethod.invoke(info, typeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] supportedArgs = ReflectionBridge.args(rawType, supportedTypeKey);
                    Method supportedMethod = ReflectionBridge.method(5972392657466799207L, m);
                    try {
                      isList = (Boolean) supportedMethod.invoke(null, supportedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  if (isList) {
                    // A simple-typed property is parsed from the property element's whole text
                    // content, using the property's declared type rather than the element's name.
                    Object[] textArgs = ReflectionBridge.args(((Node) propertyNode).getTextContent(), textKey);
                    Method textMethod = ReflectionBridge.method(5972444319497473046L, m);
                    String text;
                    try {
                      text = (String) textMethod.invoke(null, textArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] valueTypeArgs = ReflectionBridge.args(typeKey);
                    Method valueTypeMethod = ReflectionBridge.method(5972686122412516993L, m);
                    Object valueType;
                    try {
                      valueType = valueTypeMethod.invoke(info, valueTypeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] parseArgs = ReflectionBridge.args(text, parseKeyHigh, valueType, (short) parseKeyMid,
                        parseKeyLow);
                    Method parseMethod = ReflectionBridge.method(5972490429506954409L, m);
                    try {
                      candidate = parseMethod.invoke(null, parseArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } else {
                    Object childValue;
                    resolved: {
                      missing: {
                        if (m <= 0L) {
                          break store;
                        }
                        // A complex-typed property is read from the property element's first child
                        // node, which is cast to Element and converted recursively. This requires
                        // that first child to be an element.
                        childValue = ((Node) propertyNode).getChildNodes().item(0);
                        if (opaque != null) {
                          break resolved;
                        }
                        if (childValue == null) {
                          break missing;
                        }
                        Object[] childArgs = ReflectionBridge.args((Element) ((Node) propertyNode).getChildNodes().item(0),
                            packageName, childKey);
                        Method childMethod = ReflectionBridge.method(5972194236643238066L, m);
                        try {
                          childValue = childMethod.invoke(null, childArgs);
                          break resolved;
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      // A property element with no child nodes at all cannot give a nested object,
                      // so this throws with a message followed by the node's string form.
                      throw new RuntimeException(decodeString(-1854509430 - -(char) -19915, 1854509430 - (char) -11197,
                          (int) m) + (Node) propertyNode);
                    }
                    candidate = childValue;
                  }
                }
                // The setter is resolved from the property description, with its own split key,
                // and invoked through the bridge with the instance as target.
                Object[] setterArgs = ReflectionBridge.args(setterKeyHigh, (short) setterKeyMid, setterKeyLow);
                Method setterMethod = ReflectionBridge.method(5972689461682871537L, m);
                Object setter;
                try {
                  setter = setterMethod.invoke(info, setterArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] invokeArgs = ReflectionBridge.args(instance, new Object[]{});
                Method invokeMethod = ReflectionBridge.method(6099380796578869228L, m);
                try {
                  invokeMethod.invoke(setter, invokeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (opaque != null) {
                return instance;
              }
              // Moves on to the next property description. The iterator state is kept across
              // passes because the outer loop tests hasNext again.
              continue nextProperty;
            }
          }
          return current;
        }
        // All descriptions are handled, so the instance now holds every property that had a
        // matching child element.
        current = instance;
        return current;
      }
    } catch (Throwable thrown) {
      // Declared checked exceptions and any others leave unchanged through sneakyThrow instead of
      // being wrapped.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards value, an object read from a static field and a derived key to a bridged static. The
   * (Object, Object, long) shape matches formatObject's parameters, so the static field's value
   * appears to take the formatter's place.
   */
  public static String toStringValue(long m, Object value) {
    try {
      Object[] args = ReflectionBridge.args(value,
          ReflectionBridge.field(-2313825487445028986L, m).get(null), m ^ 0x605e9f380882L);
      Method method = ReflectionBridge.method(-2314189745308052978L, m);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards to a bridged static with (value, formatter, derived key), the same shape as
   * serializeObject's parameters. Any failure is rethrown unchanged.
   */
  public static String formatObject(Object value, ValueFormatter valueFormatter, long m) {
    try {
      Object[] args = ReflectionBridge.args(value, valueFormatter, m ^ 0x14225a7f1c57L);
      Method method = ReflectionBridge.method(-2926053817686875867L, m);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes an object as text. It opens with a marker around the class name, then writes either the
   * value's own formatted text, for simple types, or one nested entry per accepted, non-null
   * property, and finally closes with the class name. Collections and nested objects recurse
   * through the same bridged entry with the same key.
   */
  private static String serializeObject(Object value, ValueFormatter valueFormatter, long m) {
    try {
      long supportedTypeKey = m ^ 0x5cb4fd552241L;
      long formatKey = m ^ 0x2b77c86459e0L;
      int formatKeyHigh = (int) (formatKey >>> 32);
      int formatKeyMid = (int) (formatKey << 32 >>> 48);
      int formatKeyLow = (int) (formatKey << 48 >>> 48);
      long encodeKey = m ^ 0x7b2cd113fd0dL;
      long propertiesKey = m ^ 0x711e76c1c2aeL;
      long getterKey = m ^ 0x5fef90bef11cL;
      long nameKey = m ^ 0x2cc7a5e3107eL;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long collectionKey = m ^ 0x6840189563c0L;
      long nestedKey = m ^ 0L;
      long typeKey = m ^ 0x2e67ce07a5afL;
      // As in the reader, the steps described below are those taken when opaque is null and m is
      // positive.
      int[] opaque = Checksums.table();
      try {
        StringBuilder sb = new StringBuilder();
        // A null value fails here with NullPointerException, which the catch at the end wraps in
        // RuntimeException. Callers and collection items must therefore be non-null.
        Class cls = value.getClass();
        // The written class name comes from a one-string bridged static applied to the fully
        // qualified name, not from the raw name itself.
        Object[] classNameArgs = ReflectionBridge.args(cls.getName());
        Method classNameMethod = ReflectionBridge.method(-3804447080873433355L, m);
        String className;
        try {
          className = (String) classNameMethod.invoke(null, classNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        finish: {
          close: {
            Object properties;
            cast: {
              lookup: {
                sb.append("").append(className).append("");
                properties = value.getClass();
                if (m < 0L) {
                  break cast;
                }
                if (opaque != null) {
                  break lookup;
                }
                // Checks whether the value's own class is a simple type. If it is, the value is
                // written as text instead of being broken into properties.
                Object[] supportedArgs = ReflectionBridge.args(properties, supportedTypeKey);
                Method supportedMethod = ReflectionBridge.method(-3804959960665936457L, m);
                boolean supported;
                try {
                  supported = (Boolean) supportedMethod.invoke(null, supportedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (supported) {
                  // Formats and then encodes the value. The format step has formatDateValue's
                  // (int, Object, short, int) shape, and the encode step has encodeText's shape.
                  // Breaking out of close then jumps to the class closing marker, skipping the
                  // property loop.
                  Object[] formatArgs = ReflectionBridge.args(formatKeyHigh, value, (short) formatKeyMid, formatKeyLow);
                  Method formatMethod = ReflectionBridge.method(-3804376740395776926L, m);
                  Object formatted;
                  try {
                    formatted = formatMethod.invoke(null, formatArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] encodeArgs = ReflectionBridge.args(formatted, encodeKey);
                  Method encodeMethod = ReflectionBridge.method(-3804290116439538739L, m);
                  String encoded;
                  try {
                    encoded = (String) encodeMethod.invoke(null, encodeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  sb.append(encoded);
                  if (m <= 0L) {
                    break finish;
                  }
                  if (opaque == null) {
                    break close;
                  }
                }
                properties = cls;
              }
              // For other classes, the property descriptions of the class are fetched. Their list
              // order becomes the order of the written entries.
              Object[] propertyArgs = ReflectionBridge.args(propertiesKey, properties);
              Method propertyMethod = ReflectionBridge.method(-3627824254484916673L, m);
              try {
                properties = propertyMethod.invoke(null, propertyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            List propertyInfos = (List) properties;
            for (PropertyInfo info : (List<PropertyInfo>) propertyInfos) {
              Object propertyValue;
              read: {
                if (opaque != null) {
                  break finish;
                }
                propertyValue = valueFormatter;
                if (opaque != null) {
                  break read;
                }
                Object[] acceptArgs = ReflectionBridge.args(info);
                Method acceptMethod = ReflectionBridge.method(-3804262399794383195L, m);
                boolean accepted;
                try {
                  // The caller's ValueFormatter decides per property whether it is written.
                  // Rejected properties produce no text at all.
                  accepted = (Boolean) acceptMethod.invoke(propertyValue, acceptArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!accepted && opaque == null) {
                  continue;
                }
                Object[] getterArgs = ReflectionBridge.args(getterKey);
                Method getterMethod = ReflectionBridge.method(-3627705303420486937L, m);
                Object getter;
                try {
                  // The getter comes from the property description and is invoked on value with an
                  // empty argument array to read the current value.
                  getter = getterMethod.invoke(info, getterArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] readArgs = ReflectionBridge.args(value, new Object[0]);
                Method readMethod = ReflectionBridge.method(-3641871764063668676L, m);
                try {
                  propertyValue = readMethod.invoke(getter, readArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object current = propertyValue;
              skip: {
                Object probe = current;
                if (m >= 0L && opaque == null) {
                  // A null property value is skipped entirely, with no empty entry. A reader using
                  // deserializeElement then leaves that property at its constructor default.
                  if (probe == null) {
                    break skip;
                  }
                  probe = current;
                }
                StringBuilder tail;
                closeTag: {
                  writeClose: {
                    boolean isList;
                    check: {
                      int[] guard;
                      afterOpen: {
                        open: {
                          // A property whose value is a Class object is also skipped, before any
                          // opening text is written for it.
                          isList = probe instanceof Class;
                          guard = opaque;
                          if (m < 0L) {
                            break afterOpen;
                          }
                          if (guard != null) {
                            break open;
                          }
                          if (isList) {
                            break skip;
                          }
                          // Opens the property entry using the name returned by the description,
                          // fetched with the split name key.
                          StringBuilder head = sb.append("");
                          Object[] nameArgs = ReflectionBridge.args(nameKeyHigh, (short) nameKeyMid, nameKeyLow);
                          Method nameMethod = ReflectionBridge.method(-3627766736239798827L, m);
                          String escapedName;
                          try {
                            escapedName = (String) nameMethod.invoke(info, nameArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          head.append(escapedName).append("");
                          // The collection check decides whether the value is written item by item
                          // or as a single value.
                          Object[] collectionArgs = ReflectionBridge.args(info, collectionKey);
                          Method collectionMethod = ReflectionBridge.method(-3804700202213820556L, m);
                          try {
                            isList = (Boolean) collectionMethod.invoke(null, collectionArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                        if (m <= 0L) {
                          break check;
                        }
                        guard = opaque;
                      }
                      Object valueType;
                      resolve: {
                        scalar: {
                          if (guard != null) {
                            break check;
                          }
                          if (!isList) {
                            break scalar;
                          }
                          // Each item is serialized in full by the recursive entry with the same
                          // formatter and key. For a list of two objects, the entry contains their
                          // two texts back to back. An empty collection yields the opening and
                          // closing parts with nothing between them.
                          items: for (Object item : (Collection) current) {
                            do {
                              Object[] itemArgs = ReflectionBridge.args(item, valueFormatter, nestedKey);
                              Method itemMethod = ReflectionBridge.method(-3804550285990937230L, m);
                              String nested;
                              try {
                                nested = (String) itemMethod.invoke(null, itemArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              tail = sb.append(nested);
                              if (m <= 0L) {
                                break closeTag;
                              }
                              if (opaque != null) {
                                break writeClose;
                              }
                              if (opaque == null) {
                                continue items;
                              }
                            } while (m < 0L);
                            break;
                          }
                          valueType = opaque;
                          if (m <= 0L) {
                            break resolve;
                          }
                          if (valueType == null) {
                            // After the last item, control breaks out to the closing step, so
                            // collections never reach the scalar type check.
                            break writeClose;
                          }
                        }
                        Object[] typeArgs = ReflectionBridge.args(typeKey);
                        Method typeMethod = ReflectionBridge.method(-3804666422704717999L, m);
                        try {
                          // For a single value, the declared type of the property is used, not the
                          // runtime class of the value, to choose between plain text and a nested
                          // object.
                          valueType = typeMethod.invoke(info, typeArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      Object[] supportedArgs = ReflectionBridge.args(valueType, supportedTypeKey);
                      Method supportedMethod = ReflectionBridge.method(-3804959960665936457L, m);
                      try {
                        isList = (Boolean) supportedMethod.invoke(null, supportedArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    if (isList) {
                      // Simple-typed values go through the same format and encode pair as a
                      // top-level simple value, so dates and numbers are written the same way in
                      // both places.
                      Object[] formatArgs = ReflectionBridge.args(formatKeyHigh, current, (short) formatKeyMid,
                          formatKeyLow);
                      Method formatMethod = ReflectionBridge.method(-3804376740395776926L, m);
                      Object formatted;
                      try {
                        formatted = formatMethod.invoke(null, formatArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] encodeArgs = ReflectionBridge.args(formatted, encodeKey);
                      Method encodeMethod = ReflectionBridge.method(-3804290116439538739L, m);
                      String converted;
                      try {
                        converted = (String) encodeMethod.invoke(null, encodeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      sb.append(converted);
                      if (opaque == null) {
                        break writeClose;
                      }
                    }
                    // Anything else is written as a complete nested object, with its own
                    // class-name markers, by the recursive entry.
                    Object[] nestedArgs = ReflectionBridge.args(current, valueFormatter, nestedKey);
                    Method nestedMethod = ReflectionBridge.method(-3804550285990937230L, m);
                    String nested;
                    try {
                      nested = (String) nestedMethod.invoke(null, nestedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    sb.append(nested);
                  }
                  // Writes the closing marker for the property. The property name is fetched from
                  // the description again and appended right after it.
                  tail = sb.append(decodeString(1106099730 + (char) -1190, 1106099730 + (char) -6131, (int) m));
                }
                Object[] closingArgs = ReflectionBridge.args(nameKeyHigh, (short) nameKeyMid, nameKeyLow);
                Method closingMethod = ReflectionBridge.method(-3627766736239798827L, m);
                String closingName;
                try {
                  closingName = (String) closingMethod.invoke(info, closingArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                tail.append(closingName).append("");
              }
              if (opaque != null) {
                break;
              }
            }
          }
          // Closes the whole object with the class name that was written at the start.
          sb.append(decodeString(1106099730 + (char) -1189, -1106099730 + -(char) -9129, (int) m)).append(className)
              .append("");
        }
        return sb.toString();
      } catch (Exception e) {
        // Checked exceptions from reflection are wrapped in RuntimeException. Errors pass on to
        // the outer catch and leave unchanged.
        throw new RuntimeException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // поле считается коллекционным, если в описании свойства тип действительно Collection
  private static boolean isCollectionValue(PropertyInfo propertyInfo, long m) {
    try {
      long typeKey = m ^ 0x4627d692c66fL;
      Class collectionType = Collection.class;
      Object[] args = ReflectionBridge.args(typeKey);
      Method method = ReflectionBridge.method(-6272541986478007151L, m);
      Class propertyValueClass;
      try {
        propertyValueClass = (Class) method.invoke(propertyInfo, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // True when the described property class is Collection or any subtype of it. For example,
      // List and ArrayList give true, while String or an array type gives false.
      return collectionType.isAssignableFrom(propertyValueClass);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // часть имени после последнего разделителя
  private static String afterLastSeparator(String text) {
    return text.substring(text.lastIndexOf("") + 1);
  }

  // добавляем префикс перед локальным именем
  private static String joinWith(String localName, String qualifier) {
    return qualifier + "" + localName;
  }

  private static boolean isSupportedValueType(Class<?> fieldType, long m) {
    try {
      int[] opaque = Checksums.table();
      // Enum types count as simple values without consulting any map, because they can be parsed
      // by constant name.
      boolean supported = fieldType.isEnum();
      if (opaque != null) {
        return supported;
      }
      if (supported) {
        return true;
      }
      // Other types count only when they appear among the values of a static map read through the
      // bridge. containsValue compares entries one by one, not by hashing.
      supported = ((Map) ReflectionBridge.field(-1625585573351083733L, m).get(null)).containsValue(fieldType);
      if (opaque != null) {
        return supported;
      }
      if (supported) {
        return true;
      }
      return false;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // даты форматируются общим форматом, остальные значения через toString
  private static String formatDateValue(@NotNull int keyHigh, @NotNull Object value, short keyMid, int keyLow) {
    try {
      int[] opaque = Checksums.table();
      Object target;
      plain: {
        target = value;
        if (opaque != null) {
          break plain;
        }
        // A null value fails the instanceof test and then throws NullPointerException at toString.
        if (target instanceof Date) {
          // Dates use the shared DateFormats.dateFormat() formatter. parseValue parses dates with
          // the same accessor, so written dates can be read back.
          return DateFormats.dateFormat().format(value);
        }
        target = value;
      }
      return target.toString();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static Object parseValue(String value, int keyHigh, Class type, short keyMid, int keyLow) {
    try {
      // In this method m is used only to decode the text of error messages. The three key parts
      // are also tested by sign, which decides which type tests run.
      long m = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int[] opaque = Checksums.table();
      int match;
      resolveEnum: {
        // The type tests run in a fixed order: String, enum, long, Long, int, Integer, short,
        // Short, float, Float, double, Double, byte, Byte, boolean, Boolean, Date. Each test sits
        // behind a sign check on one key part, and a match jumps to the parse call for that type.
        match = String.class.equals(type) ? 1 : 0;
        if (opaque != null) {
          break resolveEnum;
        }
        if (match != 0) {
          // A String target is returned as given, with no trimming or conversion.
          return value;
        }
        match = type.isEnum() ? 1 : 0;
      }
      int[] guard;
      afterEnum: {
        checkLong: {
          guard = opaque;
          if (keyLow <= 0) {
            break afterEnum;
          }
          if (guard != null) {
            break checkLong;
          }
          if (match != 0) {
            // Enum.valueOf needs the exact constant name. Any other text throws
            // IllegalArgumentException.
            return Enum.valueOf(type, value);
          }
          match = long.class.equals(type) ? 1 : 0;
        }
        guard = opaque;
      }
      parseLong: {
        afterLong: {
          if (keyLow <= 0) {
            break afterLong;
          }
          if (guard == null) {
            if (match != 0) {
              break parseLong;
            }
            // Worked trace for Long.class and "42", with keyLow positive and opaque null. The
            // String, enum and long tests leave match at 0, this line sets it to 1, and the int
            // block sees match set and breaks to Long.parseLong, giving 42L.
            match = Long.class.equals(type) ? 1 : 0;
          }
          guard = opaque;
        }
        afterInt: {
          checkInt: {
            if (keyLow < 0) {
              break afterInt;
            }
            if (guard != null) {
              break checkInt;
            }
            if (match != 0) {
              break parseLong;
            }
            // A match on int, or on Integer below, reaches Integer.parseInt. That result is stored
            // back in match and returned boxed as an Integer.
            match = int.class.equals(type) ? 1 : 0;
          }
          guard = opaque;
        }
        returnMatch: {
          parseInt: {
            if (guard != null) {
              break returnMatch;
            }
            if (match != 0) {
              break parseInt;
            }
            int shortMatch;
            int[] shortGuard;
            afterShort: {
              checkShort: {
                shortMatch = Integer.class.equals(type) ? 1 : 0;
                shortGuard = opaque;
                if (keyMid > 0) {
                  break afterShort;
                }
                if (shortGuard != null) {
                  break checkShort;
                }
                if (shortMatch != 0) {
                  break parseInt;
                }
                shortMatch = short.class.equals(type) ? 1 : 0;
              }
              shortGuard = opaque;
            }
            returnShortMatch: {
              parseShort: {
                if (shortGuard != null) {
                  break returnShortMatch;
                }
                if (shortMatch != 0) {
                  break parseShort;
                }
                int numberMatch;
                int[] numberGuard;
                afterFloat: {
                  checkFloat: {
                    numberMatch = Short.class.equals(type) ? 1 : 0;
                    numberGuard = opaque;
                    if (keyHigh < 0) {
                      break afterFloat;
                    }
                    if (numberGuard != null) {
                      break checkFloat;
                    }
                    if (numberMatch != 0) {
                      break parseShort;
                    }
                    numberMatch = float.class.equals(type) ? 1 : 0;
                  }
                  numberGuard = opaque;
                }
                parseFloat: {
                  afterBoxedFloat: {
                    if (keyMid >= 0) {
                      break afterBoxedFloat;
                    }
                    if (numberGuard == null) {
                      if (numberMatch != 0) {
                        break parseFloat;
                      }
                      numberMatch = Float.class.equals(type) ? 1 : 0;
                    }
                    numberGuard = opaque;
                  }
                  afterDouble: {
                    checkDouble: {
                      if (keyHigh < 0) {
                        break afterDouble;
                      }
                      if (numberGuard != null) {
                        break checkDouble;
                      }
                      if (numberMatch != 0) {
                        break parseFloat;
                      }
                      numberMatch = double.class.equals(type) ? 1 : 0;
                    }
                    numberGuard = opaque;
                  }
                  parseDouble: {
                    afterBoxedDouble: {
                      if (keyHigh < 0) {
                        break afterBoxedDouble;
                      }
                      if (numberGuard == null) {
                        if (numberMatch != 0) {
                          break parseDouble;
                        }
                        numberMatch = Double.class.equals(type) ? 1 : 0;
                      }
                      numberGuard = opaque;
                    }
                    afterByte: {
                      checkByte: {
                        if (keyHigh < 0) {
                          break afterByte;
                        }
                        if (numberGuard != null) {
                          break checkByte;
                        }
                        if (numberMatch != 0) {
                          break parseDouble;
                        }
                        numberMatch = byte.class.equals(type) ? 1 : 0;
                      }
                      numberGuard = opaque;
                    }
                    returnNumberMatch: {
                      parseByte: {
                        if (numberGuard != null) {
                          break returnNumberMatch;
                        }
                        if (numberMatch != 0) {
                          break parseByte;
                        }
                        boolean boolValue;
                        int[] booleanGuard;
                        afterBoolean: {
                          checkBoolean: {
                            boolValue = Byte.class.equals(type);
                            booleanGuard = opaque;
                            if (keyMid >= 0) {
                              break afterBoolean;
                            }
                            if (booleanGuard != null) {
                              break checkBoolean;
                            }
                            if (boolValue) {
                              break parseByte;
                            }
                            boolValue = boolean.class.equals(type);
                          }
                          booleanGuard = opaque;
                        }
                        returnBooleanMatch: {
                          parseBoolean: {
                            boolean dateMatch;
                            checkDate: {
                              if (booleanGuard != null) {
                                break returnBooleanMatch;
                              }
                              if (boolValue) {
                                break parseBoolean;
                              }
                              dateMatch = Boolean.class.equals(type);
                              if (keyLow <= 0 || opaque != null) {
                                break checkDate;
                              }
                              if (dateMatch) {
                                break parseBoolean;
                              }
                              dateMatch = Date.class.equals(type);
                            }
                            unknownType: {
                              if (!dateMatch) {
                                break unknownType;
                              }
                              try {
                                // Dates are parsed with the shared date format. A ParseException
                                // is caught and turned into the RuntimeException below, which
                                // carries the offending value.
                                return DateFormats.dateFormat().parse(value);
                              } catch (ParseException ignored) {
                              }
                              throw new RuntimeException(decodeString(-45350220 - -26960, 45350220 - 1107, (int) m)
                                  + value + "");
                            }
                            String name = type.getName();
                            // A type that matches none of the tests throws with the type's name
                            // and the value in the message.
                            throw new RuntimeException(decodeString(-45350220 - -26961, 45350220 - 25216, (int) m) + name
                                + decodeString(-45350220 - -26962, 45350220 - 22771, (int) m) + value);
                          }
                          // Boolean.parseBoolean gives true only for "true" in any letter case.
                          // Every other string, including an empty one, gives false.
                          boolValue = Boolean.parseBoolean(value);
                        }
                        return boolValue;
                      }
                      // Byte.parseByte accepts only -128 to 127, so "200" throws
                      // NumberFormatException. The result is returned boxed as a Byte.
                      numberMatch = Byte.parseByte(value);
                    }
                    return (byte) numberMatch;
                  }
                  // Double.parseDouble and Float.parseFloat accept forms such as "1e3" and trim
                  // surrounding whitespace. The integer parsers above accept neither.
                  return Double.parseDouble(value);
                }
                return Float.parseFloat(value);
              }
              // Short.parseShort limits the value to -32768 to 32767. The cast on return keeps the
              // boxed result a Short rather than an Integer.
              shortMatch = Short.parseShort(value);
            }
            return (short) shortMatch;
          }
          match = Integer.parseInt(value);
        }
        return match;
      }
      // A match on long or Long lands here, so a text outside the 64-bit range throws
      // NumberFormatException.
      return Long.parseLong(value);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String encodeText(String text, long m) {
    try {
      long encodeKey = m ^ 0x6f767b1a8acL;
      // A null text is returned as null before any lookup, so callers may pass absent values.
      if (text == null) {
        return null;
      }
      Object target = ReflectionBridge.field(3907326725966567446L, m).get(null);
      Object[] args = ReflectionBridge.args(encodeKey, text);
      Method method = ReflectionBridge.method(3906944982150038568L, m);
      try {
        // The work is done by an instance method on an object read from a static field, called
        // with the derived key and then the text.
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static String escapeAttribute(String text, long m) {
    try {
      long escapeKey = m ^ 0x726e4404772fL;
      int escapeKeyHigh = (int) (escapeKey >>> 32);
      int escapeKeyMid = (int) (escapeKey << 32 >>> 48);
      int escapeKeyLow = (int) (escapeKey << 48 >>> 48);
      // A null text is returned as null. Otherwise the derived key is split into int, short and
      // int parts, because the bridged escape method takes the key that way, ahead of the text.
      if (text == null) {
        return null;
      }
      Object target = ReflectionBridge.field(8490571636211309563L, m).get(null);
      Object[] args = ReflectionBridge.args(escapeKeyHigh, (short) escapeKeyMid, escapeKeyLow, text);
      Method method = ReflectionBridge.method(8490747778011815406L, m);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // ищет значение по тегу, а если его нет - по единственному строковому полю AbstractResponse
  public static String findStringField(int keyHigh, short keyMid, String xml, int keyLow) {
    try {
      // Rebuilds m from its three parts the same way as parseXmlPath.
      long m = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long extractKey = m ^ 0x50d5af4443d1L;
      int[] opaque = Checksums.table();
      // First tries a fixed tag name through the bridged extractor, whose (String, String, long)
      // shape matches extractBetween. If that tag is present, its text is returned directly.
      Object[] args = ReflectionBridge.args(xml, decodeString(-880135050 - -2287, 880135050 - 18874, (int) m),
          extractKey);
      Method method = ReflectionBridge.method(5709672700444619524L, m);
      String direct;
      int[] guard;
      try {
        direct = (String) method.invoke(null, args);
        guard = opaque;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        return direct;
      }
      if (direct != null) {
        return direct;
      }
      String fieldName = null;
      // Otherwise, the fields declared on AbstractResponse are scanned for those of type String.
      // Inherited fields are not included, because getDeclaredFields lists only this class's own
      // fields.
      Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
      int length = declaredFields.length;
      int index = 0;
      String result;
      while (true) {
        if (index < length) {
          Field field = declaredFields[index];
          int[] fieldGuard;
          next: {
            advance: {
              fieldGuard = guard;
              if (keyMid < 0) {
                if (fieldGuard != null) {
                  break;
                }
                fieldGuard = guard;
              }
              if (keyHigh < 0) {
                break next;
              }
              if (fieldGuard != null) {
                break advance;
              }
              inspect: {
                String candidate;
                keep: {
                  Object[] typeArgs = ReflectionBridge.noArgs();
                  Method typeMethod = ReflectionBridge.method(5242449221131830503L, m);
                  Class fieldType;
                  try {
                    fieldType = (Class) typeMethod.invoke(field, typeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!String.class.equals(fieldType)) {
                    break inspect;
                  }
                  candidate = fieldName;
                  if (guard != null || keyLow <= 0) {
                    break keep;
                  }
                  // A second String field makes the choice ambiguous, so the method returns null
                  // instead of guessing. With two String fields the result is null, and with
                  // exactly one that field's name is used.
                  if (candidate != null) {
                    return null;
                  }
                  Object[] nameArgs = ReflectionBridge.noArgs();
                  Method nameMethod = ReflectionBridge.method(5709596298175668650L, m);
                  try {
                    // The first String field found has its name recorded through the bridge.
                    // Scanning continues so that a later String field can still be detected.
                    candidate = (String) nameMethod.invoke(field, nameArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                fieldName = candidate;
              }
              index++;
              break advance;
            }
            fieldGuard = guard;
          }
          if (fieldGuard == null) {
            continue;
          }
        }
        result = fieldName;
        if (keyLow <= 0 || guard != null) {
          return result;
        }
        // No String field at all leads out of the loop to a null result.
        if (result == null) {
          break;
        }
        // Extracts the text of the tag named after the single String field, using the same
        // extractor as the direct lookup.
        Object[] extractArgs = ReflectionBridge.args(xml, fieldName, extractKey);
        Method extractMethod = ReflectionBridge.method(5709672700444619524L, m);
        try {
          return (String) extractMethod.invoke(null, extractArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      result = null;
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static ResponseCode findResponseCode(String xml, long m) {
    long extractKey = m ^ 0x430e76bea25eL;
    int[] opaque = Checksums.table();
    try {
      // Scans the fields declared on AbstractResponse for the first one whose type is exactly
      // ResponseCode. Subclasses of ResponseCode do not match, because equals is used instead of
      // isAssignableFrom.
      Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
      int length = declaredFields.length;
      int index = 0;
      while (index < length) {
        Field field = declaredFields[index];
        int[] guard;
        skip: {
          advance: {
            nextField: {
              guard = opaque;
              if (m >= 0L) {
                if (guard != null) {
                  return null;
                }
                guard = opaque;
              }
              if (m < 0L) {
                break skip;
              }
              if (guard != null) {
                break advance;
              }
              Object[] typeArgs = ReflectionBridge.noArgs();
              Method typeMethod = ReflectionBridge.method(-6246501403499633304L, m);
              Class fieldType;
              try {
                fieldType = (Class) typeMethod.invoke(field, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!ResponseCode.class.equals(fieldType)) {
                break nextField;
              }
              Object[] nameArgs = ReflectionBridge.noArgs();
              Method nameMethod = ReflectionBridge.method(-5858166828196462555L, m);
              Object fieldName;
              try {
                fieldName = nameMethod.invoke(field, nameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] extractArgs = ReflectionBridge.args(xml, fieldName, extractKey);
              Method extractMethod = ReflectionBridge.method(-5858120118381981045L, m);
              String text;
              try {
                // The field's name is used as the tag to search for in the raw XML text.
                text = (String) extractMethod.invoke(null, extractArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object code;
              parse: {
                code = text;
                if (m <= 0L) {
                  break parse;
                }
                if (opaque == null) {
                  if (code == null) {
                    // A missing tag gives null instead of an exception.
                    return null;
                  }
                  code = text;
                }
                Object[] codeArgs = ReflectionBridge.args(code);
                Method codeMethod = ReflectionBridge.method(-5858563002625594609L, m);
                try {
                  // A bridged static converts the tag text into a ResponseCode.
                  code = codeMethod.invoke(null, codeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              return (ResponseCode) code;
            }
            index++;
          }
          guard = opaque;
        }
        if (guard != null) {
          return null;
        }
      }
      // No ResponseCode field gives null.
      return null;
    } catch (Throwable e) {
      // Any failure, including a conversion of unknown text, is swallowed and reported as null.
      // Callers cannot tell a bad value from a missing one.
      return null;
    }
  }

  private static DocumentBuilder createDocumentBuilder(long m) {
    // A new factory is created on each call, so the settings below apply only to the builder
    // returned here.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    // Comments and ignorable whitespace between elements are dropped from the tree. This matters
    // to the list reader, which walks child nodes.
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);

    try {
      // Five parser features are set by names decoded at runtime. Any feature the parser does not
      // support raises ParserConfigurationException, which is turned into IllegalStateException.
      factory.setFeature(decodeString(-462546030 - -(char) -31494, -462546030 - -27952, (int) m), true);
      factory.setFeature(decodeString(-462546030 - -(char) -31493, 462546030 - 31266, (int) m), false);
      factory.setFeature(decodeString(-462546030 - -(char) -31492, -462546030 - -(char) -32505, (int) m), false);
      factory.setFeature(decodeString(-462546030 - -(char) -31491, 462546030 - 31584, (int) m), true);
      factory.setFeature(decodeString(-462546030 - -(char) -31498, -462546030 - -(char) -21226, (int) m), false);
      // XInclude processing and entity-reference expansion are turned off, so included documents
      // and entity references are not expanded into the tree.
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  // текст между открывающим и закрывающим тегом marker
  private static String extractBetween(String text, String marker, long m) {
    try {
      String openTag = "" + marker + "";
      // Finds the first opening occurrence built around marker. A negative index means the marker
      // is absent, and the method falls through to null.
      int start = text.indexOf(openTag);
      if (start >= 0) {
        // The closing search starts just past the opening text, so a closing occurrence before it
        // is never paired with it.
        int end = text.indexOf(decodeString(1691196210 + (char) -7298, -1691196210 + -(char) -15740, (int) m) + marker + "",
            start + openTag.length());
        // If no closing text is found, indexOf gives -1, which is not greater than start, so the
        // result is null instead of an out-of-range substring.
        if (end > start) {
          // The result is the raw text between the two parts, with no unescaping or trimming.
          return text.substring(start + openTag.length(), end);
        }
      }
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // расшифровка строковых констант класса с кэшированием
  private static String decodeString(int id, int seed, int key) {
    // The cache slot comes from id, key and a fixed mask, all XORed and kept to 16 bits. For
    // example, id ^ key equal to 0x7617 gives index 1.
    int index = (id ^ key ^ 0x7616) & 0xffff;
    // Each constant is decoded at most once per slot. Later calls return the cached string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded character picks one of 256 shift amounts from this fixed
      // table, with the default case covering 255.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 63;
          break;
        case 1:
          shift = 56;
          break;
        case 2:
          shift = 134;
          break;
        case 3:
          shift = 140;
          break;
        case 4:
          shift = 179;
          break;
        case 5:
          shift = 220;
          break;
        case 6:
          shift = 225;
          break;
        case 7:
          shift = 164;
          break;
        case 8:
          shift = 191;
          break;
        case 9:
          shift = 98;
          break;
        case 10:
          shift = 102;
          break;
        case 11:
          shift = 26;
          break;
        case 12:
          shift = 74;
          break;
        case 13:
          shift = 130;
          break;
        case 14:
          shift = 13;
          break;
        case 15:
          shift = 3;
          break;
        case 16:
          shift = 124;
          break;
        case 17:
          shift = 108;
          break;
        case 18:
          shift = 157;
          break;
        case 19:
          shift = 169;
          break;
        case 20:
          shift = 242;
          break;
        case 21:
          shift = 52;
          break;
        case 22:
          shift = 247;
          break;
        case 23:
          shift = 139;
          break;
        case 24:
          shift = 39;
          break;
        case 25:
          shift = 228;
          break;
        case 26:
          shift = 138;
          break;
        case 27:
          shift = 44;
          break;
        case 28:
          shift = 171;
          break;
        case 29:
          shift = 4;
          break;
        case 30:
          shift = 168;
          break;
        case 31:
          shift = 81;
          break;
        case 32:
          shift = 192;
          break;
        case 33:
          shift = 237;
          break;
        case 34:
          shift = 231;
          break;
        case 35:
          shift = 158;
          break;
        case 36:
          shift = 250;
          break;
        case 37:
          shift = 92;
          break;
        case 38:
          shift = 151;
          break;
        case 39:
          shift = 131;
          break;
        case 40:
          shift = 114;
          break;
        case 41:
          shift = 218;
          break;
        case 42:
          shift = 121;
          break;
        case 43:
          shift = 112;
          break;
        case 44:
          shift = 184;
          break;
        case 45:
          shift = 122;
          break;
        case 46:
          shift = 75;
          break;
        case 47:
          shift = 20;
          break;
        case 48:
          shift = 202;
          break;
        case 49:
          shift = 128;
          break;
        case 50:
          shift = 35;
          break;
        case 51:
          shift = 10;
          break;
        case 52:
          shift = 175;
          break;
        case 53:
          shift = 36;
          break;
        case 54:
          shift = 189;
          break;
        case 55:
          shift = 207;
          break;
        case 56:
          shift = 14;
          break;
        case 57:
          shift = 205;
          break;
        case 58:
          shift = 30;
          break;
        case 59:
          shift = 82;
          break;
        case 60:
          shift = 113;
          break;
        case 61:
          shift = 161;
          break;
        case 62:
          shift = 50;
          break;
        case 63:
          shift = 136;
          break;
        case 64:
          shift = 59;
          break;
        case 65:
          shift = 209;
          break;
        case 66:
          shift = 37;
          break;
        case 67:
          shift = 253;
          break;
        case 68:
          shift = 245;
          break;
        case 69:
          shift = 71;
          break;
        case 70:
          shift = 188;
          break;
        case 71:
          shift = 57;
          break;
        case 72:
          shift = 41;
          break;
        case 73:
          shift = 89;
          break;
        case 74:
          shift = 224;
          break;
        case 75:
          shift = 227;
          break;
        case 76:
          shift = 177;
          break;
        case 77:
          shift = 204;
          break;
        case 78:
          shift = 7;
          break;
        case 79:
          shift = 90;
          break;
        case 80:
          shift = 145;
          break;
        case 81:
          shift = 208;
          break;
        case 82:
          shift = 28;
          break;
        case 83:
          shift = 154;
          break;
        case 84:
          shift = 72;
          break;
        case 85:
          shift = 6;
          break;
        case 86:
          shift = 174;
          break;
        case 87:
          shift = 88;
          break;
        case 88:
          shift = 239;
          break;
        case 89:
          shift = 143;
          break;
        case 90:
          shift = 221;
          break;
        case 91:
          shift = 183;
          break;
        case 92:
          shift = 120;
          break;
        case 93:
          shift = 48;
          break;
        case 94:
          shift = 178;
          break;
        case 95:
          shift = 232;
          break;
        case 96:
          shift = 45;
          break;
        case 97:
          shift = 65;
          break;
        case 98:
          shift = 111;
          break;
        case 99:
          shift = 163;
          break;
        case 100:
          shift = 214;
          break;
        case 101:
          shift = 67;
          break;
        case 102:
          shift = 172;
          break;
        case 103:
          shift = 60;
          break;
        case 104:
          shift = 116;
          break;
        case 105:
          shift = 119;
          break;
        case 106:
          shift = 159;
          break;
        case 107:
          shift = 34;
          break;
        case 108:
          shift = 97;
          break;
        case 109:
          shift = 236;
          break;
        case 110:
          shift = 166;
          break;
        case 111:
          shift = 170;
          break;
        case 112:
          shift = 181;
          break;
        case 113:
          shift = 24;
          break;
        case 114:
          shift = 173;
          break;
        case 115:
          shift = 203;
          break;
        case 116:
          shift = 11;
          break;
        case 117:
          shift = 127;
          break;
        case 118:
          shift = 83;
          break;
        case 119:
          shift = 21;
          break;
        case 120:
          shift = 229;
          break;
        case 121:
          shift = 252;
          break;
        case 122:
          shift = 94;
          break;
        case 123:
          shift = 206;
          break;
        case 124:
          shift = 93;
          break;
        case 125:
          shift = 53;
          break;
        case 126:
          shift = 15;
          break;
        case 127:
          shift = 5;
          break;
        case 128:
          shift = 182;
          break;
        case 129:
          shift = 142;
          break;
        case 130:
          shift = 193;
          break;
        case 131:
          shift = 197;
          break;
        case 132:
          shift = 133;
          break;
        case 133:
          shift = 73;
          break;
        case 134:
          shift = 33;
          break;
        case 135:
          shift = 115;
          break;
        case 136:
          shift = 246;
          break;
        case 137:
          shift = 64;
          break;
        case 138:
          shift = 180;
          break;
        case 139:
          shift = 78;
          break;
        case 140:
          shift = 2;
          break;
        case 141:
          shift = 199;
          break;
        case 142:
          shift = 100;
          break;
        case 143:
          shift = 226;
          break;
        case 144:
          shift = 190;
          break;
        case 145:
          shift = 210;
          break;
        case 146:
          shift = 215;
          break;
        case 147:
          shift = 254;
          break;
        case 148:
          shift = 123;
          break;
        case 149:
          shift = 249;
          break;
        case 150:
          shift = 58;
          break;
        case 151:
          shift = 152;
          break;
        case 152:
          shift = 55;
          break;
        case 153:
          shift = 87;
          break;
        case 154:
          shift = 84;
          break;
        case 155:
          shift = 137;
          break;
        case 156:
          shift = 99;
          break;
        case 157:
          shift = 212;
          break;
        case 158:
          shift = 186;
          break;
        case 159:
          shift = 219;
          break;
        case 160:
          shift = 68;
          break;
        case 161:
          shift = 201;
          break;
        case 162:
          shift = 144;
          break;
        case 163:
          shift = 196;
          break;
        case 164:
          shift = 79;
          break;
        case 165:
          shift = 19;
          break;
        case 166:
          shift = 77;
          break;
        case 167:
          shift = 147;
          break;
        case 168:
          shift = 1;
          break;
        case 169:
          shift = 66;
          break;
        case 170:
          shift = 106;
          break;
        case 171:
          shift = 132;
          break;
        case 172:
          shift = 104;
          break;
        case 173:
          shift = 155;
          break;
        case 174:
          shift = 25;
          break;
        case 175:
          shift = 195;
          break;
        case 176:
          shift = 69;
          break;
        case 177:
          shift = 148;
          break;
        case 178:
          shift = 49;
          break;
        case 179:
          shift = 153;
          break;
        case 180:
          shift = 22;
          break;
        case 181:
          shift = 16;
          break;
        case 182:
          shift = 101;
          break;
        case 183:
          shift = 96;
          break;
        case 184:
          shift = 241;
          break;
        case 185:
          shift = 42;
          break;
        case 186:
          shift = 216;
          break;
        case 187:
          shift = 162;
          break;
        case 188:
          shift = 118;
          break;
        case 189:
          shift = 109;
          break;
        case 190:
          shift = 105;
          break;
        case 191:
          shift = 150;
          break;
        case 192:
          shift = 85;
          break;
        case 193:
          shift = 165;
          break;
        case 194:
          shift = 8;
          break;
        case 195:
          shift = 110;
          break;
        case 196:
          shift = 43;
          break;
        case 197:
          shift = 211;
          break;
        case 198:
          shift = 31;
          break;
        case 199:
          shift = 47;
          break;
        case 200:
          shift = 38;
          break;
        case 201:
          shift = 141;
          break;
        case 202:
          shift = 255;
          break;
        case 203:
          shift = 248;
          break;
        case 204:
          shift = 251;
          break;
        case 205:
          shift = 91;
          break;
        case 206:
          shift = 213;
          break;
        case 207:
          shift = 117;
          break;
        case 208:
          shift = 194;
          break;
        case 209:
          shift = 230;
          break;
        case 210:
          shift = 235;
          break;
        case 211:
          shift = 0;
          break;
        case 212:
          shift = 95;
          break;
        case 213:
          shift = 126;
          break;
        case 214:
          shift = 200;
          break;
        case 215:
          shift = 27;
          break;
        case 216:
          shift = 40;
          break;
        case 217:
          shift = 146;
          break;
        case 218:
          shift = 238;
          break;
        case 219:
          shift = 233;
          break;
        case 220:
          shift = 9;
          break;
        case 221:
          shift = 176;
          break;
        case 222:
          shift = 80;
          break;
        case 223:
          shift = 222;
          break;
        case 224:
          shift = 243;
          break;
        case 225:
          shift = 135;
          break;
        case 226:
          shift = 62;
          break;
        case 227:
          shift = 160;
          break;
        case 228:
          shift = 185;
          break;
        case 229:
          shift = 86;
          break;
        case 230:
          shift = 17;
          break;
        case 231:
          shift = 29;
          break;
        case 232:
          shift = 167;
          break;
        case 233:
          shift = 12;
          break;
        case 234:
          shift = 61;
          break;
        case 235:
          shift = 107;
          break;
        case 236:
          shift = 234;
          break;
        case 237:
          shift = 70;
          break;
        case 238:
          shift = 18;
          break;
        case 239:
          shift = 129;
          break;
        case 240:
          shift = 32;
          break;
        case 241:
          shift = 217;
          break;
        case 242:
          shift = 223;
          break;
        case 243:
          shift = 76;
          break;
        case 244:
          shift = 46;
          break;
        case 245:
          shift = 244;
          break;
        case 246:
          shift = 156;
          break;
        case 247:
          shift = 125;
          break;
        case 248:
          shift = 149;
          break;
        case 249:
          shift = 51;
          break;
        case 250:
          shift = 187;
          break;
        case 251:
          shift = 23;
          break;
        case 252:
          shift = 198;
          break;
        case 253:
          shift = 54;
          break;
        case 254:
          shift = 240;
          break;
        default:
          shift = 103;
          break;
      }

      int mixed;
      // Two starting keys come from seed ^ key: the low byte for even positions and the next byte
      // for odd positions, each minus the shift and wrapped into 0 to 255. For example, mixed
      // 0x1234 with shift 10 gives evenKey 42 and oddKey 8, while a low byte of 5 with shift 63
      // gives -58, wrapped to 198.
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Characters at even and odd positions are XORed with separate rolling keys, so each half of
      // the string has its own key sequence.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char c = chars[i];
        if (parity == 0) {
          chars[i] = (char) (c ^ evenKey);
          // After each character, its key is rotated right by 3 within 8 bits and XORed with the
          // decoded character. For example, a key of 42 rotates to 69 before that XOR, so every
          // later character depends on all earlier ones.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      // The decoded text is interned before caching, so equal constants share one String instance.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Relies on generic erasure: the cast to T is not checked at runtime, so any Throwable, checked
   * or not, is thrown as is. Declaring a RuntimeException return type lets callers write throw
   * sneakyThrow(x) to end a branch.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // The seed is split into int, short and int parts in the same layout used by the methods
    // above, and the parts are handed to the ParserPool constructor.
    long seed = 0x2575ee49de0dL ^ 0x372b40a32b69L;
    int seedHigh = (int) (seed >>> 32);
    int seedMid = (int) (seed << 32 >>> 48);
    int seedLow = (int) (seed << 48 >>> 48);
    String[] decrypted = new String[13];
    int decryptedCount = 0;
    String packed = "";
    int packedLength = "".length();
    // Chunks are length-prefixed. The first chunk length is given here as the character with code
    // 26, and each later length is the character that follows the previous chunk.
    char chunkLength = '\u001a';
    int offset = -1;
    chunks: while (true) {
      int salt = 23;
      offset++;
      // offset is incremented before slicing, so each chunk starts one past its length character.
      // Starting from -1, the first chunk covers positions 0 to 25.
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int limit = chars.length;
        int index = 0;
        int chunkSalt = salt;
        int checkEnd;
        if (limit <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (limit <= index) {
              String decoded = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decrypted[decryptedCount++] = decoded;
                  // Advancing offset by the chunk length lands on the next length character. Once
                  // offset reaches the end, this group of chunks is finished.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // With every chunk stored, the static fields are assigned in this order: encoded
                  // table, empty decode cache, builder pool and type map. The loop then exits.
                  encodedStrings = decrypted;
                  decodedStrings = new String[13];
                  documentBuilders = new ParserPool<>(1, seedHigh, (short) seedMid, new DocumentBuilderSupplier(),
                      seedLow);
                  // Collectors.toMap throws on duplicate keys, so these 16 simple names must stay
                  // distinct. They do, because case separates long from Long and the others.
                  simpleTypeMap = Stream.of(new Class<?>[]{String.class, long.class, Long.class, int.class,
                          Integer.class, short.class, Short.class, float.class, Float.class,
                          double.class, Double.class, byte.class, Byte.class, boolean.class,
                          Boolean.class, Date.class})
                      .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
                  break chunks;
                default:
                  decrypted[decryptedCount++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  // After the first group, a second packed group is processed with a chunk length
                  // of 52, a new salt and stage 0. Its last chunk triggers the final assignments
                  // above.
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '4';
                  offset = -1;
                  break;
              }
              salt = 117;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int position = index;
          while (true) {
            int mask;
            // The XOR mask cycles through seven fixed values by position modulo 7 and is combined
            // with the group's salt, 23 for the first group and 117 for the second.
            switch (index % 7) {
              case 0:
                mask = 27;
                break;
              case 1:
                mask = 42;
                break;
              case 2:
                mask = 30;
                break;
              case 3:
                mask = 102;
                break;
              case 4:
                mask = 21;
                break;
              case 5:
                mask = 7;
                break;
              default:
                mask = 107;
                break;
            }
            // Each character is XORed in place once. The result is interned when the chunk is done
            // and stored in the next slot of decrypted.
            chars[position] = (char) (chars[position] ^ (chunkSalt ^ mask));
            index++;
            if (chunkSalt != 0) {
              checkEnd = 1;
              break;
            }
            position = chunkSalt;
          }
        }
      }
    }
  }
}
