package com.intellij.ide.codewithme.settings;

import com.intellij.ide.codewithme.consent.ConsentState;
import com.intellij.ide.bridge.ConnectionRole;
import com.intellij.ide.bridge.ItemEvent;
import com.intellij.ide.consentdialog.ConsentFlags;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

class CardPanel<T extends JBPanel<?>> extends CodeWithMeOptions<ConnectionRole> {
  @NotNull private final T contentPanel;
  @NotNull private final JComponent container;
  @Nullable private final JComponent selectedComponent;
  @Nullable private final Consumer<ItemEvent<ConsentFlags>> listener;
  private final boolean enabled;

  // keyHigh, keyMiddle and keyLow together form the key handed to the superclass
  CardPanel(int keyHigh,
            short keyMiddle,
            @NotNull ConsentState consentState,
            @NotNull ConnectionRole role,
            @NotNull T contentPanel,
            @NotNull JComponent container,
            @Nullable JComponent selectedComponent,
            int keyLow,
            @Nullable Consumer<ItemEvent<ConsentFlags>> listener,
            boolean enabled) {
    super(role, ((long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x49f53cf1c8a1L);

    this.contentPanel = contentPanel;
    this.container = container;
    this.selectedComponent = selectedComponent;
    this.listener = listener;
    this.enabled = enabled;
  }

  @NotNull
  JBPanel getPanel(long key) {
    return contentPanel;
  }

  // Members of other classes are looked up at run time from numeric keys.
  @Override
  void buildLayout(long key) {
    try {
      long modelKey = key ^ 0x590175d84503L;
      CardLayout cardLayout = new CardLayout();
      setLayout(cardLayout);

      add(((ConsentFlags) ReflectionBridge.field(-382604577019754665L, key).get(null)).name(), contentPanel);

      if (enabled) {
        if (container != contentPanel) {
          add(((ConsentFlags) ReflectionBridge.field(-382393726568667270L, key).get(null)).name(), container);
        }
        if (selectedComponent != null) {
          add(decode(-521658600 - -(char) -18392, -521658600 - -26073, (int) key), selectedComponent);
        }
      }

      ConnectionRole model = (ConnectionRole) ReflectionBridge.field(-401670383415668229L, key).get(this);
      Object[] arguments = ReflectionBridge.args(ReflectionBridge.field(-393363867963509039L, key).get(null), modelKey,
          (Consumer<ItemEvent>) event -> {
            try {
              long eventKey = 29842376946524L;
              long flagKey = eventKey ^ 0x4f8c21a359e1L;
              long itemKey = eventKey ^ 0x6d8cdcc2536fL;
              boolean selected = (Boolean) ReflectionBridge.method(-1067950395966556472L, eventKey)
                  .invoke(event, ReflectionBridge.args(flagKey));
              if (selected) {
                if (selectedComponent != null) {
                  showCard(this, cardLayout, decode(944228280 - (char) -5425, 944097210 + (char) -9809, (int) eventKey),
                      selectedComponent, enabled);
                }
                else {
                  showCard(this, cardLayout,
                      ((ConsentFlags) ReflectionBridge.field(-1073847567002727169L, eventKey).get(null)).name(),
                      contentPanel, enabled);
                }
              }
              else {
                ConsentFlags flags = (ConsentFlags) ReflectionBridge.method(-1068427735413205561L, eventKey)
                    .invoke(event, ReflectionBridge.args(itemKey));
                if (flags != null) {
                  switch (((int[]) ReflectionBridge.field(-613381752329185867L, eventKey).get(null))[flags.ordinal()]) {
                    case 1:
                      showCard(this, cardLayout,
                          ((ConsentFlags) ReflectionBridge.field(-1073847567002727169L, eventKey).get(null)).name(),
                          contentPanel, enabled);
                      break;
                    case 2:
                      if (container != contentPanel) {
                        showCard(this, cardLayout,
                            ((ConsentFlags) ReflectionBridge.field(-1073778007570158382L, eventKey).get(null)).name(),
                            container, enabled);
                      }
                      else {
                        showCard(this, cardLayout,
                            ((ConsentFlags) ReflectionBridge.field(-1073847567002727169L, eventKey).get(null)).name(),
                            contentPanel, enabled);
                      }
                      break;
                    default:
                      break;
                  }
                }
              }

              if (listener != null) {
                listener.accept(event);
              }
            }
            catch (InvocationTargetException e) {
              throw rethrow(e.getTargetException());
            }
            catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      ReflectionBridge.method(-390917364457220351L, key).invoke(model, arguments);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void showCard(@NotNull JComponent parent,
                               @NotNull CardLayout cardLayout,
                               @NotNull String constraints,
                               @NotNull JComponent component,
                               boolean enabled) {
    if (enabled) {
      cardLayout.show(parent, constraints);
    }
    else {
      parent.removeAll();
      parent.add(constraints, component);
      parent.revalidate();
      parent.repaint();
    }
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    final String[] strings = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\n';
    int position = -1;
    outer:
    while (true) {
      int xorKey = 108;
      String part = packed.substring(++position, position + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          int mix;
          switch (index % 7) {
            case 0:
              mix = 104;
              break;
            case 1:
              mix = 29;
              break;
            case 2:
              mix = 111;
              break;
            case 3:
              mix = 112;
              break;
            case 4:
              mix = 103;
              break;
            case 5:
              mix = 67;
              break;
            default:
              mix = 43;
              break;
          }
          chars[index] = (char) (chars[index] ^ (xorKey ^ mix));
          index++;
        } while (index < chars.length);
        String decoded = new String(chars).intern();
        switch (stage) {
          case 0:
            strings[count++] = decoded;
            if ((position += partLength) < packedLength) {
              partLength = packed.charAt(position);
              break;
            }
            break outer;
          default:
            strings[count++] = decoded;
            if ((position += partLength) < packedLength) {
              partLength = packed.charAt(position);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0006';
            position = -1;
            break;
        }
        xorKey = 123;
        part = packed.substring(++position, position + partLength);
        stage = 0;
      }
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  private static String decode(int indexPart, int keyPart, int key) {
    int index = (indexPart ^ key ^ 0x2fb4) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      final int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 150;
          break;
        case 1:
          shift = 141;
          break;
        case 2:
          shift = 181;
          break;
        case 3:
          shift = 208;
          break;
        case 4:
          shift = 230;
          break;
        case 5:
          shift = 42;
          break;
        case 6:
          shift = 11;
          break;
        case 7:
          shift = 134;
          break;
        case 8:
          shift = 129;
          break;
        case 9:
          shift = 132;
          break;
        case 10:
          shift = 162;
          break;
        case 11:
          shift = 188;
          break;
        case 12:
          shift = 13;
          break;
        case 13:
          shift = 243;
          break;
        case 14:
          shift = 116;
          break;
        case 15:
          shift = 61;
          break;
        case 16:
          shift = 28;
          break;
        case 17:
          shift = 5;
          break;
        case 18:
          shift = 242;
          break;
        case 19:
          shift = 228;
          break;
        case 20:
          shift = 72;
          break;
        case 21:
          shift = 227;
          break;
        case 22:
          shift = 253;
          break;
        case 23:
          shift = 24;
          break;
        case 24:
          shift = 196;
          break;
        case 25:
          shift = 221;
          break;
        case 26:
          shift = 109;
          break;
        case 27:
          shift = 222;
          break;
        case 28:
          shift = 88;
          break;
        case 29:
          shift = 164;
          break;
        case 30:
          shift = 136;
          break;
        case 31:
          shift = 113;
          break;
        case 32:
          shift = 209;
          break;
        case 33:
          shift = 79;
          break;
        case 34:
          shift = 103;
          break;
        case 35:
          shift = 81;
          break;
        case 36:
          shift = 17;
          break;
        case 37:
          shift = 97;
          break;
        case 38:
          shift = 161;
          break;
        case 39:
          shift = 67;
          break;
        case 40:
          shift = 74;
          break;
        case 41:
          shift = 94;
          break;
        case 42:
          shift = 12;
          break;
        case 43:
          shift = 52;
          break;
        case 44:
          shift = 218;
          break;
        case 45:
          shift = 1;
          break;
        case 46:
          shift = 231;
          break;
        case 47:
          shift = 254;
          break;
        case 48:
          shift = 235;
          break;
        case 49:
          shift = 160;
          break;
        case 50:
          shift = 201;
          break;
        case 51:
          shift = 219;
          break;
        case 52:
          shift = 85;
          break;
        case 53:
          shift = 155;
          break;
        case 54:
          shift = 234;
          break;
        case 55:
          shift = 75;
          break;
        case 56:
          shift = 211;
          break;
        case 57:
          shift = 41;
          break;
        case 58:
          shift = 89;
          break;
        case 59:
          shift = 127;
          break;
        case 60:
          shift = 58;
          break;
        case 61:
          shift = 7;
          break;
        case 62:
          shift = 168;
          break;
        case 63:
          shift = 180;
          break;
        case 64:
          shift = 19;
          break;
        case 65:
          shift = 197;
          break;
        case 66:
          shift = 176;
          break;
        case 67:
          shift = 140;
          break;
        case 68:
          shift = 99;
          break;
        case 69:
          shift = 118;
          break;
        case 70:
          shift = 57;
          break;
        case 71:
          shift = 147;
          break;
        case 72:
          shift = 225;
          break;
        case 73:
          shift = 159;
          break;
        case 74:
          shift = 135;
          break;
        case 75:
          shift = 63;
          break;
        case 76:
          shift = 198;
          break;
        case 77:
          shift = 71;
          break;
        case 78:
          shift = 69;
          break;
        case 79:
          shift = 199;
          break;
        case 80:
          shift = 244;
          break;
        case 81:
          shift = 185;
          break;
        case 82:
          shift = 100;
          break;
        case 83:
          shift = 126;
          break;
        case 84:
          shift = 91;
          break;
        case 85:
          shift = 50;
          break;
        case 86:
          shift = 233;
          break;
        case 87:
          shift = 204;
          break;
        case 88:
          shift = 22;
          break;
        case 89:
          shift = 25;
          break;
        case 90:
          shift = 202;
          break;
        case 91:
          shift = 114;
          break;
        case 92:
          shift = 144;
          break;
        case 93:
          shift = 29;
          break;
        case 94:
          shift = 190;
          break;
        case 95:
          shift = 250;
          break;
        case 96:
          shift = 84;
          break;
        case 97:
          shift = 146;
          break;
        case 98:
          shift = 123;
          break;
        case 99:
          shift = 31;
          break;
        case 100:
          shift = 192;
          break;
        case 101:
          shift = 117;
          break;
        case 102:
          shift = 56;
          break;
        case 103:
          shift = 151;
          break;
        case 104:
          shift = 156;
          break;
        case 105:
          shift = 237;
          break;
        case 106:
          shift = 240;
          break;
        case 107:
          shift = 54;
          break;
        case 108:
          shift = 138;
          break;
        case 109:
          shift = 98;
          break;
        case 110:
          shift = 10;
          break;
        case 111:
          shift = 77;
          break;
        case 112:
          shift = 236;
          break;
        case 113:
          shift = 223;
          break;
        case 114:
          shift = 124;
          break;
        case 115:
          shift = 96;
          break;
        case 116:
          shift = 153;
          break;
        case 117:
          shift = 115;
          break;
        case 118:
          shift = 82;
          break;
        case 119:
          shift = 39;
          break;
        case 120:
          shift = 130;
          break;
        case 121:
          shift = 128;
          break;
        case 122:
          shift = 73;
          break;
        case 123:
          shift = 194;
          break;
        case 124:
          shift = 213;
          break;
        case 125:
          shift = 64;
          break;
        case 126:
          shift = 45;
          break;
        case 127:
          shift = 112;
          break;
        case 128:
          shift = 182;
          break;
        case 129:
          shift = 62;
          break;
        case 130:
          shift = 170;
          break;
        case 131:
          shift = 193;
          break;
        case 132:
          shift = 214;
          break;
        case 133:
          shift = 122;
          break;
        case 134:
          shift = 105;
          break;
        case 135:
          shift = 60;
          break;
        case 136:
          shift = 120;
          break;
        case 137:
          shift = 239;
          break;
        case 138:
          shift = 104;
          break;
        case 139:
          shift = 86;
          break;
        case 140:
          shift = 186;
          break;
        case 141:
          shift = 187;
          break;
        case 142:
          shift = 232;
          break;
        case 143:
          shift = 178;
          break;
        case 144:
          shift = 166;
          break;
        case 145:
          shift = 48;
          break;
        case 146:
          shift = 172;
          break;
        case 147:
          shift = 183;
          break;
        case 148:
          shift = 149;
          break;
        case 149:
          shift = 184;
          break;
        case 150:
          shift = 23;
          break;
        case 151:
          shift = 46;
          break;
        case 152:
          shift = 35;
          break;
        case 153:
          shift = 179;
          break;
        case 154:
          shift = 30;
          break;
        case 155:
          shift = 251;
          break;
        case 156:
          shift = 59;
          break;
        case 157:
          shift = 38;
          break;
        case 158:
          shift = 9;
          break;
        case 159:
          shift = 76;
          break;
        case 160:
          shift = 33;
          break;
        case 161:
          shift = 175;
          break;
        case 162:
          shift = 206;
          break;
        case 163:
          shift = 36;
          break;
        case 164:
          shift = 247;
          break;
        case 165:
          shift = 246;
          break;
        case 166:
          shift = 212;
          break;
        case 167:
          shift = 87;
          break;
        case 168:
          shift = 145;
          break;
        case 169:
          shift = 133;
          break;
        case 170:
          shift = 43;
          break;
        case 171:
          shift = 241;
          break;
        case 172:
          shift = 47;
          break;
        case 173:
          shift = 68;
          break;
        case 174:
          shift = 95;
          break;
        case 175:
          shift = 49;
          break;
        case 176:
          shift = 152;
          break;
        case 177:
          shift = 27;
          break;
        case 178:
          shift = 51;
          break;
        case 179:
          shift = 26;
          break;
        case 180:
          shift = 14;
          break;
        case 181:
          shift = 217;
          break;
        case 182:
          shift = 200;
          break;
        case 183:
          shift = 226;
          break;
        case 184:
          shift = 167;
          break;
        case 185:
          shift = 137;
          break;
        case 186:
          shift = 20;
          break;
        case 187:
          shift = 125;
          break;
        case 188:
          shift = 210;
          break;
        case 189:
          shift = 90;
          break;
        case 190:
          shift = 108;
          break;
        case 191:
          shift = 177;
          break;
        case 192:
          shift = 207;
          break;
        case 193:
          shift = 21;
          break;
        case 194:
          shift = 224;
          break;
        case 195:
          shift = 158;
          break;
        case 196:
          shift = 131;
          break;
        case 197:
          shift = 16;
          break;
        case 198:
          shift = 37;
          break;
        case 199:
          shift = 229;
          break;
        case 200:
          shift = 252;
          break;
        case 201:
          shift = 148;
          break;
        case 202:
          shift = 173;
          break;
        case 203:
          shift = 65;
          break;
        case 204:
          shift = 106;
          break;
        case 205:
          shift = 6;
          break;
        case 206:
          shift = 55;
          break;
        case 207:
          shift = 32;
          break;
        case 208:
          shift = 110;
          break;
        case 209:
          shift = 171;
          break;
        case 210:
          shift = 248;
          break;
        case 211:
          shift = 216;
          break;
        case 212:
          shift = 107;
          break;
        case 213:
          shift = 245;
          break;
        case 214:
          shift = 195;
          break;
        case 215:
          shift = 101;
          break;
        case 216:
          shift = 70;
          break;
        case 217:
          shift = 121;
          break;
        case 218:
          shift = 2;
          break;
        case 219:
          shift = 18;
          break;
        case 220:
          shift = 215;
          break;
        case 221:
          shift = 34;
          break;
        case 222:
          shift = 142;
          break;
        case 223:
          shift = 15;
          break;
        case 224:
          shift = 174;
          break;
        case 225:
          shift = 143;
          break;
        case 226:
          shift = 119;
          break;
        case 227:
          shift = 66;
          break;
        case 228:
          shift = 0;
          break;
        case 229:
          shift = 203;
          break;
        case 230:
          shift = 53;
          break;
        case 231:
          shift = 255;
          break;
        case 232:
          shift = 139;
          break;
        case 233:
          shift = 163;
          break;
        case 234:
          shift = 169;
          break;
        case 235:
          shift = 189;
          break;
        case 236:
          shift = 111;
          break;
        case 237:
          shift = 8;
          break;
        case 238:
          shift = 238;
          break;
        case 239:
          shift = 191;
          break;
        case 240:
          shift = 92;
          break;
        case 241:
          shift = 3;
          break;
        case 242:
          shift = 220;
          break;
        case 243:
          shift = 157;
          break;
        case 244:
          shift = 83;
          break;
        case 245:
          shift = 44;
          break;
        case 246:
          shift = 102;
          break;
        case 247:
          shift = 165;
          break;
        case 248:
          shift = 80;
          break;
        case 249:
          shift = 249;
          break;
        case 250:
          shift = 93;
          break;
        case 251:
          shift = 154;
          break;
        case 252:
          shift = 40;
          break;
        case 253:
          shift = 205;
          break;
        case 254:
          shift = 4;
          break;
        default:
          shift = 78;
          break;
      }
      int mixedKey = keyPart ^ key;
      int evenKey = (mixedKey & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
