/*
 * Converts bean-style objects to and from marked-up text by reflection, and pulls single values
 * out of response text. Deserializing parses the string with a leased DocumentBuilder, picks a
 * class for the root element by its name, creates it and fills each property from the child
 * element of the same name, recursing for nested beans and collections. Serializing walks the same
 * property lists and appends the class name and each included non-null property, recursing
 * likewise. Entry points rebuild a 64-bit key from the parts the caller passes and hand
 * XOR-derived keys to each callee. Constant strings come from a table unpacked once and decoded on
 * first use.
 */
package com.jetbrains.config.xml;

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

// Most calls go through ReflectionBridge lookups that are resolved with the caller's key.
public class XmlSerializer {
  /**
   * Shared parser pool, created once in the static initializer; a DocumentBuilder must not be used
   * by two threads at once, so leasing builders from a pool avoids sharing a single one.
   */
  private static final ObjectPool<DocumentBuilder> documentBuilderHolder;
  /**
   * Keyed by Class.getSimpleName, so a primitive and its wrapper have separate keys, for example
   * "int" and "Integer", each mapping to its own class object; Date is keyed "Date".
   */
  private static final Map<String, Class<?>> classByName;
  /**
   * Packed entries filled by the static initializer and read by decodeString by slot; entries are
   * not changed after start-up.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings: a null slot means not yet decoded, and once
   * set a slot is returned as is on every later call.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table: two packed blobs of length-prefixed chunks, each XOR-masked.
  static {
    // XOR of two constants, computed here and given to the ObjectPool constructor below.
    long poolKey = 0x228064d8ca1fL ^ 0x5da5c345ac06L;
    String[] strings = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk; every later chunk length is read from the character just before
    // that chunk.
    char chunkLength = '\u001a';
    int position = -1;
    int key = 44;
    boolean secondBlob = false;
    while (true) {
      // Steps past the length character (on the first pass, from -1 to 0) so substring starts at
      // the chunk's first data character.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 characters and is XORed with the blob's key, so the same
        // character decodes differently at different positions and in the two blobs.
        switch (index % 7) {
          case 0: mask = 28; break;
          case 1: mask = 122; break;
          case 2: mask = 92; break;
          case 3: mask = 104; break;
          case 4: mask = 33; break;
          case 5: mask = 103; break;
          default: mask = 91; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning makes each unpacked chunk the canonical String instance, so repeated use shares
      // one object.
      strings[count++] = new String(chars).intern();
      // Moves to the character after the chunk; if it is still inside the blob, it is the next
      // chunk's length.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Reached when the current blob is used up: after the first blob the loop restarts on the
      // second with its own first length and key, and after the second it ends.
      if (secondBlob) {
        break;
      }
      secondBlob = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '4';
      position = -1;
      key = 76;
    }
    // count is not checked against the 13 slots, so the two blobs together must hold at most 13
    // chunks or the store into strings throws ArrayIndexOutOfBoundsException.
    encodedStrings = strings;
    decodedStrings = new String[13];
    documentBuilderHolder = new ObjectPool<>(poolKey, 1, new DocumentBuilderSupplier());
    // Collectors.toMap throws IllegalStateException on a repeated key; all 16 simple names here
    // differ, including the primitive and wrapper pairs.
    classByName = Stream.<Class<?>>of(
        String.class,
        long.class, Long.class,
        int.class, Integer.class,
        short.class, Short.class,
        float.class, Float.class,
        double.class, Double.class,
        byte.class, Byte.class,
        boolean.class, Boolean.class,
        Date.class
      )
      .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  public static Object deserialize(int keyHigh, String xml, int keyMiddle, char keyLow) {
    try {
      // Rebuilds the 64-bit key from three parts: keyHigh gives bits 32 to 63, the low 16 bits of
      // keyMiddle give bits 16 to 31, and keyLow gives bits 0 to 15. For example keyHigh 1,
      // keyMiddle 2, keyLow 3 gives 0x0000000100020003; higher bits of keyMiddle are shifted out,
      // so a negative keyMiddle does not spill into keyHigh's bits.
      long stringDecodeXorCode = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Calls the static method resolved from the id with the XML, a table string and a key
      // derived by XOR, and returns its result unchanged.
      return invoke(
        null,
        ReflectionBridge.pack(xml,
                              decodeString(-255717570 - -(char) -9688, 255717570 - (char) -5003, (int) stringDecodeXorCode),
                              stringDecodeXorCode ^ 0x7584e5c65659L),
        ReflectionBridge.method(3065663103292820723L, stringDecodeXorCode)
      );
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Parses the XML and turns its root element into an object; encoding is passed untouched to the
   * element step. Exceptions from parsing or from any resolved call surface as RuntimeException
   * wrapping the cause, while Errors pass through unchanged.
   */
  public static Object deserializeXml(String xml, String encoding, long stringDecodeXorCode) {
    try {
      // Each callee gets its own key, the caller's key XORed with a fixed constant.
      long leaseKey = stringDecodeXorCode ^ 0x17f4193cb314L;
      long builderKey = stringDecodeXorCode ^ 0x158c72498657L;
      long releaseKey = stringDecodeXorCode ^ 0x12cc668b5f9dL;
      // The release call takes its key as int, int, char, so the key is split into bits 32 to 63,
      // bits 16 to 31 and bits 0 to 15; the callee rebuilds it with the same shifts used in
      // deserialize.
      int releaseHigh = (int) (releaseKey >>> 32);
      int releaseMiddle = (int) (releaseKey << 32 >>> 48);
      int releaseLow = (int) (releaseKey << 48 >>> 48);
      long elementKey = stringDecodeXorCode ^ 0x313e9681e4dcL;
      try {
        // The pool is read from a static field located by id and key, and a lease is taken from it
        // before the builder is obtained from that lease.
        Object pool = ReflectionBridge.field(8994501171624305837L, stringDecodeXorCode).get(null);
        PoolLease lease = (PoolLease) invoke(
          pool,
          ReflectionBridge.pack(leaseKey),
          ReflectionBridge.method(8994438282209244478L, stringDecodeXorCode)
        );
        Document document;
        try {
          Object builder = invoke(
            lease,
            ReflectionBridge.pack(builderKey),
            ReflectionBridge.method(8994626140380458369L, stringDecodeXorCode)
          );
          // A StringReader hands the parser characters, so no byte decoding takes place here; a
          // malformed document throws SAXException, which still runs the finally block.
          document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
        }
        finally {
          invoke(
            lease,
            ReflectionBridge.pack(releaseHigh, releaseMiddle, (char) releaseLow),
            ReflectionBridge.method(8994535461333488368L, stringDecodeXorCode)
          );
        }
        // Only the root element is converted; the encoding string goes along to the resolved
        // element call.
        return invoke(
          null,
          ReflectionBridge.pack(elementKey, document.getDocumentElement(), encoding),
          ReflectionBridge.method(8997718392342190323L, stringDecodeXorCode)
        );
      }
      catch (Exception e) {
        // Every Exception from the steps above, checked or unchecked, is wrapped once here; Errors
        // skip this catch and reach the outer one.
        throw new RuntimeException(e);
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Turns one element into an object. The element name selects the class; a simple type is parsed
   * from the element's text, while any other class is created with its no-argument constructor and
   * each of its properties is set from the first child whose name equals the property name,
   * recursing through the resolved element call for nested values.
   */
  private static Object deserializeElement(long stringDecodeXorCode, Element node, String encoding)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      // One key per kind of callee is derived up front; resolveKey and collectionKey are also
      // split into int, int, char because those callees take their key in three parts.
      long isSimpleTypeKey = stringDecodeXorCode ^ 0x4b1a6dc6a0daL;
      long resolveKey = stringDecodeXorCode ^ 0x7a9da188697L;
      int resolveHigh = (int) (resolveKey >>> 32);
      int resolveMiddle = (int) (resolveKey << 32 >>> 48);
      int resolveLow = (int) (resolveKey << 48 >>> 48);
      long parseKey = stringDecodeXorCode ^ 0x50e6b9f06c0aL;
      long propertiesKey = stringDecodeXorCode ^ 0x74c6fbf8eb58L;
      long nameKey = stringDecodeXorCode ^ 0x4fd27b98bf1L;
      long collectionKey = stringDecodeXorCode ^ 0x695aa47db4edL;
      int collectionHigh = (int) (collectionKey >>> 32);
      int collectionMiddle = (int) (collectionKey << 32 >>> 48);
      int collectionLow = (int) (collectionKey << 48 >>> 48);
      long typeKey = stringDecodeXorCode ^ 0xd8b884fe4c9L;
      long writerKey = stringDecodeXorCode ^ 0x1d7906f9ae95L;
      String nodeName = node.getNodeName();

      // Names found in this static map select the class directly; any other name is turned into a
      // class name by a resolved call using the encoding and loaded with Class.forName, whose
      // ClassNotFoundException propagates unchanged through the outer catch.
      Map<?, ?> nodeTypeMap = (Map<?, ?>) ReflectionBridge.field(-7493384156361165461L, stringDecodeXorCode).get(null);
      Class<?> nodeClass;
      if (nodeTypeMap.containsKey(nodeName)) {
        nodeClass = (Class<?>) nodeTypeMap.get(nodeName);
      }
      else {
        String className = (String) invoke(
          null,
          ReflectionBridge.pack(nodeName, encoding),
          ReflectionBridge.method(-7493188738323782511L, stringDecodeXorCode)
        );
        nodeClass = Class.forName(className);
      }

      // A simple type has no properties to fill, so its value is the element's whole text passed
      // through the resolve step and then parsed for the chosen class.
      boolean isSimpleType = (Boolean) invoke(
        null,
        ReflectionBridge.pack(nodeClass, isSimpleTypeKey),
        ReflectionBridge.method(-7493251483197126064L, stringDecodeXorCode)
      );
      if (isSimpleType) {
        Object text = invoke(
          null,
          ReflectionBridge.pack(node.getTextContent(), resolveHigh, resolveMiddle, (char) resolveLow),
          ReflectionBridge.method(-7493013730559722264L, stringDecodeXorCode)
        );
        return invoke(
          null,
          ReflectionBridge.pack(text, parseKey, nodeClass),
          ReflectionBridge.method(-7493076638267779689L, stringDecodeXorCode)
        );
      }

      // Class.newInstance needs an accessible no-argument constructor; any exception that
      // constructor throws is passed on directly.
      Object value = nodeClass.newInstance();
      List<?> properties = (List<?>) invoke(
        null,
        ReflectionBridge.pack(propertiesKey, nodeClass),
        ReflectionBridge.method(-7362871778634753705L, stringDecodeXorCode)
      );
      // Properties are set one by one in the order of the returned list.
      for (Object entry : properties) {
        BeanProperty property = (BeanProperty) entry;

        Node xmlValue = null;
        // Scans all direct children, including text nodes, and stops at the first whose node name
        // equals the property name; later children with the same name are ignored.
        for (Node propertyNode = node.getFirstChild(); propertyNode != null; propertyNode = propertyNode.getNextSibling()) {
          String xmlPropertyName = propertyNode.getNodeName();
          String propertyName = (String) invoke(
            property,
            ReflectionBridge.pack(nameKey),
            ReflectionBridge.method(-7362947790025429749L, stringDecodeXorCode)
          );
          if (xmlPropertyName.equals(propertyName)) {
            xmlValue = propertyNode;
            break;
          }
        }

        // Properties without a matching child element are left untouched.
        if (xmlValue == null) {
          continue;
        }

        // The resolved check receives its key and the property in the same int, property, int,
        // char order that isCollectionProperty declares.
        boolean isCollectionProperty = (Boolean) invoke(
          null,
          ReflectionBridge.pack(collectionHigh, property, collectionMiddle, (char) collectionLow),
          ReflectionBridge.method(-7492872411484864500L, stringDecodeXorCode)
        );

        Object propertyValue;
        if (isCollectionProperty) {
          // A new ArrayList is built even for an element with no items; only Element children are
          // converted, so text and whitespace between items are skipped and item order follows
          // document order.
          List<Object> items = new ArrayList<>();
          for (Node child = xmlValue.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
              items.add(invoke(
                null,
                ReflectionBridge.pack(stringDecodeXorCode, (Element) child, encoding),
                ReflectionBridge.method(-7493321233353671633L, stringDecodeXorCode)
              ));
            }
          }
          propertyValue = items;
        }
        else {
          // Non-collection properties branch on whether the property's type is a simple type,
          // using the same check as for the root element.
          Object propertyType = invoke(
            property,
            ReflectionBridge.pack(typeKey),
            ReflectionBridge.method(-7492954657260909890L, stringDecodeXorCode)
          );
          boolean isSimpleProperty = (Boolean) invoke(
            null,
            ReflectionBridge.pack(propertyType, isSimpleTypeKey),
            ReflectionBridge.method(-7493251483197126064L, stringDecodeXorCode)
          );
          if (isSimpleProperty) {
            // The text is resolved and then parsed for the property's type, which is fetched a
            // second time from the property.
            String text = (String) invoke(
              null,
              ReflectionBridge.pack(xmlValue.getTextContent(), resolveHigh, resolveMiddle, (char) resolveLow),
              ReflectionBridge.method(-7493013730559722264L, stringDecodeXorCode)
            );
            Object type = invoke(
              property,
              ReflectionBridge.pack(typeKey),
              ReflectionBridge.method(-7492954657260909890L, stringDecodeXorCode)
            );
            propertyValue = invoke(
              null,
              ReflectionBridge.pack(text, parseKey, type),
              ReflectionBridge.method(-7493076638267779689L, stringDecodeXorCode)
            );
          }
          else {
            // Only the first child node is used and it is cast to Element; an element with no
            // child nodes raises the RuntimeException below, with the node appended to a table
            // message.
            Node child = xmlValue.getChildNodes().item(0);
            if (child == null) {
              throw new RuntimeException(
                decodeString(-2088469380 - -(char) -8346, -2088469380 - -(char) -20424, (int) stringDecodeXorCode) + xmlValue);
            }
            propertyValue = invoke(
              null,
              ReflectionBridge.pack(stringDecodeXorCode, (Element) child, encoding),
              ReflectionBridge.method(-7493321233353671633L, stringDecodeXorCode)
            );
          }
        }

        // The property's writer is obtained and then invoked with the new object and a one-element
        // argument array holding the converted value.
        Object writeFunction = invoke(
          property,
          ReflectionBridge.pack(writerKey),
          ReflectionBridge.method(-7493879982696926588L, stringDecodeXorCode)
        );
        invoke(
          writeFunction,
          ReflectionBridge.pack(value, new Object[]{propertyValue}),
          ReflectionBridge.method(-7414687100860190634L, stringDecodeXorCode)
        );
      }
      return value;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Passes the object, a value read from a static field and an XOR-derived key to the resolved
   * static method and returns its String result.
   */
  public static String serialize(long stringDecodeXorCode, Object object) {
    try {
      return (String) invoke(
        null,
        ReflectionBridge.pack(object,
                              ReflectionBridge.field(7279466364395691010L, stringDecodeXorCode).get(null),
                              stringDecodeXorCode ^ 0x35e85dd2569eL),
        ReflectionBridge.method(7279410144995455143L, stringDecodeXorCode)
      );
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Splits the derived key into int, int, char for the resolved writer, which takes the key in
   * three parts and rebuilds it.
   */
  public static String serializeObject(Object object, SerializationSettings settings, long stringDecodeXorCode) {
    try {
      long writeKey = stringDecodeXorCode ^ 0x4f7b6a89880L;
      return (String) invoke(
        null,
        ReflectionBridge.pack(object, settings, (int) (writeKey >>> 32), (int) (writeKey << 32 >>> 48),
                              (char) (int) (writeKey << 48 >>> 48)),
        ReflectionBridge.method(3716658383854394843L, stringDecodeXorCode)
      );
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Writes one object as text: the class name, then either the object's simple value or each
   * included, non-null, non-Class property with its name, and finally a closing part with the
   * class name. Nested beans and collection items go back through the resolved writer, so the
   * output nests the same way as the object graph.
   */
  private static String writeObjectFields(Object object, SerializationSettings settings, int keyHigh, int keyMiddle, char keyLow) {
    try {
      // Same rebuild as in deserialize: bits 32 to 63 from keyHigh, 16 to 31 from keyMiddle's low
      // 16 bits, 0 to 15 from keyLow.
      long stringDecodeXorCode = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long isSimpleTypeKey = stringDecodeXorCode ^ 0x60f1899c93ceL;
      long toStringKey = stringDecodeXorCode ^ 0x550b1800903fL;
      long lookupKey = stringDecodeXorCode ^ 0x587551c41542L;
      long propertiesKey = stringDecodeXorCode ^ 0x5f2d1fa2d84cL;
      long readerKey = stringDecodeXorCode ^ 0x39de6521510aL;
      int readerHigh = (int) (readerKey >>> 32);
      int readerMiddle = (int) (readerKey << 32 >>> 48);
      int readerLow = (int) (readerKey << 48 >>> 48);
      long nameKey = stringDecodeXorCode ^ 0x2f16c3e3b8e5L;
      long collectionKey = stringDecodeXorCode ^ 0x42b1402787f9L;
      int collectionHigh = (int) (collectionKey >>> 32);
      int collectionMiddle = (int) (collectionKey << 32 >>> 48);
      int collectionLow = (int) (collectionKey << 48 >>> 48);
      // Splits this method's own key rather than a derived one, so a nested call rebuilds exactly
      // the same key; for example key 0x0000000100020003 splits into 1, 2 and 3.
      int nestedHigh = (int) (stringDecodeXorCode >>> 32);
      int nestedMiddle = (int) (stringDecodeXorCode << 32 >>> 48);
      int nestedLow = (int) (stringDecodeXorCode << 48 >>> 48);
      long typeKey = stringDecodeXorCode ^ 0x26606c15d7ddL;
      try {
        StringBuilder stringBuilder = new StringBuilder();
        // A null object throws NullPointerException here, which the inner catch wraps in
        // RuntimeException.
        Class<?> objectClass = object.getClass();
        String className = (String) invoke(
          null,
          ReflectionBridge.pack(objectClass.getName()),
          ReflectionBridge.method(-6119039813371965063L, stringDecodeXorCode)
        );
        stringBuilder.append("").append(className).append("");

        boolean isSimple = (Boolean) invoke(
          null,
          ReflectionBridge.pack(object.getClass(), isSimpleTypeKey),
          ReflectionBridge.method(-6118504504594269884L, stringDecodeXorCode)
        );
        // Simple values are turned into text and passed through the lookup step; no property list
        // is read for them.
        if (isSimple) {
          Object text = invoke(
            null,
            ReflectionBridge.pack(object, toStringKey),
            ReflectionBridge.method(-6119095565195608494L, stringDecodeXorCode)
          );
          stringBuilder.append((String) invoke(
            null,
            ReflectionBridge.pack(text, lookupKey),
            ReflectionBridge.method(-6118891762885632051L, stringDecodeXorCode)
          ));
        }
        else {
          List<?> propertyDescriptors = (List<?>) invoke(
            null,
            ReflectionBridge.pack(propertiesKey, objectClass),
            ReflectionBridge.method(-6141228964881880509L, stringDecodeXorCode)
          );
          for (Object entry : propertyDescriptors) {
            BeanProperty property = (BeanProperty) entry;
            // The settings object decides per property whether it is written; excluded properties
            // add nothing to the output.
            boolean included = (Boolean) invoke(
              settings,
              ReflectionBridge.pack(property),
              ReflectionBridge.method(-6118950291168234882L, stringDecodeXorCode)
            );
            if (!included) {
              continue;
            }

            Object readFunction = invoke(
              property,
              ReflectionBridge.pack(readerHigh, readerMiddle, (char) readerLow),
              ReflectionBridge.method(-6139982068750022192L, stringDecodeXorCode)
            );
            // The property's reader is invoked on the object with an empty argument array.
            Object propertyValue = invoke(
              readFunction,
              ReflectionBridge.pack(object, new Object[0]),
              ReflectionBridge.method(-6193128203250007230L, stringDecodeXorCode)
            );
            // Null and Class-valued properties are not written.
            if (propertyValue == null || propertyValue instanceof Class) {
              continue;
            }

            // The property name is written before the value and again after it, with the closing
            // part in between.
            stringBuilder.append("").append((String) invoke(
              property,
              ReflectionBridge.pack(nameKey),
              ReflectionBridge.method(-6141319906658656737L, stringDecodeXorCode)
            )).append("");

            boolean isCollectionProperty = (Boolean) invoke(
              null,
              ReflectionBridge.pack(collectionHigh, property, collectionMiddle, (char) collectionLow),
              ReflectionBridge.method(-6118188650631728360L, stringDecodeXorCode)
            );
            if (isCollectionProperty) {
              // The value is cast to Collection and each item is written in iteration order
              // through the nested writer with the same key and settings; a collection with no
              // items writes nothing between the name parts.
              for (Object item : (Collection<?>) propertyValue) {
                stringBuilder.append((String) invoke(
                  null,
                  ReflectionBridge.pack(item, settings, nestedHigh, nestedMiddle, (char) nestedLow),
                  ReflectionBridge.method(-6119197907859618469L, stringDecodeXorCode)
                ));
              }
            }
            else {
              // For other properties the declared type, not the runtime class of the value,
              // decides between text output and a nested object.
              Object propertyType = invoke(
                property,
                ReflectionBridge.pack(typeKey),
                ReflectionBridge.method(-6118273565738337878L, stringDecodeXorCode)
              );
              boolean isSimpleProperty = (Boolean) invoke(
                null,
                ReflectionBridge.pack(propertyType, isSimpleTypeKey),
                ReflectionBridge.method(-6118504504594269884L, stringDecodeXorCode)
              );
              if (isSimpleProperty) {
                Object text = invoke(
                  null,
                  ReflectionBridge.pack(propertyValue, toStringKey),
                  ReflectionBridge.method(-6119095565195608494L, stringDecodeXorCode)
                );
                stringBuilder.append((String) invoke(
                  null,
                  ReflectionBridge.pack(text, lookupKey),
                  ReflectionBridge.method(-6118891762885632051L, stringDecodeXorCode)
                ));
              }
              else {
                // Non-simple values recurse with the same settings, so the same property filter
                // applies at every depth.
                stringBuilder.append((String) invoke(
                  null,
                  ReflectionBridge.pack(propertyValue, settings, nestedHigh, nestedMiddle, (char) nestedLow),
                  ReflectionBridge.method(-6119197907859618469L, stringDecodeXorCode)
                ));
              }
            }

            // The closing part for the property starts with a table string followed by the
            // property name, fetched again.
            StringBuilder closingTag = stringBuilder.append(
              decodeString(1742706720 - 12075, 1742706720 - 23067, (int) stringDecodeXorCode));
            closingTag.append((String) invoke(
              property,
              ReflectionBridge.pack(nameKey),
              ReflectionBridge.method(-6141319906658656737L, stringDecodeXorCode)
            )).append("");
          }
        }

        // The object's output ends with a table string and the same class name written at the
        // start.
        stringBuilder.append(decodeString(1742706720 - 12076, 1742706720 - 7609, (int) stringDecodeXorCode))
          .append(className)
          .append("");
        return stringBuilder.toString();
      }
      catch (Exception e) {
        // Any Exception from this body, including a RuntimeException from a nested write, is
        // wrapped once more, so each level of nesting adds one wrapper.
        throw new RuntimeException(e);
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Asks the property for its type through the resolved call and reports whether it is Collection
   * or a subtype, so List and Set count but Map and arrays do not; a null type throws
   * NullPointerException.
   */
  private static boolean isCollectionProperty(int keyHigh, BeanProperty property, int keyMiddle, char keyLow) {
    try {
      long stringDecodeXorCode = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long typeKey = stringDecodeXorCode ^ 0x64d12c325024L;
      Class<?> propertyType = (Class<?>) invoke(
        property,
        ReflectionBridge.pack(typeKey),
        ReflectionBridge.method(3237740870613040723L, stringDecodeXorCode)
      );
      return Collection.class.isAssignableFrom(propertyType);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static String stripPackage(String value) {
    return value.substring(value.lastIndexOf("") + 1);
  }

  private static String prefixWith(String value, String prefix) {
    return prefix + "" + value;
  }

  /**
   * Enums are accepted without looking at the map; any other class counts only if it is one of the
   * map's values.
   */
  private static boolean isSimpleType(Class<?> clazz, long stringDecodeXorCode) {
    try {
      if (clazz.isEnum()) {
        return true;
      }
      return ((Map<?, ?>) ReflectionBridge.field(4096144626300999089L, stringDecodeXorCode).get(null))
        .containsValue(clazz);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Dates are formatted with DateFormats.get(), the same source parseValue parses them with; other
   * values use toString, which for an enum is by default its constant name, as Enum.valueOf
   * expects.
   */
  private static String toStringValue(@NotNull Object object, long stringDecodeXorCode) {
    if (object instanceof Date) {
      return DateFormats.get().format(object);
    }
    return object.toString();
  }

  /**
   * Converts text to a value of the given class, trying String, enums, the six numeric types with
   * their wrappers, boolean and Date in that order. For example "42" with int.class gives Integer
   * 42, "abc" throws NumberFormatException, and for booleans any text other than "true" in any
   * letter case gives false. Classes not listed, such as char, reach the final RuntimeException.
   */
  @SuppressWarnings("unchecked")
  public static Object parseValue(String value, long stringDecodeXorCode, Class clazz) {
    // A null value is returned as is for String; the long, int, short and byte branches throw
    // NumberFormatException on null.
    if (String.class.equals(clazz)) {
      return value;
    }
    // Enum.valueOf needs the exact constant name and throws IllegalArgumentException otherwise.
    if (clazz.isEnum()) {
      return Enum.valueOf(clazz, value);
    }
    if (long.class.equals(clazz) || Long.class.equals(clazz)) {
      return Long.parseLong(value);
    }
    if (int.class.equals(clazz) || Integer.class.equals(clazz)) {
      return Integer.parseInt(value);
    }
    if (short.class.equals(clazz) || Short.class.equals(clazz)) {
      return Short.parseShort(value);
    }
    if (float.class.equals(clazz) || Float.class.equals(clazz)) {
      return Float.parseFloat(value);
    }
    if (double.class.equals(clazz) || Double.class.equals(clazz)) {
      return Double.parseDouble(value);
    }
    if (byte.class.equals(clazz) || Byte.class.equals(clazz)) {
      return Byte.parseByte(value);
    }
    if (boolean.class.equals(clazz) || Boolean.class.equals(clazz)) {
      return Boolean.parseBoolean(value);
    }
    if (Date.class.equals(clazz)) {
      // A ParseException is dropped here and replaced by a RuntimeException whose message carries
      // the rejected text.
      try {
        return DateFormats.get().parse(value);
      }
      catch (ParseException e) {
        // reported by the exception below
      }
      throw new RuntimeException(
        decodeString(980796810 - (char) -29283, -980796810 - -28594, (int) stringDecodeXorCode) + value + "");
    }
    // Unsupported classes fail with a message built from the class name and the value.
    String name = clazz.getName();
    throw new RuntimeException(
      decodeString(980796810 - (char) -29282, -980796810 - -(char) -21411, (int) stringDecodeXorCode)
      + name
      + decodeString(980796810 - (char) -29285, 980796810 - 19458, (int) stringDecodeXorCode)
      + value);
  }

  /**
   * A null key returns null without reading the field; otherwise the object held in that static
   * field performs the lookup through a resolved call.
   */
  private static String lookupString(String key, long stringDecodeXorCode) {
    try {
      long lookupKey = stringDecodeXorCode ^ 0x83917075d70L;
      if (key == null) {
        return null;
      }
      Object dictionary = ReflectionBridge.field(-4731146978906180509L, stringDecodeXorCode).get(null);
      return (String) invoke(
        dictionary,
        ReflectionBridge.pack(lookupKey, key),
        ReflectionBridge.method(-4731041650337929155L, stringDecodeXorCode)
      );
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Same shape as lookupString, but the key arrives in three parts and is rebuilt first; a null
   * key gives null before any field access.
   */
  public static String resolveString(String key, int keyHigh, int keyMiddle, char keyLow) {
    try {
      long stringDecodeXorCode = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long resolveKey = stringDecodeXorCode ^ 0x689213eba209L;
      if (key == null) {
        return null;
      }
      Object resolver = ReflectionBridge.field(2204198471054185634L, stringDecodeXorCode).get(null);
      return (String) invoke(
        resolver,
        ReflectionBridge.pack(key, resolveKey),
        ReflectionBridge.method(2204912520311447491L, stringDecodeXorCode)
      );
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Searches the text passed as fieldName, first with a table string as the marker name and, if
   * that finds nothing, with the name of the only String field AbstractResponse declares.
   */
  public static String getResponseFieldValue(long stringDecodeXorCode, String fieldName) {
    try {
      long betweenKey = stringDecodeXorCode ^ 0x5f90e2f5336cL;
      // Split because the resolved call takes int, int, a String, then char, the same parameter
      // order as substringBetween.
      int betweenHigh = (int) (betweenKey >>> 32);
      int betweenMiddle = (int) (betweenKey << 32 >>> 48);
      int betweenLow = (int) (betweenKey << 48 >>> 48);
      String value = (String) invoke(
        null,
        ReflectionBridge.pack(fieldName, betweenHigh, betweenMiddle,
                              decodeString(2131984620 + 24088, -2131984620 - 22391, (int) stringDecodeXorCode),
                              (char) betweenLow),
        ReflectionBridge.method(2082306076131185515L, stringDecodeXorCode)
      );
      if (value != null) {
        return value;
      }

      // Falls back to the single String field of AbstractResponse; none or several give null.
      String stringFieldName = null;
      // getDeclaredFields covers fields of every access level declared by AbstractResponse itself,
      // but not inherited ones.
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Class<?> fieldType = (Class<?>) invoke(
          field,
          ReflectionBridge.noArgs(),
          ReflectionBridge.method(2228409066514961462L, stringDecodeXorCode)
        );
        if (!String.class.equals(fieldType)) {
          continue;
        }
        // A second String field ends the search with null, so the fallback works only when exactly
        // one exists.
        if (stringFieldName != null) {
          return null;
        }
        stringFieldName = (String) invoke(
          field,
          ReflectionBridge.noArgs(),
          ReflectionBridge.method(2082190764916255747L, stringDecodeXorCode)
        );
      }
      if (stringFieldName == null) {
        return null;
      }
      return (String) invoke(
        null,
        ReflectionBridge.pack(fieldName, betweenHigh, betweenMiddle, stringFieldName, (char) betweenLow),
        ReflectionBridge.method(2082306076131185515L, stringDecodeXorCode)
      );
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Finds a declared ResponseCode field of AbstractResponse, extracts the text marked with that
   * field's name from fieldName and converts it through a resolved call. With several such fields,
   * the one used depends on getDeclaredFields order, which the JVM does not fix.
   */
  public static ResponseCode parseResponseCode(long stringDecodeXorCode, String fieldName) {
    long betweenKey = stringDecodeXorCode ^ 0x729aab176cd4L;
    int betweenHigh = (int) (betweenKey >>> 32);
    int betweenMiddle = (int) (betweenKey << 32 >>> 48);
    int betweenLow = (int) (betweenKey << 48 >>> 48);
    try {
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Class<?> fieldType = (Class<?>) invoke(
          field,
          ReflectionBridge.noArgs(),
          ReflectionBridge.method(4707610947827534734L, stringDecodeXorCode)
        );
        if (!ResponseCode.class.equals(fieldType)) {
          continue;
        }
        Object name = invoke(
          field,
          ReflectionBridge.noArgs(),
          ReflectionBridge.method(4854106832962909115L, stringDecodeXorCode)
        );
        String codeString = (String) invoke(
          null,
          ReflectionBridge.pack(fieldName, betweenHigh, betweenMiddle, name, (char) betweenLow),
          ReflectionBridge.method(4854312353254968531L, stringDecodeXorCode)
        );
        // No matching text gives null rather than an exception.
        if (codeString == null) {
          return null;
        }
        return (ResponseCode) invoke(
          null,
          ReflectionBridge.pack(codeString),
          ReflectionBridge.method(4854202994066236112L, stringDecodeXorCode)
        );
      }
      // Also null when AbstractResponse declares no ResponseCode field.
      return null;
    }
    catch (Throwable e) {
      // Every failure, including Errors and exceptions from the conversion, becomes null, so
      // callers cannot tell a bad code from a missing one.
      return null;
    }
  }

  /**
   * Builds a fresh parser: comments are dropped from the tree, five parser features are set by
   * names from the string table, XInclude processing is off and entity references are kept as
   * reference nodes rather than expanded.
   */
  private static DocumentBuilder createDocumentBuilder(long stringDecodeXorCode) {
    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newDefaultInstance();
    // Element-content whitespace is only removed when the parser can tell it is ignorable, which
    // needs a DTD and validation.
    documentBuilderFactory.setIgnoringComments(true);
    documentBuilderFactory.setIgnoringElementContentWhitespace(true);

    try {
      // setFeature throws ParserConfigurationException for a feature this factory does not
      // support, so an unsupported name stops configuration at that call.
      documentBuilderFactory.setFeature(
        decodeString(1204533300 + 28767, -1204533300 - 28796, (int) stringDecodeXorCode), true);
      documentBuilderFactory.setFeature(
        decodeString(1204533300 + 28766, 1204533300 + (char) -32136, (int) stringDecodeXorCode), false);
      documentBuilderFactory.setFeature(
        decodeString(1204533300 + 28765, -1204533300 + -(char) -31461, (int) stringDecodeXorCode), false);
      documentBuilderFactory.setFeature(
        decodeString(1204533300 + 28764, -1204533300 + -(char) -16081, (int) stringDecodeXorCode), true);
      documentBuilderFactory.setFeature(
        decodeString(1204533300 + 28771, 1204533300 + 27964, (int) stringDecodeXorCode), false);
      documentBuilderFactory.setXIncludeAware(false);
      documentBuilderFactory.setExpandEntityReferences(false);
      return documentBuilderFactory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      // The failure is rethrown unchecked as IllegalStateException with the cause attached.
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the text between the first opening marker built from start and the first closing
   * marker after it, or null when either is missing. For example an opening marker at index 5 with
   * length 7 and a closing marker at 20 give value.substring(12, 20).
   */
  private static String substringBetween(String value, int keyHigh, int keyMiddle, String start, char keyLow) {
    long stringDecodeXorCode = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    String openTag = "" + start + "";
    int startIndex = value.indexOf(openTag);
    if (startIndex >= 0) {
      // The closing search starts after the opening marker, so the two never overlap and a closing
      // marker earlier in the text is ignored.
      int endIndex = value.indexOf(
        decodeString(-1645845990 - -(char) -30126, -1645845990 - -(char) -25371, (int) stringDecodeXorCode) + start + "",
        startIndex + openTag.length());
      // indexOf returns -1 when the closing marker is absent, which fails this test and leads to
      // null.
      if (endIndex > startIndex) {
        return value.substring(startIndex + openTag.length(), endIndex);
      }
    }
    return null;
  }

  /**
   * Unwrapping InvocationTargetException lets callers see the callee's own exception;
   * IllegalAccessException and IllegalArgumentException from the reflection itself pass through as
   * thrown.
   */
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int index, int seed, int key) {
    // The slot is the low 16 bits of index XOR key XOR a constant; callers must combine index and
    // key to a slot below 13, or the array access throws ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0xffffc0f5) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int mask;
      // The low byte of the entry's first character picks one mask from the 256-entry table.
      switch (chars[0] & 0xff) {
        case 0: mask = 49; break;
        case 1: mask = 254; break;
        case 2: mask = 192; break;
        case 3: mask = 25; break;
        case 4: mask = 221; break;
        case 5: mask = 95; break;
        case 6: mask = 148; break;
        case 7: mask = 204; break;
        case 8: mask = 246; break;
        case 9: mask = 107; break;
        case 10: mask = 68; break;
        case 11: mask = 241; break;
        case 12: mask = 34; break;
        case 13: mask = 230; break;
        case 14: mask = 97; break;
        case 15: mask = 114; break;
        case 16: mask = 212; break;
        case 17: mask = 73; break;
        case 18: mask = 69; break;
        case 19: mask = 235; break;
        case 20: mask = 74; break;
        case 21: mask = 203; break;
        case 22: mask = 58; break;
        case 23: mask = 143; break;
        case 24: mask = 110; break;
        case 25: mask = 64; break;
        case 26: mask = 179; break;
        case 27: mask = 108; break;
        case 28: mask = 151; break;
        case 29: mask = 98; break;
        case 30: mask = 167; break;
        case 31: mask = 216; break;
        case 32: mask = 90; break;
        case 33: mask = 139; break;
        case 34: mask = 188; break;
        case 35: mask = 27; break;
        case 36: mask = 32; break;
        case 37: mask = 42; break;
        case 38: mask = 211; break;
        case 39: mask = 48; break;
        case 40: mask = 128; break;
        case 41: mask = 61; break;
        case 42: mask = 122; break;
        case 43: mask = 3; break;
        case 44: mask = 112; break;
        case 45: mask = 144; break;
        case 46: mask = 153; break;
        case 47: mask = 105; break;
        case 48: mask = 26; break;
        case 49: mask = 24; break;
        case 50: mask = 113; break;
        case 51: mask = 14; break;
        case 52: mask = 86; break;
        case 53: mask = 238; break;
        case 54: mask = 126; break;
        case 55: mask = 60; break;
        case 56: mask = 147; break;
        case 57: mask = 231; break;
        case 58: mask = 45; break;
        case 59: mask = 130; break;
        case 60: mask = 8; break;
        case 61: mask = 75; break;
        case 62: mask = 125; break;
        case 63: mask = 171; break;
        case 64: mask = 251; break;
        case 65: mask = 28; break;
        case 66: mask = 163; break;
        case 67: mask = 46; break;
        case 68: mask = 66; break;
        case 69: mask = 233; break;
        case 70: mask = 197; break;
        case 71: mask = 234; break;
        case 72: mask = 215; break;
        case 73: mask = 82; break;
        case 74: mask = 242; break;
        case 75: mask = 33; break;
        case 76: mask = 12; break;
        case 77: mask = 172; break;
        case 78: mask = 245; break;
        case 79: mask = 129; break;
        case 80: mask = 99; break;
        case 81: mask = 4; break;
        case 82: mask = 17; break;
        case 83: mask = 104; break;
        case 84: mask = 140; break;
        case 85: mask = 145; break;
        case 86: mask = 169; break;
        case 87: mask = 83; break;
        case 88: mask = 115; break;
        case 89: mask = 106; break;
        case 90: mask = 123; break;
        case 91: mask = 193; break;
        case 92: mask = 157; break;
        case 93: mask = 155; break;
        case 94: mask = 30; break;
        case 95: mask = 118; break;
        case 96: mask = 136; break;
        case 97: mask = 57; break;
        case 98: mask = 13; break;
        case 99: mask = 160; break;
        case 100: mask = 237; break;
        case 101: mask = 127; break;
        case 102: mask = 252; break;
        case 103: mask = 15; break;
        case 104: mask = 218; break;
        case 105: mask = 239; break;
        case 106: mask = 70; break;
        case 107: mask = 1; break;
        case 108: mask = 94; break;
        case 109: mask = 40; break;
        case 110: mask = 175; break;
        case 111: mask = 249; break;
        case 112: mask = 121; break;
        case 113: mask = 37; break;
        case 114: mask = 135; break;
        case 115: mask = 162; break;
        case 116: mask = 247; break;
        case 117: mask = 170; break;
        case 118: mask = 195; break;
        case 119: mask = 124; break;
        case 120: mask = 232; break;
        case 121: mask = 150; break;
        case 122: mask = 5; break;
        case 123: mask = 54; break;
        case 124: mask = 50; break;
        case 125: mask = 91; break;
        case 126: mask = 116; break;
        case 127: mask = 208; break;
        case 128: mask = 38; break;
        case 129: mask = 159; break;
        case 130: mask = 44; break;
        case 131: mask = 166; break;
        case 132: mask = 240; break;
        case 133: mask = 190; break;
        case 134: mask = 109; break;
        case 135: mask = 59; break;
        case 136: mask = 100; break;
        case 137: mask = 65; break;
        case 138: mask = 219; break;
        case 139: mask = 85; break;
        case 140: mask = 158; break;
        case 141: mask = 41; break;
        case 142: mask = 142; break;
        case 143: mask = 227; break;
        case 144: mask = 76; break;
        case 145: mask = 236; break;
        case 146: mask = 255; break;
        case 147: mask = 213; break;
        case 148: mask = 165; break;
        case 149: mask = 72; break;
        case 150: mask = 161; break;
        case 151: mask = 137; break;
        case 152: mask = 214; break;
        case 153: mask = 78; break;
        case 154: mask = 201; break;
        case 155: mask = 0; break;
        case 156: mask = 222; break;
        case 157: mask = 244; break;
        case 158: mask = 209; break;
        case 159: mask = 183; break;
        case 160: mask = 120; break;
        case 161: mask = 253; break;
        case 162: mask = 96; break;
        case 163: mask = 189; break;
        case 164: mask = 80; break;
        case 165: mask = 81; break;
        case 166: mask = 51; break;
        case 167: mask = 36; break;
        case 168: mask = 131; break;
        case 169: mask = 111; break;
        case 170: mask = 16; break;
        case 171: mask = 79; break;
        case 172: mask = 181; break;
        case 173: mask = 206; break;
        case 174: mask = 7; break;
        case 175: mask = 43; break;
        case 176: mask = 62; break;
        case 177: mask = 133; break;
        case 178: mask = 250; break;
        case 179: mask = 199; break;
        case 180: mask = 156; break;
        case 181: mask = 185; break;
        case 182: mask = 191; break;
        case 183: mask = 11; break;
        case 184: mask = 102; break;
        case 185: mask = 39; break;
        case 186: mask = 223; break;
        case 187: mask = 200; break;
        case 188: mask = 23; break;
        case 189: mask = 182; break;
        case 190: mask = 154; break;
        case 191: mask = 2; break;
        case 192: mask = 87; break;
        case 193: mask = 146; break;
        case 194: mask = 9; break;
        case 195: mask = 10; break;
        case 196: mask = 103; break;
        case 197: mask = 149; break;
        case 198: mask = 20; break;
        case 199: mask = 63; break;
        case 200: mask = 53; break;
        case 201: mask = 176; break;
        case 202: mask = 248; break;
        case 203: mask = 71; break;
        case 204: mask = 55; break;
        case 205: mask = 196; break;
        case 206: mask = 92; break;
        case 207: mask = 178; break;
        case 208: mask = 173; break;
        case 209: mask = 132; break;
        case 210: mask = 224; break;
        case 211: mask = 141; break;
        case 212: mask = 177; break;
        case 213: mask = 187; break;
        case 214: mask = 220; break;
        case 215: mask = 22; break;
        case 216: mask = 52; break;
        case 217: mask = 6; break;
        case 218: mask = 35; break;
        case 219: mask = 217; break;
        case 220: mask = 138; break;
        case 221: mask = 29; break;
        case 222: mask = 164; break;
        case 223: mask = 152; break;
        case 224: mask = 88; break;
        case 225: mask = 202; break;
        case 226: mask = 84; break;
        case 227: mask = 21; break;
        case 228: mask = 101; break;
        case 229: mask = 194; break;
        case 230: mask = 18; break;
        case 231: mask = 207; break;
        case 232: mask = 180; break;
        case 233: mask = 31; break;
        case 234: mask = 243; break;
        case 235: mask = 119; break;
        case 236: mask = 205; break;
        case 237: mask = 47; break;
        case 238: mask = 77; break;
        case 239: mask = 117; break;
        case 240: mask = 19; break;
        case 241: mask = 89; break;
        case 242: mask = 56; break;
        case 243: mask = 184; break;
        case 244: mask = 67; break;
        case 245: mask = 210; break;
        case 246: mask = 226; break;
        case 247: mask = 228; break;
        case 248: mask = 134; break;
        case 249: mask = 198; break;
        case 250: mask = 225; break;
        case 251: mask = 93; break;
        case 252: mask = 186; break;
        case 253: mask = 168; break;
        case 254: mask = 229; break;
        default: mask = 174; break;
      }
      // Seed and key together give two starting keys, the low byte for even positions and the next
      // byte for odd ones, each reduced by the mask modulo 256; for example a low byte of 10 and a
      // mask of 30 give 10 - 30 + 256 = 236.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each position is XORed with its running key, which is then rotated right by 3 within 8
      // bits and mixed with the decoded character, so every character depends on all earlier ones
      // of the same parity.
      for (int i = 0; i < chars.length; i++) {
        char current = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Only the first call for a slot decodes; later calls return this cached, interned string
      // whatever seed and key they pass.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased, so the cast is unchecked and the throw passes any Throwable on as is; the
    // RuntimeException return type lets callers write throw sneakyThrow(t), although the method
    // never returns.
    throw (T) thrown;
  }
}
