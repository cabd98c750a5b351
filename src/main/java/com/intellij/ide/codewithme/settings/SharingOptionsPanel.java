package com.intellij.ide.codewithme.settings;

import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.Option;
import com.intellij.ide.consent.LinkLabel;
import com.intellij.ide.bridge.Adapter;
import com.intellij.ide.bridge.SharingItem;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SharingOptionsPanel extends JBPanel<SharingOptionsPanel> {
   @NotNull
   private final AtomicBoolean updating = new AtomicBoolean(false);
   @Nullable
   private LinkLabel expandLink;
   @Nullable
   private JEditorPane detailsPane;
   final CodeWithMePanel outer;
   // Encoded string table and the cache of its decoded entries
   private static final String[] strings;
   private static final String[] stringCache;

   SharingOptionsPanel(@NotNull CodeWithMePanel outer, int code, @NotNull Adapter adapter, short controller, int type) {
      super(new GridBagLayout());

      // The three parts form the key for the reflective lookups
      long key = (long) code << 32 | (long) controller << 48 >>> 32 | (long) type << 48 >>> 48;
      long initKey = key ^ 0x1ca68cd700f6L;
      long subscribeKey = key ^ 0x3e2ab80da89L;
      int handlerId = (int) (subscribeKey >>> 32);
      int controllerId = (int) (subscribeKey << 32 >>> 48);
      int participantType = (int) (subscribeKey << 48 >>> 48);

      this.outer = outer;
      try {
         Object[] arguments = ReflectionBridge.args(initKey, this);
         Method method = ReflectionBridge.method(1780395489947863284L, key);

         try {
            method.invoke(null, arguments);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         arguments = ReflectionBridge.args(handlerId, ReflectionBridge.field(1815252446835530435L, key).get(null),
               ReflectionBridge.field(1815338372222053545L, key).get(null), (short) controllerId, participantType,
               (Consumer<Pair<List<SharingItem>, Boolean>>) (list) -> {
                  this.rebuildPanel(adapter, list);
               });
         method = ReflectionBridge.method(1779823533042432476L, key);

         try {
            method.invoke(adapter, arguments);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private void addContent(@NotNull Adapter adapter, List<SharingItem> sharingItems, long key, boolean showExpandLink) {
      try {
         long headerKey = key ^ 0x4be9b204b926L;
         int headerKeyHigh = (int) (headerKey >>> 32);
         int headerKeyMid = (int) (headerKey << 32 >>> 48);
         int headerKeyLow = (int) (headerKey << 48 >>> 48);
         long ownerCallKey = key ^ 0x40c955bebb85L;
         long checkBoxKey = key ^ 0x7641c60d7272L;
         long stateKey = key ^ 0x1f1d56cf51aaL;
         long messageKey = key ^ 0x3da68fbcbb06L;
         long paneKey = key ^ 0xf2ecbc77e90L;
         long linkKey = key ^ 0x16b3a5321dbeL;
         int linkKeyHigh = (int) (linkKey >>> 32);
         int linkKeyMid = (int) (linkKey << 32 >>> 48);
         int linkKeyLow = (int) (linkKey << 48 >>> 48);
         Option[] resources = CodeWithMeOptions.getOptions();

         GridBag constraints = (new GridBag()).setDefaultAnchor(18).setDefaultWeightX(1.0D).setDefaultFill(2);
         int index = showExpandLink ? 1 : 0;
         if (key >= 0L && resources == null) {
            if (index != 0) {
               Object owner = ReflectionBridge.field(7916529523952804575L, key).get(this);
               Object[] arguments = ReflectionBridge.args(headerKeyHigh, (short) headerKeyMid, headerKeyLow);
               Method method = ReflectionBridge.method(7916337662417617452L, key);
               JPanel header;

               try {
                  header = (JPanel) method.invoke(owner, arguments);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }

               this.add(header, constraints.nextLine().insetBottom(20));
            }

            Object[] arguments = ReflectionBridge.noArgs();
            Method method = ReflectionBridge.method(7999179519984491752L, key);

            try {
               index = ((Boolean) method.invoke(sharingItems, arguments)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }

         if (resources == null) {
            if (index != 0) {
               Object owner = ReflectionBridge.field(7916529523952804575L, key).get(this);
               Object fieldOwner = ReflectionBridge.field(7916529523952804575L, key).get(this);
               Object[] arguments = ReflectionBridge.args(ReflectionBridge.field(7916402283754078112L, key).get(fieldOwner), ownerCallKey);
               Method method = ReflectionBridge.method(7809786639860900211L, key);

               try {
                  method.invoke(owner, arguments);
                  return;
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }

            index = 0;
         }

         boolean optionsAsLinkText = false;
         while (true) {
            Object[] arguments = ReflectionBridge.noArgs();
            Method method = ReflectionBridge.method(7834134718027675454L, key);
            int size;

            try {
               size = (Integer) method.invoke(sharingItems, arguments);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }

            Object current;
            if (index < size) {
               arguments = ReflectionBridge.args(index);
               method = ReflectionBridge.method(7834076832658277188L, key);

               try {
                  current = method.invoke(sharingItems, arguments);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            } else {
               current = this;
               if (key > 0L) {
                  arguments = ReflectionBridge.args(decrypt(1189853460 - 20319, 1189853460 - 25643, (int) key), messageKey, new Object[0]);
                  method = ReflectionBridge.method(8068847919733510221L, key);
                  Object message;

                  try {
                     message = method.invoke(null, arguments);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }

                  arguments = ReflectionBridge.args(message, JBUI.Fonts.label(), paneKey);
                  method = ReflectionBridge.method(7916225147860219539L, key);
                  Object pane;

                  try {
                     pane = method.invoke(null, arguments);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }

                  ReflectionBridge.field(7916654387270230894L, key).set(this, pane);
                  ((JEditorPane) ReflectionBridge.field(7916654387270230894L, key).get(this)).addHyperlinkListener(new BrowserHyperlinkListener());
                  ((JEditorPane) ReflectionBridge.field(7916654387270230894L, key).get(this)).setVisible(false);
                  Object flag = ReflectionBridge.field(7916731613378717046L, key).get(this);
                  arguments = ReflectionBridge.args(false);
                  method = ReflectionBridge.method(8006463763282172588L, key);

                  try {
                     method.invoke(flag, arguments);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  break;
               }
            }

            SharingItem item = (SharingItem) current;
            arguments = ReflectionBridge.noArgs();
            method = ReflectionBridge.method(7916610883785282360L, key);
            Object itemName;

            try {
               itemName = method.invoke(item, arguments);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }

            arguments = ReflectionBridge.args(checkBoxKey, itemName);
            method = ReflectionBridge.method(7798128681837786772L, key);
            JCheckBox created;

            try {
               created = (JCheckBox) method.invoke(null, arguments);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }

            JCheckBox checkBox = created;
            arguments = ReflectionBridge.noArgs();
            method = ReflectionBridge.method(7893587708857746644L, key);
            Object itemKey;

            try {
               itemKey = method.invoke(item, arguments);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }

            arguments = ReflectionBridge.args(stateKey, itemKey);
            method = ReflectionBridge.method(7917304483097871711L, key);
            boolean selected;

            try {
               selected = (Boolean) method.invoke(adapter, arguments);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }

            checkBox.setSelected(selected);
            checkBox.addActionListener((e) -> {
               onCheckBoxToggled(adapter, item, checkBox, e);
            });
            GridBag itemConstraints = constraints.nextLine();
            if (key < 0L) {
               optionsAsLinkText = true;
               break;
            }
            if (resources != null) {
               break;
            }

            arguments = ReflectionBridge.noArgs();
            method = ReflectionBridge.method(7834134718027675454L, key);
            int itemCount;

            try {
               itemCount = (Integer) method.invoke(sharingItems, arguments);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }

            // The last check box gets no bottom inset
            if (index != itemCount - 1) {
               itemConstraints = itemConstraints.insetBottom(4);
            }

            this.add(checkBox, itemConstraints);
            if (index == 0) {
               Object owner = ReflectionBridge.field(7916529523952804575L, key).get(this);
               arguments = ReflectionBridge.args(checkBox, ownerCallKey);
               method = ReflectionBridge.method(7809786639860900211L, key);

               try {
                  method.invoke(owner, arguments);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }

            index++;
         }

         Object linkText;
         if (optionsAsLinkText) {
            linkText = resources;
         } else {
            Object[] arguments = ReflectionBridge.args(decrypt(1189853460 - 20320, -1189853460 - -(char) -27033, (int) key), messageKey, new Object[0]);
            Method method = ReflectionBridge.method(8068847919733510221L, key);

            try {
               linkText = method.invoke(null, arguments);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }

         Object[] arguments = ReflectionBridge.args(linkText, JBUI.Fonts.label(), paneKey);
         Method method = ReflectionBridge.method(7916225147860219539L, key);
         JEditorPane linkPane;

         try {
            linkPane = (JEditorPane) method.invoke(null, arguments);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         linkPane.addHyperlinkListener(new DetailsHyperlinkListener(this));
         linkPane.setFont(JBUI.Fonts.smallFont());
         arguments = ReflectionBridge.args(linkKeyHigh, (short) linkKeyMid, null, AllIcons.General.ArrowRight, (Runnable) this::onExpandClicked, linkKeyLow);
         method = ReflectionBridge.method(7917198072738803612L, key);
         Object link;

         try {
            link = method.invoke(null, arguments);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         ReflectionBridge.field(7915692150564710602L, key).set(this, link);
         Box row = JBBox.createHorizontalBox();
         row.add((LinkLabel) ReflectionBridge.field(7915692150564710602L, key).get(this));
         row.add(linkPane);
         this.add(row, constraints.nextLine().insetTop(15));
         this.add((JEditorPane) ReflectionBridge.field(7916654387270230894L, key).get(this), constraints.nextLine().insetTop(10));
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private static void onCheckBoxToggled(Adapter adapter, SharingItem item, JCheckBox checkBox, ActionEvent e) {
      try {
         long key = 71530641108781L;
         long stateKey = key ^ 0x4bbcd02f4234L;
         Object[] arguments = ReflectionBridge.noArgs();
         Method method = ReflectionBridge.method(3186540485376492903L, key);

         Object itemKey;
         try {
            itemKey = method.invoke(item, arguments);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         arguments = ReflectionBridge.args(itemKey, stateKey, checkBox.isSelected());
         method = ReflectionBridge.method(3200119137348959011L, key);

         try {
            method.invoke(adapter, arguments);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private void updateExpandState(long key) {
      try {
         Option[] resources = CodeWithMeOptions.getOptions();
         AtomicBoolean state = (AtomicBoolean) ReflectionBridge.field(-3345115056470714056L, key).get(this);
         Object stateValue = ReflectionBridge.field(-3345115056470714056L, key).get(this);
         Object[] arguments = ReflectionBridge.noArgs();
         Method method = ReflectionBridge.method(-3195222851022231989L, key);

         boolean updated;
         try {
            updated = (Boolean) method.invoke(stateValue, arguments);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         if (resources == null) {
            updated = !updated;
         }

         arguments = ReflectionBridge.args(updated);
         method = ReflectionBridge.method(-3219353836809148702L, key);

         try {
            method.invoke(state, arguments);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         Object target = this;
         if (key >= 0L) {
            if (resources == null && (JEditorPane) ReflectionBridge.field(-3345125752503001312L, key).get(target) != null) {
               JEditorPane pane = (JEditorPane) ReflectionBridge.field(-3345125752503001312L, key).get(this);
               Object paneState = ReflectionBridge.field(-3345115056470714056L, key).get(this);
               arguments = ReflectionBridge.noArgs();
               method = ReflectionBridge.method(-3195222851022231989L, key);

               boolean visible;
               try {
                  visible = (Boolean) method.invoke(paneState, arguments);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }

               pane.setVisible(visible);
            }

            if (key <= 0L) {
               ((CodeWithMePanel) target).repaint();
               return;
            }
         }

         if (resources == null) {
            Object revalidateTarget = (LinkLabel) ReflectionBridge.field(-3345027788308851580L, key).get(target);
            if (key > 0L) {
               if (revalidateTarget != null) {
                  LinkLabel link = (LinkLabel) ReflectionBridge.field(-3345027788308851580L, key).get(this);
                  Object linkState = ReflectionBridge.field(-3345115056470714056L, key).get(this);
                  arguments = ReflectionBridge.noArgs();
                  method = ReflectionBridge.method(-3195222851022231989L, key);

                  boolean expanded;
                  try {
                     expanded = (Boolean) method.invoke(linkState, arguments);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }

                  Icon icon = expanded ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
                  link.setIcon(icon);
               }

               revalidateTarget = ReflectionBridge.field(-3345317685971722607L, key).get(this);
            }

            ((CodeWithMePanel) revalidateTarget).revalidate();
            target = this;
         }

         target = ReflectionBridge.field(-3345317685971722607L, key).get(target);
         ((CodeWithMePanel) target).repaint();
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   void onExpandClicked() {
      try {
         long key = 111884636715516L;
         Object[] arguments = ReflectionBridge.args(key ^ 0x73af09262b2cL);
         Method method = ReflectionBridge.method(-380378495355110613L, key);

         try {
            method.invoke(this, arguments);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private void rebuildPanel(Adapter adapter, Pair<List<SharingItem>, Boolean> pair) {
      try {
         long key = 95424094055121L;
         long contentKey = key ^ 0x6245e1d1c44fL;
         List keys = (List) pair.first;
         Boolean showExpand = (Boolean) pair.second;
         this.removeAll();
         Object[] arguments = ReflectionBridge.args(adapter, keys, contentKey, Boolean.TRUE.equals(showExpand));
         Method method = ReflectionBridge.method(-6226802861691821494L, key);

         try {
            method.invoke(this, arguments);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         ((CodeWithMePanel) ReflectionBridge.field(-6227831851528444272L, key).get(this)).revalidate();
         ((CodeWithMePanel) ReflectionBridge.field(-6227831851528444272L, key).get(this)).repaint();
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // Decodes an entry of the string table once and caches it
   private static String decrypt(int id, int salt, int key) {
      int slot = (id ^ key ^ 0x72b) & 0xffff;
      if (stringCache[slot] == null) {
         char[] chars = strings[slot].toCharArray();
         int start;
         switch (chars[0] & 0xff) {
            case 0: start = 201; break;
            case 1: start = 169; break;
            case 2: start = 118; break;
            case 3: start = 79; break;
            case 4: start = 214; break;
            case 5: start = 144; break;
            case 6: start = 131; break;
            case 7: start = 10; break;
            case 8: start = 187; break;
            case 9: start = 223; break;
            case 10: start = 110; break;
            case 11: start = 194; break;
            case 12: start = 147; break;
            case 13: start = 87; break;
            case 14: start = 204; break;
            case 15: start = 213; break;
            case 16: start = 93; break;
            case 17: start = 188; break;
            case 18: start = 130; break;
            case 19: start = 108; break;
            case 20: start = 138; break;
            case 21: start = 102; break;
            case 22: start = 202; break;
            case 23: start = 180; break;
            case 24: start = 8; break;
            case 25: start = 94; break;
            case 26: start = 30; break;
            case 27: start = 88; break;
            case 28: start = 3; break;
            case 29: start = 20; break;
            case 30: start = 215; break;
            case 31: start = 199; break;
            case 32: start = 49; break;
            case 33: start = 18; break;
            case 34: start = 12; break;
            case 35: start = 134; break;
            case 36: start = 27; break;
            case 37: start = 16; break;
            case 38: start = 68; break;
            case 39: start = 90; break;
            case 40: start = 123; break;
            case 41: start = 181; break;
            case 42: start = 234; break;
            case 43: start = 171; break;
            case 44: start = 25; break;
            case 45: start = 157; break;
            case 46: start = 76; break;
            case 47: start = 151; break;
            case 48: start = 38; break;
            case 49: start = 26; break;
            case 50: start = 161; break;
            case 51: start = 219; break;
            case 52: start = 137; break;
            case 53: start = 73; break;
            case 54: start = 92; break;
            case 55: start = 100; break;
            case 56: start = 86; break;
            case 57: start = 153; break;
            case 58: start = 222; break;
            case 59: start = 154; break;
            case 60: start = 182; break;
            case 61: start = 99; break;
            case 62: start = 72; break;
            case 63: start = 178; break;
            case 64: start = 36; break;
            case 65: start = 31; break;
            case 66: start = 14; break;
            case 67: start = 193; break;
            case 68: start = 60; break;
            case 69: start = 71; break;
            case 70: start = 226; break;
            case 71: start = 173; break;
            case 72: start = 37; break;
            case 73: start = 164; break;
            case 74: start = 53; break;
            case 75: start = 91; break;
            case 76: start = 231; break;
            case 77: start = 59; break;
            case 78: start = 127; break;
            case 79: start = 1; break;
            case 80: start = 197; break;
            case 81: start = 101; break;
            case 82: start = 104; break;
            case 83: start = 113; break;
            case 84: start = 117; break;
            case 85: start = 70; break;
            case 86: start = 89; break;
            case 87: start = 41; break;
            case 88: start = 238; break;
            case 89: start = 0; break;
            case 90: start = 28; break;
            case 91: start = 228; break;
            case 92: start = 133; break;
            case 93: start = 167; break;
            case 94: start = 65; break;
            case 95: start = 45; break;
            case 96: start = 62; break;
            case 97: start = 189; break;
            case 98: start = 17; break;
            case 99: start = 191; break;
            case 100: start = 160; break;
            case 101: start = 158; break;
            case 102: start = 252; break;
            case 103: start = 175; break;
            case 104: start = 42; break;
            case 105: start = 163; break;
            case 106: start = 23; break;
            case 107: start = 67; break;
            case 108: start = 206; break;
            case 109: start = 122; break;
            case 110: start = 235; break;
            case 111: start = 57; break;
            case 112: start = 50; break;
            case 113: start = 184; break;
            case 114: start = 211; break;
            case 115: start = 203; break;
            case 116: start = 227; break;
            case 117: start = 7; break;
            case 118: start = 251; break;
            case 119: start = 174; break;
            case 120: start = 33; break;
            case 121: start = 233; break;
            case 122: start = 22; break;
            case 123: start = 24; break;
            case 124: start = 176; break;
            case 125: start = 52; break;
            case 126: start = 145; break;
            case 127: start = 98; break;
            case 128: start = 4; break;
            case 129: start = 162; break;
            case 130: start = 232; break;
            case 131: start = 107; break;
            case 132: start = 58; break;
            case 133: start = 43; break;
            case 134: start = 242; break;
            case 135: start = 112; break;
            case 136: start = 29; break;
            case 137: start = 80; break;
            case 138: start = 66; break;
            case 139: start = 254; break;
            case 140: start = 217; break;
            case 141: start = 239; break;
            case 142: start = 124; break;
            case 143: start = 21; break;
            case 144: start = 132; break;
            case 145: start = 135; break;
            case 146: start = 47; break;
            case 147: start = 210; break;
            case 148: start = 186; break;
            case 149: start = 114; break;
            case 150: start = 69; break;
            case 151: start = 253; break;
            case 152: start = 46; break;
            case 153: start = 2; break;
            case 154: start = 78; break;
            case 155: start = 205; break;
            case 156: start = 172; break;
            case 157: start = 19; break;
            case 158: start = 143; break;
            case 159: start = 152; break;
            case 160: start = 236; break;
            case 161: start = 141; break;
            case 162: start = 243; break;
            case 163: start = 247; break;
            case 164: start = 168; break;
            case 165: start = 105; break;
            case 166: start = 74; break;
            case 167: start = 140; break;
            case 168: start = 150; break;
            case 169: start = 85; break;
            case 170: start = 183; break;
            case 171: start = 207; break;
            case 172: start = 225; break;
            case 173: start = 220; break;
            case 174: start = 237; break;
            case 175: start = 96; break;
            case 176: start = 200; break;
            case 177: start = 39; break;
            case 178: start = 196; break;
            case 179: start = 190; break;
            case 180: start = 54; break;
            case 181: start = 229; break;
            case 182: start = 177; break;
            case 183: start = 106; break;
            case 184: start = 250; break;
            case 185: start = 142; break;
            case 186: start = 5; break;
            case 187: start = 221; break;
            case 188: start = 75; break;
            case 189: start = 129; break;
            case 190: start = 166; break;
            case 191: start = 103; break;
            case 192: start = 170; break;
            case 193: start = 63; break;
            case 194: start = 248; break;
            case 195: start = 77; break;
            case 196: start = 224; break;
            case 197: start = 159; break;
            case 198: start = 44; break;
            case 199: start = 192; break;
            case 200: start = 245; break;
            case 201: start = 148; break;
            case 202: start = 55; break;
            case 203: start = 209; break;
            case 204: start = 115; break;
            case 205: start = 244; break;
            case 206: start = 208; break;
            case 207: start = 198; break;
            case 208: start = 126; break;
            case 209: start = 111; break;
            case 210: start = 32; break;
            case 211: start = 156; break;
            case 212: start = 230; break;
            case 213: start = 185; break;
            case 214: start = 82; break;
            case 215: start = 95; break;
            case 216: start = 9; break;
            case 217: start = 97; break;
            case 218: start = 146; break;
            case 219: start = 240; break;
            case 220: start = 56; break;
            case 221: start = 34; break;
            case 222: start = 35; break;
            case 223: start = 119; break;
            case 224: start = 109; break;
            case 225: start = 125; break;
            case 226: start = 61; break;
            case 227: start = 216; break;
            case 228: start = 120; break;
            case 229: start = 48; break;
            case 230: start = 128; break;
            case 231: start = 64; break;
            case 232: start = 6; break;
            case 233: start = 15; break;
            case 234: start = 212; break;
            case 235: start = 84; break;
            case 236: start = 149; break;
            case 237: start = 218; break;
            case 238: start = 249; break;
            case 239: start = 179; break;
            case 240: start = 121; break;
            case 241: start = 40; break;
            case 242: start = 13; break;
            case 243: start = 83; break;
            case 244: start = 246; break;
            case 245: start = 241; break;
            case 246: start = 116; break;
            case 247: start = 165; break;
            case 248: start = 136; break;
            case 249: start = 155; break;
            case 250: start = 11; break;
            case 251: start = 255; break;
            case 252: start = 81; break;
            case 253: start = 51; break;
            case 254: start = 139; break;
            default: start = 195; break;
         }

         int mix;
         int low = ((mix = salt ^ key) & 0xff) - start;
         if (low < 0) {
            low += 256;
         }
         int high = ((mix & 0xffff) >>> 8) - start;
         if (high < 0) {
            high += 256;
         }

         // Even and odd positions use separate rolling keys
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char) (chars[i] ^ low);
               low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (chars[i] ^ high);
               high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
            }
         }

         stringCache[slot] = new String(chars).intern();
      }

      return stringCache[slot];
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      String[] decoded = new String[7];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      int chunkLength = '=';
      int xorKey = 7;
      boolean secondPart = false;
      int pos = -1;

      // Each chunk is prefixed by its length; the table is read in two parts with different keys
      while (true) {
         pos++;
         char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int i = 0;
         do {
            int mask;
            switch (i % 7) {
               case 0:
                  mask = 36;
                  break;
               case 1:
                  mask = 99;
                  break;
               case 2:
                  mask = 95;
                  break;
               case 3:
                  mask = 112;
                  break;
               case 4:
                  mask = 69;
                  break;
               case 5:
                  mask = 64;
                  break;
               default:
                  mask = 80;
                  break;
            }
            chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
            i++;
         } while (i < chars.length);

         decoded[count++] = new String(chars).intern();
         if ((pos += chunkLength) < dataLength) {
            chunkLength = data.charAt(pos);
            continue;
         }

         if (secondPart) {
            break;
         }

         data = "";
         dataLength = data.length();
         chunkLength = '\u0006';
         pos = -1;
         xorKey = 68;
         secondPart = true;
      }

      strings = decoded;
      stringCache = new String[7];
   }
}
