package com.intellij.ide.u.z.h;

import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class G extends H<com.intellij.ide.u.z.u.q> {
  @NotNull
  private final com.intellij.ide.u.z.u7 W;
  @NotNull
  private final com.intellij.ide.u.Z w;

  G(@NotNull com.intellij.ide.u.z.u.q backlink, @NotNull long key, @NotNull com.intellij.ide.u.z.u7 context) {
    super(backlink, key ^ 0x5b69a54982aeL);
    long serviceKey = key ^ 0x5e6740d4e1feL;
    long infoKey = key ^ 0x58a86069e2fbL;
    try {
      W = context;
      Object[] serviceArgs = com.jetbrains.codeWithMe.model.a.a(serviceKey);
      Method getService = com.jetbrains.codeWithMe.model.a.d(-2752792308567034729L, key);
      Object service;
      try {
        service = getService.invoke(null, serviceArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] infoArgs = com.jetbrains.codeWithMe.model.a.a(infoKey);
      Method getInfo = com.jetbrains.codeWithMe.model.a.d(-2792963768983962102L, key);
      com.intellij.ide.u.Z info;
      try {
        info = (com.intellij.ide.u.Z) getInfo.invoke(service, infoArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      w = info;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  JPanel u_8(long key) {
    try {
      long panelKey = key ^ 0x4024b1e79408L;
      long listenKey = key ^ 0x62ca50b71b43L;
      Object[] panelArgs = com.jetbrains.codeWithMe.model.a.a(panelKey);
      Method createPanel = com.jetbrains.codeWithMe.model.a.d(-6616303889598555361L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        com.intellij.ide.u.z.u.q stateModel = (com.intellij.ide.u.z.u.q) com.jetbrains.codeWithMe.model.a.c(-6616701404182900805L,
                key).get(this);
        Object[] stateArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(-6567508896182108091L,
                key).get(null), listenKey, (Consumer<com.intellij.ide.u.z.u.e>) consent -> {
          try {
            long callKey = 25880095595476L;
            Object[] callArgs = com.jetbrains.codeWithMe.model.a.a(panel, callKey ^ 0x5d3354cceb1eL);
            Method callback = com.jetbrains.codeWithMe.model.a.d(-7481994834120433718L, callKey);
            try {
              callback.invoke(this, callArgs);
              return;
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable failure) {
            throw rethrow(failure);
          }
        });
        Method subscribeState = com.jetbrains.codeWithMe.model.a.d(-6569883854992996031L, key);
        try {
          subscribeState.invoke(stateModel, stateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        com.intellij.ide.u.z.u.q optionModel = (com.intellij.ide.u.z.u.q) com.jetbrains.codeWithMe.model.a.c(-6616701404182900805L,
                key).get(this);
        Object[] optionArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(-6571176253565803983L,
                key).get(null), listenKey, (Consumer<com.intellij.ide.u.w>) consent -> {
          try {
            long callKey = 101667625643240L;
            Object[] callArgs = com.jetbrains.codeWithMe.model.a.a(panel, callKey ^ 0x16cdaf9d5c22L);
            Method callback = com.jetbrains.codeWithMe.model.a.d(3393135386575251702L, callKey);
            try {
              callback.invoke(this, callArgs);
              return;
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable failure) {
            throw rethrow(failure);
          }
        });
        Method subscribeOption = com.jetbrains.codeWithMe.model.a.d(-6569883854992996031L, key);
        try {
          subscribeOption.invoke(optionModel, optionArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        com.intellij.ide.u.z.u.q flagModel = (com.intellij.ide.u.z.u.q) com.jetbrains.codeWithMe.model.a.c(-6616701404182900805L,
                key).get(this);
        Object[] flagArgs = com.jetbrains.codeWithMe.model.a.a(com.jetbrains.codeWithMe.model.a.c(-6534021351487692163L,
                key).get(null), listenKey, (Consumer<Boolean>) consent -> {
          try {
            long callKey = 21308945753825L;
            Object[] callArgs = com.jetbrains.codeWithMe.model.a.a(panel, callKey ^ 0x59db990f162bL);
            Method callback = com.jetbrains.codeWithMe.model.a.d(7286711764391191295L, callKey);
            try {
              callback.invoke(this, callArgs);
              return;
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable failure) {
            throw rethrow(failure);
          }
        });
        Method subscribeFlag = com.jetbrains.codeWithMe.model.a.d(-6569883854992996031L, key);
        try {
          subscribeFlag.invoke(flagModel, flagArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        return panel;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void u(@NotNull JPanel panel, long key) {
    try {
      long propertyKey = key ^ 0x1a83e44506ebL;
      long storeKey = key ^ 0x3c121dafd0f9L;
      long rowKey = key ^ 0x4009195a8c0eL;
      long stateKey = key ^ 0xbdc85966317L;
      long fontKey = key ^ 0x2157307278d6L;
      long packedInsets = key ^ 0x127ae4800836L;
      int insetsHigh = (int) (packedInsets >>> 32);
      int insetsMiddle = (int) (packedInsets << 32 >>> 48);
      int insetsLow = (int) (packedInsets << 48 >>> 48);
      long finishKey = key ^ 0x785ec1acd6daL;
      long renderKey = key ^ 0x4cb52470f8feL;
      long firstLabelKey = key ^ 0x4103529622d9L;
      long buttonKey = key ^ 0x62d13b045931L;
      long packedLabel = key ^ 0x77be642ff1ceL;
      int labelHigh = (int) (packedLabel >>> 32);
      int labelMiddle = (int) (packedLabel << 32 >>> 48);
      int labelLow = (int) (packedLabel << 48 >>> 48);
      final com.intellij.ide.u.l[] options = K.u();
      Object source;
      read: {
        try {
          source = panel;
          if (options != null) {
            break read;
          }
        } catch (IllegalArgumentException ex) {
          throw a(ex);
        }
        com.intellij.ide.u.z.u.q model = (com.intellij.ide.u.z.u.q) com.jetbrains.codeWithMe.model.a.c(8237911706793499077L,
                key).get(this);
        Object[] stateArgs = com.jetbrains.codeWithMe.model.a.a(propertyKey,
                com.jetbrains.codeWithMe.model.a.c(8261208482174588475L, key).get(null));
        Method getState = com.jetbrains.codeWithMe.model.a.d(8263724151956560202L, key);
        try {
          source = getState.invoke(model, stateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      com.intellij.ide.u.z.u.e state = (com.intellij.ide.u.z.u.e) source;
      com.intellij.ide.u.z.u.q optionModel = (com.intellij.ide.u.z.u.q) com.jetbrains.codeWithMe.model.a.c(8237911706793499077L,
              key).get(this);
      Object[] optionArgs = com.jetbrains.codeWithMe.model.a.a(propertyKey,
              com.jetbrains.codeWithMe.model.a.c(8264191281825494095L, key).get(null));
      Method getOption = com.jetbrains.codeWithMe.model.a.d(8263724151956560202L, key);
      Object optionValue;
      try {
        optionValue = getOption.invoke(optionModel, optionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      com.intellij.ide.u.w con = (com.intellij.ide.u.w) optionValue;
      com.intellij.ide.u.z.u.q flagModel = (com.intellij.ide.u.z.u.q) com.jetbrains.codeWithMe.model.a.c(8237911706793499077L,
              key).get(this);
      Object[] flagArgs = com.jetbrains.codeWithMe.model.a.a(propertyKey,
              com.jetbrains.codeWithMe.model.a.c(8299094109083071491L, key).get(null));
      Method getFlag = com.jetbrains.codeWithMe.model.a.d(8263724151956560202L, key);
      Object flagValue;
      try {
        flagValue = getFlag.invoke(flagModel, flagArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Boolean canPersistent = (Boolean) flagValue;
      Object[] storeArgs = com.jetbrains.codeWithMe.model.a.a(storeKey);
      Method getStore = com.jetbrains.codeWithMe.model.a.d(8267059963477153361L, key);
      Object storeValue;
      try {
        storeValue = getStore.invoke(state, storeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      com.intellij.license.N.N permissions = (com.intellij.license.N.N) storeValue;

      clear: {
        try {
          if (options != null) {
            break clear;
          }
          if (permissions == null) {
            return;
          }
        } catch (IllegalArgumentException ex) {
          throw a(ex);
        }
        panel.removeAll();
      }

      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      c row = new c(rowKey,
              (com.intellij.ide.u.z.u7) com.jetbrains.codeWithMe.model.a.c(8302222323205565115L, key).get(this));
      Object[] rowStateArgs = com.jetbrains.codeWithMe.model.a.a(stateKey, con);
      Method withState = com.jetbrains.codeWithMe.model.a.d(8343044739690212016L, key);
      Object stated;
      try {
        stated = withState.invoke(row, rowStateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] fontArgs = com.jetbrains.codeWithMe.model.a.a(fontKey, JBFont.regular().biggerOn(7.0F));
      Method withFont = com.jetbrains.codeWithMe.model.a.d(8302148007578811080L, key);
      Object styled;
      try {
        styled = withFont.invoke(stated, fontArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] insetsArgs = com.jetbrains.codeWithMe.model.a.a(insetsHigh, (short) insetsMiddle, insetsLow);
      Method withInsets = com.jetbrains.codeWithMe.model.a.d(8302378149576837570L, key);
      Object spaced;
      try {
        spaced = withInsets.invoke(styled, insetsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] finishArgs = com.jetbrains.codeWithMe.model.a.a(finishKey);
      Method finish = com.jetbrains.codeWithMe.model.a.d(8302303215216382643L, key);
      Object finished;
      try {
        finished = finish.invoke(spaced, finishArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] renderArgs = com.jetbrains.codeWithMe.model.a.a(permissions, renderKey, true);
      Method render = com.jetbrains.codeWithMe.model.a.d(8343909541507425332L, key);
      JComponent background;
      try {
        background = (JComponent) render.invoke(finished, renderArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      buttons: {
        try {
          horizontal
            .addComponent(background);
          vertical
            .addComponent(background)
            .addGap(JBUI.scale(18));
          if (options != null) {
            return;
          }
          if (!canPersistent) {
            break buttons;
          }
        } catch (IllegalArgumentException ex) {
          throw a(ex);
        }
        Object firstTexts = com.jetbrains.codeWithMe.model.a.c(8300572141981326445L, key).get(this);
        Object[] firstLabelArgs = com.jetbrains.codeWithMe.model.a.a(firstLabelKey, con);
        Method getFirstLabel = com.jetbrains.codeWithMe.model.a.d(8153834087354287710L, key);
        Object firstLabel;
        try {
          firstLabel = getFirstLabel.invoke(firstTexts, firstLabelArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] firstButtonArgs = com.jetbrains.codeWithMe.model.a.a(buttonKey, firstLabel);
        Method createFirstButton = com.jetbrains.codeWithMe.model.a.d(8356336677372123160L, key);
        JButton cancelbutton;
        try {
          cancelbutton = (JButton) createFirstButton.invoke(this, firstButtonArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        cancelbutton.addActionListener(event -> {
          try {
            long callKey = 46888179547880L;
            long argsKey = callKey ^ 0x15f6cf737ba1L;
            com.intellij.ide.u.z.u.q callModel = (com.intellij.ide.u.z.u.q) com.jetbrains.codeWithMe.model.a.c(4355140350291417063L,
                    callKey).get(this);
            Object[] callArgs = com.jetbrains.codeWithMe.model.a.a(argsKey);
            Method callback = com.jetbrains.codeWithMe.model.a.d(4401767042779922609L, callKey);
            try {
              callback.invoke(callModel, callArgs);
              return;
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable failure) {
            throw rethrow(failure);
          }
        });
        Object secondTexts = com.jetbrains.codeWithMe.model.a.c(8300572141981326445L, key).get(this);
        Object[] secondLabelArgs = com.jetbrains.codeWithMe.model.a.a(labelHigh, con, (short) labelMiddle, labelLow);
        Method getSecondLabel = com.jetbrains.codeWithMe.model.a.d(8153970821225345435L, key);
        Object secondLabel;
        try {
          secondLabel = getSecondLabel.invoke(secondTexts, secondLabelArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] secondButtonArgs = com.jetbrains.codeWithMe.model.a.a(buttonKey, secondLabel);
        Method createSecondButton = com.jetbrains.codeWithMe.model.a.d(8356336677372123160L, key);
        JButton okbutton;
        try {
          okbutton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        okbutton.addActionListener(event -> {
          try {
            long callKey = 123773516916095L;
            Object[] callArgs = com.jetbrains.codeWithMe.model.a.a(callKey ^ 0x546246e5d4f0L, con);
            Method callback = com.jetbrains.codeWithMe.model.a.d(2774519652548660332L, callKey);
            try {
              callback.invoke(this, callArgs);
              return;
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable failure) {
            throw rethrow(failure);
          }
        });

        horizontal.addGroup(layout.createSequentialGroup().addComponent(cancelbutton).addGap(JBUI.scale(16)).addComponent(okbutton));
        vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cancelbutton).addComponent(okbutton));
      }

      panel.revalidate(); panel.repaint();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void u(@Nullable long code,
                 @Nullable com.intellij.ide.u.w con) {
    try {
      long titleKey = code ^ 0x74c91f0987aeL;
      long yesKey = code ^ 0xb60e3ba2897L;
      long packedNo = code ^ 0x288663194de9L;
      int noHigh = (int) (packedNo >>> 32);
      int noMiddle = (int) (packedNo << 32 >>> 48);
      int noLow = (int) (packedNo << 48 >>> 48);
      long headingKey = code ^ 0x5171fbe7ba8fL;
      long messageKey = code ^ 0x724a4cc9ba3dL;
      long packedYesFallback = code ^ 0x19f49f63708bL;
      int yesFallbackHigh = (int) (packedYesFallback >>> 32);
      int yesFallbackMiddle = (int) (packedYesFallback << 32 >>> 48);
      int yesFallbackLow = (int) (packedYesFallback << 48 >>> 48);
      long noFallbackKey = code ^ 0x2ddacb302417L;
      long confirmKey = code ^ 0x14d92a7c373bL;
      com.intellij.ide.u.z.u.q model = (com.intellij.ide.u.z.u.q) com.jetbrains.codeWithMe.model.a.c(-930099666623014784L,
              code).get(this);
      Object[] titleArgs = com.jetbrains.codeWithMe.model.a.a(titleKey,
              com.jetbrains.codeWithMe.model.a.c(-930336373231941614L, code).get(null));
      Method getTitle = com.jetbrains.codeWithMe.model.a.d(-870378765801007089L, code);
      Object titleValue;
      try {
        titleValue = getTitle.invoke(model, titleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      final String title = (String) titleValue;
      final com.intellij.ide.u.l[] options = K.u();
      Object yesTexts = com.jetbrains.codeWithMe.model.a.c(-975908754815951576L, code).get(this);
      Object[] yesArgs = com.jetbrains.codeWithMe.model.a.a(yesKey, con);
      Method getYes = com.jetbrains.codeWithMe.model.a.d(-976405600431244005L, code);
      String yesLabel;
      try {
        yesLabel = (String) getYes.invoke(yesTexts, yesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object noTexts = com.jetbrains.codeWithMe.model.a.c(-975908754815951576L, code).get(this);
      Object[] noArgs = com.jetbrains.codeWithMe.model.a.a(noHigh, con, (short) noMiddle, noLow);
      Method getNo = com.jetbrains.codeWithMe.model.a.d(-976348919765983883L, code);
      String noLabel;
      try {
        noLabel = (String) getNo.invoke(noTexts, noArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      MessageDialogBuilder.YesNo dialog;
      String text;
      try {
        Object headingTexts = com.jetbrains.codeWithMe.model.a.c(-975908754815951576L, code).get(this);
        Object[] headingArgs = com.jetbrains.codeWithMe.model.a.a(headingKey, con);
        Method getHeading = com.jetbrains.codeWithMe.model.a.d(-1122496020871803533L, code);
        String heading;
        try {
          heading = (String) getHeading.invoke(headingTexts, headingArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object messageTexts = com.jetbrains.codeWithMe.model.a.c(-975908754815951576L, code).get(this);
        Object[] messageArgs = com.jetbrains.codeWithMe.model.a.a(con, messageKey, title);
        Method getMessage = com.jetbrains.codeWithMe.model.a.d(-1122385205973092176L, code);
        String message;
        try {
          message = (String) getMessage.invoke(messageTexts, messageArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        dialog = MessageDialogBuilder.yesNo(heading, message);
        text = yesLabel;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      if (options == null && text == null) {
        Object fallbackTexts = com.jetbrains.codeWithMe.model.a.c(-975908754815951576L, code).get(this);
        Object[] fallbackArgs = com.jetbrains.codeWithMe.model.a.a(yesFallbackHigh, con, (short) yesFallbackMiddle, yesFallbackLow);
        Method getFallback = com.jetbrains.codeWithMe.model.a.d(-1122004301187256098L, code);
        try {
          text = (String) getFallback.invoke(fallbackTexts, fallbackArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      dialog = dialog.yesText(text);
      text = noLabel;
      if (options == null && text == null) {
        Object[] fallbackArgs = com.jetbrains.codeWithMe.model.a.a(d(-40369560 - -11314, -40369560 - -22223,
                (int) code), noFallbackKey, new Object[0]);
        Method getFallback = com.jetbrains.codeWithMe.model.a.d(-1086671449536524452L, code);
        try {
          text = (String) getFallback.invoke(null, fallbackArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      dialog = dialog.noText(text);
      if (code > 0 && dialog.ask(this)) {
        final com.intellij.ide.u.z.u.q ro = (com.intellij.ide.u.z.u.q) com.jetbrains.codeWithMe.model.a.c(-930099666623014784L,
                code).get(this);
        Object[] confirmArgs = com.jetbrains.codeWithMe.model.a.a(confirmKey);
        Method confirm = com.jetbrains.codeWithMe.model.a.d(-976269463559873046L, code);
        try {
          confirm.invoke(ro, confirmArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static IllegalArgumentException a(IllegalArgumentException ex) {
    return ex;
  }

  // Decodes the string at the given index on first use and caches it.
  private static java.lang.String d(int k0, int k1, int k2) {
    int hash = k2 ^ k0 ^ 0xffffdf15;
    int index = hash & 0xffff;
    if (G.i[index] == null) {
      char[] encoded = g[index].toCharArray();
      int seed;
      switch (encoded[0] & 0xff) {
        case 0:
        seed = 201;
        break;

        case 1:
        seed = 88;
        break;

        case 2:
        seed = 134;
        break;

        case 3:
        seed = 39;
        break;

        case 4:
        seed = 14;
        break;

        case 5:
        seed = 45;
        break;

        case 6:
        seed = 218;
        break;

        case 7:
        seed = 11;
        break;

        case 8:
        seed = 229;
        break;

        case 9:
        seed = 5;
        break;

        case 10:
        seed = 130;
        break;

        case 11:
        seed = 105;
        break;

        case 12:
        seed = 140;
        break;

        case 13:
        seed = 44;
        break;

        case 14:
        seed = 57;
        break;

        case 15:
        seed = 16;
        break;

        case 16:
        seed = 217;
        break;

        case 17:
        seed = 214;
        break;

        case 18:
        seed = 20;
        break;

        case 19:
        seed = 65;
        break;

        case 20:
        seed = 227;
        break;

        case 21:
        seed = 90;
        break;

        case 22:
        seed = 68;
        break;

        case 23:
        seed = 168;
        break;

        case 24:
        seed = 245;
        break;

        case 25:
        seed = 208;
        break;

        case 26:
        seed = 185;
        break;

        case 27:
        seed = 182;
        break;

        case 28:
        seed = 207;
        break;

        case 29:
        seed = 33;
        break;

        case 30:
        seed = 72;
        break;

        case 31:
        seed = 144;
        break;

        case 32:
        seed = 248;
        break;

        case 33:
        seed = 231;
        break;

        case 34:
        seed = 69;
        break;

        case 35:
        seed = 183;
        break;

        case 36:
        seed = 235;
        break;

        case 37:
        seed = 230;
        break;

        case 38:
        seed = 203;
        break;

        case 39:
        seed = 128;
        break;

        case 40:
        seed = 121;
        break;

        case 41:
        seed = 169;
        break;

        case 42:
        seed = 115;
        break;

        case 43:
        seed = 27;
        break;

        case 44:
        seed = 178;
        break;

        case 45:
        seed = 150;
        break;

        case 46:
        seed = 147;
        break;

        case 47:
        seed = 10;
        break;

        case 48:
        seed = 117;
        break;

        case 49:
        seed = 220;
        break;

        case 50:
        seed = 237;
        break;

        case 51:
        seed = 49;
        break;

        case 52:
        seed = 6;
        break;

        case 53:
        seed = 120;
        break;

        case 54:
        seed = 175;
        break;

        case 55:
        seed = 177;
        break;

        case 56:
        seed = 126;
        break;

        case 57:
        seed = 138;
        break;

        case 58:
        seed = 236;
        break;

        case 59:
        seed = 67;
        break;

        case 60:
        seed = 30;
        break;

        case 61:
        seed = 125;
        break;

        case 62:
        seed = 93;
        break;

        case 63:
        seed = 95;
        break;

        case 64:
        seed = 249;
        break;

        case 65:
        seed = 251;
        break;

        case 66:
        seed = 131;
        break;

        case 67:
        seed = 113;
        break;

        case 68:
        seed = 223;
        break;

        case 69:
        seed = 71;
        break;

        case 70:
        seed = 222;
        break;

        case 71:
        seed = 196;
        break;

        case 72:
        seed = 164;
        break;

        case 73:
        seed = 52;
        break;

        case 74:
        seed = 180;
        break;

        case 75:
        seed = 124;
        break;

        case 76:
        seed = 55;
        break;

        case 77:
        seed = 7;
        break;

        case 78:
        seed = 216;
        break;

        case 79:
        seed = 26;
        break;

        case 80:
        seed = 219;
        break;

        case 81:
        seed = 179;
        break;

        case 82:
        seed = 173;
        break;

        case 83:
        seed = 198;
        break;

        case 84:
        seed = 247;
        break;

        case 85:
        seed = 94;
        break;

        case 86:
        seed = 166;
        break;

        case 87:
        seed = 155;
        break;

        case 88:
        seed = 32;
        break;

        case 89:
        seed = 43;
        break;

        case 90:
        seed = 221;
        break;

        case 91:
        seed = 133;
        break;

        case 92:
        seed = 50;
        break;

        case 93:
        seed = 102;
        break;

        case 94:
        seed = 4;
        break;

        case 95:
        seed = 181;
        break;

        case 96:
        seed = 82;
        break;

        case 97:
        seed = 163;
        break;

        case 98:
        seed = 148;
        break;

        case 99:
        seed = 42;
        break;

        case 100:
        seed = 193;
        break;

        case 101:
        seed = 189;
        break;

        case 102:
        seed = 152;
        break;

        case 103:
        seed = 38;
        break;

        case 104:
        seed = 225;
        break;

        case 105:
        seed = 224;
        break;

        case 106:
        seed = 22;
        break;

        case 107:
        seed = 79;
        break;

        case 108:
        seed = 112;
        break;

        case 109:
        seed = 119;
        break;

        case 110:
        seed = 103;
        break;

        case 111:
        seed = 209;
        break;

        case 112:
        seed = 81;
        break;

        case 113:
        seed = 156;
        break;

        case 114:
        seed = 122;
        break;

        case 115:
        seed = 63;
        break;

        case 116:
        seed = 84;
        break;

        case 117:
        seed = 242;
        break;

        case 118:
        seed = 215;
        break;

        case 119:
        seed = 239;
        break;

        case 120:
        seed = 141;
        break;

        case 121:
        seed = 86;
        break;

        case 122:
        seed = 157;
        break;

        case 123:
        seed = 35;
        break;

        case 124:
        seed = 104;
        break;

        case 125:
        seed = 145;
        break;

        case 126:
        seed = 85;
        break;

        case 127:
        seed = 210;
        break;

        case 128:
        seed = 212;
        break;

        case 129:
        seed = 118;
        break;

        case 130:
        seed = 34;
        break;

        case 131:
        seed = 64;
        break;

        case 132:
        seed = 47;
        break;

        case 133:
        seed = 135;
        break;

        case 134:
        seed = 246;
        break;

        case 135:
        seed = 254;
        break;

        case 136:
        seed = 172;
        break;

        case 137:
        seed = 83;
        break;

        case 138:
        seed = 162;
        break;

        case 139:
        seed = 59;
        break;

        case 140:
        seed = 15;
        break;

        case 141:
        seed = 108;
        break;

        case 142:
        seed = 40;
        break;

        case 143:
        seed = 123;
        break;

        case 144:
        seed = 244;
        break;

        case 145:
        seed = 159;
        break;

        case 146:
        seed = 17;
        break;

        case 147:
        seed = 233;
        break;

        case 148:
        seed = 176;
        break;

        case 149:
        seed = 13;
        break;

        case 150:
        seed = 18;
        break;

        case 151:
        seed = 21;
        break;

        case 152:
        seed = 48;
        break;

        case 153:
        seed = 36;
        break;

        case 154:
        seed = 23;
        break;

        case 155:
        seed = 116;
        break;

        case 156:
        seed = 194;
        break;

        case 157:
        seed = 29;
        break;

        case 158:
        seed = 195;
        break;

        case 159:
        seed = 190;
        break;

        case 160:
        seed = 73;
        break;

        case 161:
        seed = 70;
        break;

        case 162:
        seed = 62;
        break;

        case 163:
        seed = 56;
        break;

        case 164:
        seed = 187;
        break;

        case 165:
        seed = 0;
        break;

        case 166:
        seed = 226;
        break;

        case 167:
        seed = 80;
        break;

        case 168:
        seed = 161;
        break;

        case 169:
        seed = 241;
        break;

        case 170:
        seed = 8;
        break;

        case 171:
        seed = 234;
        break;

        case 172:
        seed = 228;
        break;

        case 173:
        seed = 199;
        break;

        case 174:
        seed = 238;
        break;

        case 175:
        seed = 204;
        break;

        case 176:
        seed = 101;
        break;

        case 177:
        seed = 25;
        break;

        case 178:
        seed = 143;
        break;

        case 179:
        seed = 98;
        break;

        case 180:
        seed = 202;
        break;

        case 181:
        seed = 252;
        break;

        case 182:
        seed = 213;
        break;

        case 183:
        seed = 171;
        break;

        case 184:
        seed = 19;
        break;

        case 185:
        seed = 158;
        break;

        case 186:
        seed = 240;
        break;

        case 187:
        seed = 129;
        break;

        case 188:
        seed = 77;
        break;

        case 189:
        seed = 253;
        break;

        case 190:
        seed = 24;
        break;

        case 191:
        seed = 89;
        break;

        case 192:
        seed = 66;
        break;

        case 193:
        seed = 197;
        break;

        case 194:
        seed = 205;
        break;

        case 195:
        seed = 243;
        break;

        case 196:
        seed = 206;
        break;

        case 197:
        seed = 12;
        break;

        case 198:
        seed = 136;
        break;

        case 199:
        seed = 51;
        break;

        case 200:
        seed = 109;
        break;

        case 201:
        seed = 74;
        break;

        case 202:
        seed = 41;
        break;

        case 203:
        seed = 211;
        break;

        case 204:
        seed = 3;
        break;

        case 205:
        seed = 139;
        break;

        case 206:
        seed = 154;
        break;

        case 207:
        seed = 87;
        break;

        case 208:
        seed = 9;
        break;

        case 209:
        seed = 97;
        break;

        case 210:
        seed = 100;
        break;

        case 211:
        seed = 160;
        break;

        case 212:
        seed = 232;
        break;

        case 213:
        seed = 54;
        break;

        case 214:
        seed = 188;
        break;

        case 215:
        seed = 142;
        break;

        case 216:
        seed = 111;
        break;

        case 217:
        seed = 31;
        break;

        case 218:
        seed = 255;
        break;

        case 219:
        seed = 37;
        break;

        case 220:
        seed = 192;
        break;

        case 221:
        seed = 114;
        break;

        case 222:
        seed = 92;
        break;

        case 223:
        seed = 91;
        break;

        case 224:
        seed = 137;
        break;

        case 225:
        seed = 28;
        break;

        case 226:
        seed = 165;
        break;

        case 227:
        seed = 96;
        break;

        case 228:
        seed = 186;
        break;

        case 229:
        seed = 75;
        break;

        case 230:
        seed = 146;
        break;

        case 231:
        seed = 106;
        break;

        case 232:
        seed = 46;
        break;

        case 233:
        seed = 153;
        break;

        case 234:
        seed = 200;
        break;

        case 235:
        seed = 60;
        break;

        case 236:
        seed = 191;
        break;

        case 237:
        seed = 184;
        break;

        case 238:
        seed = 99;
        break;

        case 239:
        seed = 2;
        break;

        case 240:
        seed = 58;
        break;

        case 241:
        seed = 132;
        break;

        case 242:
        seed = 78;
        break;

        case 243:
        seed = 127;
        break;

        case 244:
        seed = 149;
        break;

        case 245:
        seed = 110;
        break;

        case 246:
        seed = 76;
        break;

        case 247:
        seed = 107;
        break;

        case 248:
        seed = 170;
        break;

        case 249:
        seed = 167;
        break;

        case 250:
        seed = 61;
        break;

        case 251:
        seed = 1;
        break;

        case 252:
        seed = 174;
        break;

        case 253:
        seed = 250;
        break;

        case 254:
        seed = 151;
        break;

        default:
        seed = 53;
        break;

    }
      int hi = seed;
      hi = k1 ^ k2;
      int lo = (hi & 0xff) - seed;
      lo = lo < 0 ? lo + 256 : lo;
      hi = ((hi & 0xffff) >>> 8) - seed;
      hi = hi < 0 ? hi + 256 : hi;

      for (int i = 0; i < encoded.length; i++) {
        switch (i%2) {
          case 0:
          encoded[i] ^= lo;
          lo = (lo << 5 | lo >>> 3) ^ encoded[i];
          lo &= 0xff;
          break;

          case 1:
          encoded[i] ^= hi;
          hi = (hi << 5 | hi >>> 3) ^ encoded[i];
          hi &= 0xff;
          break;

      }
    }
      G.i[index] = new String(encoded).intern();
  }
    return G.i[index];
}

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] g;
  private static final String[] i;
  // Decodes the packed string table.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
            .length();
    char chunkLength = '\r';
    int offset = -1;
    chunks: while (true) {
      int key = 127;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int stage = pass;
        int stageCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = key;
        int finished;
        if (charCount <= 1) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (stage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  g = decoded;
                  i = new String[11];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              key = 127;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            finished = 0;
            continue;
          }
          int xorKey = mask;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetCopy = target;
            int positionCopy = position;
            int keyCopy = xorKey;
            char current = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 118;
                break;
              case 1:
                salt = 88;
                break;
              case 2:
                salt = 103;
                break;
              case 3:
                salt = 105;
                break;
              case 4:
                salt = 63;
                break;
              case 5:
                salt = 16;
                break;
              default:
                salt = 124;
                break;
            }
            targetCopy[positionCopy] = (char) (current ^ (keyCopy ^ salt));
            index++;
            if (mask != 0) {
              finished = 1;
              break;
            }
            xorKey = mask;
            target = buffer;
            position = mask;
          }
        }
      }
    }
  }

}
