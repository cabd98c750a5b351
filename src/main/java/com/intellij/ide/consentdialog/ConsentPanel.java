package com.intellij.ide.consentdialog;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.ConsentSettings;
import com.intellij.ide.consent.partners.ParticipantsPanel;
import com.intellij.ide.dialogs.ConsentHandler;
import com.intellij.ide.gdpr.Consent;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.bean.props.ConfigItem;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;

  private final ClientConfig context;
  private ReflectiveBridge model;
  private ActionPresentation view;
  private final String title;
  private final Runnable onAccept;
  @Nullable
  private final ConsentModel consentInfo;

  private static final String[] strings;
  private static final String[] decodedCache;

  static {
    String[] decoded = new String[39];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
      .length();
    char chunkLength = '\r';
    int offset = -1;
    chunks: while (true) {
      int seed = 100;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int salt = seed;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltCopy = salt;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitAtEnd = limit;
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  strings = decoded;
                  decodedCache = new String[39];
                  LOG = Logger.getInstance(ConsentPanel.class);
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue chunks;
                  }
                  encoded = "";
                  encodedLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 60;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int saltValue = salt;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char[] targetChars = target;
            int at = targetIndex;
            int mask = saltValue;
            char original = target[targetIndex];
            int xorKey;
            switch (index % 7) {
              case 0:
                xorKey = 34;
                break;
              case 1:
                xorKey = 9;
                break;
              case 2:
                xorKey = 105;
                break;
              case 3:
                xorKey = 50;
                break;
              case 4:
                xorKey = 90;
                break;
              case 5:
                xorKey = 14;
                break;
              default:
                xorKey = 92;
                break;
            }
            targetChars[at] = (char) (original ^ (mask ^ xorKey));
            index++;
            if (salt != 0) {
              decoding = 1;
              break;
            }
            saltValue = salt;
            target = buffer;
            targetIndex = salt;
          }
        }
      }
    }
  }

  public ConsentPanel(@NotNull ClientConfig context, @NotNull long key, @NotNull Runnable onAccept,
                      @NotNull @NlsSafe ConsentHandler consent, @NotNull @NlsSafe String title) {
    super();
    long resolveKey = key ^ 0x65059bf1c1fdL;
    long modelKey = key ^ 0x61d5d39fb98cL;
    int modelKeyHigh = (int) (modelKey >>> 32);
    int modelKeyMid = (int) (modelKey << 32 >>> 48);
    int modelKeyLow = (int) (modelKey << 48 >>> 48);
    long listenerKey = key ^ 0x1b801eb93a03L;
    int listenerKeyHigh = (int) (listenerKey >>> 32);
    int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
    int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
    long buildKey = key ^ 0x15db5558b51eL;
    boolean enabled = ConsentFlags.isEnabled();
    if (context == null) {
      formatMessage(2);
    }
    if (onAccept == null) {
      formatMessage(3);
    }
    if (title == null) {
      formatMessage(4);
    }
    try {
      this.title = title;
      this.context = context;
      this.onAccept = onAccept;
      Object consentValue = consent;
      Consent consentData;
      resolve: {
        InvocationTargetException failure;
        if (key >= 0L) {
          if (consentValue == (ConsentHandler) ReflectionBridge.field(-6519258994997196998L, key).get(null)) {
            consentData = null;
            break resolve;
          }
          Object[] resolveArgs = ReflectionBridge.args(resolveKey);
          Method resolveMethod = ReflectionBridge.method(-6627514931152335228L, key);
          try {
            consentValue = resolveMethod.invoke(null, resolveArgs);
          } catch (InvocationTargetException ex) {
            failure = ex;
            throw failure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          consentData = (Consent) consentValue;
          break resolve;
        } catch (InvocationTargetException ex) {
          failure = ex;
        }
        throw failure.getTargetException();
      }
      Consent resolvedConsent = consentData;
      ConsentModel consentModel;
      try {
        consentModel = resolvedConsent != null
          ? new ConsentModel(modelKeyHigh, (short) modelKeyMid, resolvedConsent, modelKeyLow) : null;
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      consentInfo = consentModel;
      Object registry = ReflectionBridge.field(-6520333387632215780L, key).get(this);
      Object[] registerArgs = ReflectionBridge.args(listenerKeyHigh, (short) listenerKeyMid, listenerKeyLow,
                                                    new ModelListener(this));
      Method register = ReflectionBridge.method(-6627387233820562001L, key);
      try {
        register.invoke(registry, registerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = ReflectionBridge.args(consent, buildKey);
      Method build = ReflectionBridge.method(-6519365848347900323L, key);
      try {
        build.invoke(this, buildArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      setBackground(JBColor.background());
      ConfigListener subscriber = new ConfigListener(this);
      try {
        Object[] subscriberArgs = ReflectionBridge.args(listenerKeyHigh, (short) listenerKeyMid, listenerKeyLow, subscriber);
        Method subscribe = ReflectionBridge.method(-6627387233820562001L, key);
        try {
          subscribe.invoke(context, subscriberArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (ConsentSettings.getInstance() == null) {
          return;
        }
      } catch (IllegalArgumentException ex) {
        try {
          throw passThrough(ex);
        } catch (IllegalArgumentException inner) {
          throw passThrough(inner);
        }
      }
      ConsentFlags.setEnabled(!enabled);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 100100988430716L;
      long taskKey = key ^ 0x1cad05010ee9L;
      int taskKeyHigh = (int) (taskKey >>> 32);
      int taskKeyMid = (int) (taskKey << 32 >>> 48);
      int taskKeyLow = (int) (taskKey << 48 >>> 48);
      long stopKey = key ^ 0x79e1af7413cbL;
      long cancelKey = key ^ 0x79e1af7413cbL;
      boolean checked = ConsentFlags.check();
      ReflectiveBridge task;
      cancel: {
        boolean running;
        checkModel: {
          afterPending: {
            IllegalArgumentException failure;
            try {
              Object[] checkArgs = ReflectionBridge.args(taskKeyHigh, ReflectionBridge.field(7705450797090062868L, key).get(this),
                                                         (short) taskKeyMid, taskKeyLow);
              Method checkMethod = ReflectionBridge.method(7704916726183674484L, key);
              try {
                running = (Boolean) checkMethod.invoke(null, checkArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!checked) {
                break checkModel;
              }
              if (!running) {
                break afterPending;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw passThrough(ex);
              } catch (IllegalArgumentException inner) {
                failure = inner;
                throw passThrough(failure);
              }
            }
            try {
              Object pending = ReflectionBridge.field(7705450797090062868L, key).get(this);
              Object[] stopArgs = ReflectionBridge.args(stopKey);
              Method stop = ReflectionBridge.method(7705394318585611776L, key);
              try {
                stop.invoke(pending, stopArgs);
                break afterPending;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (IllegalArgumentException ex) {
              failure = ex;
            }
            throw passThrough(failure);
          }
          task = (ReflectiveBridge) ReflectionBridge.field(7704849356992653711L, key).get(this);
          if (!checked) {
            break cancel;
          }
          ReflectiveBridge current = task;
          Object[] checkArgs = ReflectionBridge.args(taskKeyHigh, current, (short) taskKeyMid, taskKeyLow);
          Method checkMethod = ReflectionBridge.method(7704916726183674484L, key);
          try {
            running = (Boolean) checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        try {
          if (!running) {
            return;
          }
          task = (ReflectiveBridge) ReflectionBridge.field(7704849356992653711L, key).get(this);
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
      }
      Object[] cancelArgs = ReflectionBridge.args(cancelKey);
      Method cancelMethod = ReflectionBridge.method(7702693881470220997L, key);
      ReflectiveBridge current = task;
      try {
        cancelMethod.invoke(current, cancelArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void buildHeader(ConsentHandler consent, long key) {
    try {
      long topKey = key ^ 0x64f9af2b7b46L;
      long titleKey = key ^ 0x75baeae4e6fL;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyMid = (int) (titleKey << 32 >>> 48);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long listenerKey = key ^ 0x480d07e51838L;
      long statusKey = key ^ 0x42a13d2e08acL;
      int statusKeyHigh = (int) (statusKey >>> 32);
      int statusKeyMid = (int) (statusKey << 32 >>> 48);
      int statusKeyLow = (int) (statusKey << 48 >>> 48);
      long consentKey = key ^ 0x53f5cc0645b6L;
      long formKey = key ^ 0x3c1926fb4d2bL;
      long cardKey = key ^ 0x74877c08f03L;
      long updaterKey = key ^ 0xe5b4be18f1dL;
      int updaterKeyHigh = (int) (updaterKey >>> 32);
      int updaterKeyMid = (int) (updaterKey << 32 >>> 48);
      int updaterKeyLow = (int) (updaterKey << 48 >>> 48);
      boolean checked = ConsentFlags.check();
      setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.weightx = 1.0;
      constraints.insets = JBInsets.emptyInsets();
      constraints.fill = GridBagConstraints.HORIZONTAL;
      Object[] topArgs = ReflectionBridge.args(topKey);
      Method createTop = ReflectionBridge.method(1196602835791092890L, key);
      JComponent separator;
      try {
        separator = (JComponent) createTop.invoke(this, topArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      add(separator, constraints);
      constraints.fill = GridBagConstraints.NONE;
      Icon applicationLogo = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      boolean flag = checked;
      Icon productLogo = AllIcons.General.SuccessLogin;
      JLabel headerLogo = new JLabel();
      logo: {
        noLogo: {
          IllegalArgumentException failure;
          try {
            if (!flag) {
              break logo;
            }
            if (applicationLogo == null) {
              break noLogo;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException inner) {
              failure = inner;
              throw passThrough(failure);
            }
          }
          try {
            constraints.gridy++;
            constraints.insets = JBUI.insetsBottom(24);
            headerLogo.setIcon(applicationLogo);
            add(headerLogo, constraints);
            break noLogo;
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        constraints.gridy++;
        constraints.insets = JBInsets.emptyInsets();
      }
      Object[] titleArgs = ReflectionBridge.args(titleKeyHigh, ReflectionBridge.field(1196812086055012720L, key).get(this),
                                                 (short) titleKeyMid, titleKeyLow);
      Method titleMethod = ReflectionBridge.method(1196676529023865419L, key);
      String titleText;
      try {
        titleText = (String) titleMethod.invoke(consent, titleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String headerText = titleText;
      JLabel headerLabel = new JLabel(headerText);
      headerLabel.setFont(JBFont.h1());
      add(headerLabel, constraints);
      Object presentation = ReflectionBridge.field(1197124688742403074L, key).get(this);
      Object[] listenerArgs = ReflectionBridge.args((StateListener) state -> {
        try {
          long lambdaKey = 37142617918430L;
          Icon stateIcon;
          try {
            stateIcon = state == (ConsentFlags) ReflectionBridge.field(692171657685341264L, lambdaKey).get(null)
                        ? productLogo : applicationLogo;
          } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
          }
          String stateText;
          try {
            headerLogo.setIcon(stateIcon);
            stateText = state == (ConsentFlags) ReflectionBridge.field(692171657685341264L, lambdaKey).get(null)
                        ? IdeBundle.message(decodeString(259256460 - 20411, 259256460 - 17889, (int) lambdaKey),
                                            new Object[]{(String) ReflectionBridge.field(597468080102314401L, lambdaKey).get(this)})
                        : headerText;
          } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
          }
          headerLabel.setText(stateText);
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }, listenerKey);
      Method addListener = ReflectionBridge.method(1240054153947104804L, key);
      try {
        addListener.invoke(presentation, listenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] statusArgs = ReflectionBridge.args(statusKeyHigh, (short) statusKeyMid, statusKeyLow);
      Method createStatus = ReflectionBridge.method(1196755657886013738L, key);
      JComponent status;
      try {
        status = (JComponent) createStatus.invoke(this, statusArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JComponent emptyPanel = status;
      Object[] consentArgs = ReflectionBridge.args(consentKey);
      Method createConsent = ReflectionBridge.method(1196381857034717654L, key);
      JComponent consentComponent;
      try {
        consentComponent = (JComponent) createConsent.invoke(this, consentArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JComponent mainPanel = consentComponent;
      Object[] formArgs = ReflectionBridge.args(formKey);
      Method createForm = ReflectionBridge.method(1196271444539133781L, key);
      JComponent formComponent;
      try {
        formComponent = (JComponent) createForm.invoke(this, formArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JComponent errorPanel = formComponent;
      CardLayout layout = new CardLayout();
      JPanel root = new JPanel(layout);
      cards: {
        update: {
          boolean enabledFlag;
          switchCards: {
            register: {
              try {
                root.setOpaque(false);
                root.add(((ConsentFlags) ReflectionBridge.field(1246261236891282604L, key).get(null)).name(), emptyPanel);
                root.add(((ConsentFlags) ReflectionBridge.field(1245907449408097409L, key).get(null)).name(), mainPanel);
                root.add(decodeString(-60423270 - 19330, -60423270 - 27144, (int) key), errorPanel);
                Object[] cardArgs = ReflectionBridge.args(cardKey, ReflectionBridge.field(1197124688742403074L, key).get(this));
                Method cardMethod = ReflectionBridge.method(1196518242220299377L, key);
                String initialFlag;
                try {
                  initialFlag = (String) cardMethod.invoke(consent, cardArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                layout.show(root, initialFlag);
                enabledFlag = flag;
                if (key < 0L) {
                  break switchCards;
                }
                if (!enabledFlag) {
                  break register;
                }
                if (consent != (ConsentHandler) ReflectionBridge.field(1232261539821943523L, key).get(null)) {
                  break update;
                }
              } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
              }
              Object updaterTarget = ReflectionBridge.field(1197124688742403074L, key).get(this);
              Object[] updaterArgs = ReflectionBridge.args(updaterKeyHigh, (short) updaterKeyMid, updaterKeyLow,
                                                           new PanelUpdater(this));
              Method subscribeUpdater = ReflectionBridge.method(1231980478621423793L, key);
              try {
                subscribeUpdater.invoke(updaterTarget, updaterArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            enabledFlag = flag;
          }
          if (enabledFlag) {
            break cards;
          }
        }
        CardSwitcher switcher = new CardSwitcher(this, layout, root);
        Object switcherTarget = ReflectionBridge.field(1197124688742403074L, key).get(this);
        Object[] switcherArgs = ReflectionBridge.args(updaterKeyHigh, (short) updaterKeyMid, updaterKeyLow, switcher);
        Method subscribeSwitcher = ReflectionBridge.method(1231980478621423793L, key);
        try {
          subscribeSwitcher.invoke(switcherTarget, switcherArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object stateTarget = ReflectionBridge.field(1197124688742403074L, key).get(this);
        Object[] stateArgs = ReflectionBridge.args(switcher, listenerKey);
        Method addStateListener = ReflectionBridge.method(1240054153947104804L, key);
        try {
          addStateListener.invoke(stateTarget, stateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      constraints.gridy++;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weighty = 1.0;
      add(root, constraints);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private JComponent createLinkPanel(long key) {
    try {
      long listenerKey = key ^ 0x6aa2e4caf45bL;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      JBBox panel = JBBox.createHorizontalBox();
      panel.setMinimumSize(new Dimension(0, 75));
      panel.setPreferredSize(new Dimension(0, 75));
      panel.setOpaque(false);
      ActionLink linkComponent = new ActionLink(IdeBundle.message(decodeString(1397730480 - (char) -5807, -1397599410 + -(char) -3600,
                                                                               (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 123973888287409L;
          long checkKey = lambdaKey ^ 0x37677d48c524L;
          int checkKeyHigh = (int) (checkKey >>> 32);
          int checkKeyMid = (int) (checkKey << 32 >>> 48);
          int checkKeyLow = (int) (checkKey << 48 >>> 48);
          long retryKey = lambdaKey ^ 0x522bd73dd806L;
          boolean checked = ConsentFlags.check();
          ReflectiveBridge task = (ReflectiveBridge) ReflectionBridge.field(-6836406641198865854L, lambdaKey).get(this);
          if (checked) {
            ReflectiveBridge current = task;
            try {
              Object[] checkArgs = ReflectionBridge.args(checkKeyHigh, current, (short) checkKeyMid, checkKeyLow);
              Method checkMethod = ReflectionBridge.method(-6836333139859797575L, lambdaKey);
              boolean running;
              try {
                running = (Boolean) checkMethod.invoke(null, checkArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!running) {
                return;
              }
              task = (ReflectiveBridge) ReflectionBridge.field(-6836406641198865854L, lambdaKey).get(this);
            } catch (IllegalArgumentException ex) {
              throw passThrough(ex);
            }
          }
          Object[] retryArgs = ReflectionBridge.args(retryKey);
          Method retry = ReflectionBridge.method(-6834110677316882168L, lambdaKey);
          ReflectiveBridge current = task;
          try {
            retry.invoke(current, retryArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      linkComponent.setVisible(false);
      linkComponent.setBorder(JBUI.Borders.empty(12));
      linkComponent.setAlignmentX(0.0F);
      linkComponent.setAlignmentY(0.0F);
      Object presentation = ReflectionBridge.field(7771927037181966148L, key).get(this);
      Object[] listenerArgs = ReflectionBridge.args(listenerKeyHigh, (short) listenerKeyMid, listenerKeyLow,
                                                    new LinkVisibilityListener(this, linkComponent));
      Method subscribe = ReflectionBridge.method(7664769561146254327L, key);
      try {
        subscribe.invoke(presentation, listenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      panel.add(linkComponent);
      return panel;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private JComponent createButtonPanel(long key) {
    try {
      long buttonKey = key ^ 0x6fee3f400822L;
      long participantsKey = key ^ 0x7d0c79c9e696L;
      int enabled = ConsentFlags.isEnabled() ? 1 : 0;
      JPanel formPanel = new JPanel(new GridBagLayout());
      int enabledFlag = enabled;
      formPanel.setOpaque(false);
      GridBagConstraints constraints = new GridBagConstraints();
      int messageIndex;
      placed: {
        spacer: {
          JPanel target;
          addStrut: {
            IllegalArgumentException failure;
            noConsent: {
              IllegalArgumentException pending;
              rethrowPending: {
                try {
                  constraints.gridx = 0;
                  constraints.gridy = 0;
                  constraints.fill = GridBagConstraints.NONE;
                  constraints.anchor = GridBagConstraints.CENTER;
                  constraints.weightx = 1.0;
                  constraints.insets = JBUI.insetsTop(22);
                  target = this;
                  if (enabledFlag != 0) {
                    break addStrut;
                  }
                  if ((ConsentModel) ReflectionBridge.field(6138177402108877285L, key).get(target) == null) {
                    break noConsent;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw passThrough(ex);
                  } catch (IllegalArgumentException inner) {
                    pending = inner;
                    break rethrowPending;
                  }
                }
                try {
                  try {
                    formPanel.add((ConsentModel) ReflectionBridge.field(6138177402108877285L, key).get(this), constraints);
                    messageIndex = enabledFlag;
                    if (key > 0L) {
                      if (messageIndex != 0) {
                        break noConsent;
                      }
                      break spacer;
                    }
                    break placed;
                  } catch (IllegalArgumentException ex) {
                    pending = ex;
                  }
                } catch (IllegalArgumentException ex) {
                  failure = ex;
                  throw passThrough(failure);
                }
              }
              try {
                throw passThrough(pending);
              } catch (IllegalArgumentException ex) {
                failure = ex;
                throw passThrough(failure);
              }
            }
            try {
              target = formPanel;
              break addStrut;
            } catch (IllegalArgumentException ex) {
              failure = ex;
            }
            throw passThrough(failure);
          }
          target.add(Box.createVerticalStrut(40), constraints);
        }
        constraints.gridy++;
        messageIndex = 811847580 + 11792;
        constraints.insets = JBUI.insetsTop(26);
      }
      Object[] buttonArgs = ReflectionBridge.args(IdeBundle.message(decodeString(messageIndex, 811847580 - 8873, (int) key), new Object[0]),
                                                  buttonKey, (ActionListener) event -> {
          try {
            long lambdaKey = 57010635601559L;
            Object[] acceptArgs = ReflectionBridge.args(lambdaKey ^ 0x13700b1f6488L);
            Method accept = ReflectionBridge.method(-789098812546822382L, lambdaKey);
            try {
              accept.invoke(this, acceptArgs);
              return;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });
      Method createButton = ReflectionBridge.method(6137532192894700785L, key);
      JButton button;
      try {
        button = (JButton) createButton.invoke(null, buttonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JButton submitButton = button;
      submitButton.setPreferredSize(new JBDimension(121, 38));
      submitButton.setMinimumSize(new JBDimension(121, 38));
      formPanel.add(submitButton, constraints);
      constraints.gridy++;
      constraints.weighty = 1.0;
      constraints.insets = JBInsets.emptyInsets();
      formPanel.add(Box.createGlue(), constraints);
      constraints.gridy++;
      constraints.weighty = 0.0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.insets = JBUI.insets(0, 20, 20, 0);
      ParticipantsPanel participantsPanel =
        new ParticipantsPanel((ClientConfig) ReflectionBridge.field(6137097298218387892L, key).get(this), participantsKey);
      participantsPanel.setOpaque(false);
      formPanel.add(participantsPanel, constraints);
      return formPanel;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  void runOnAccept(long key) {
    try {
      long acceptKey = key ^ 0x1da2fca9d7eL;
      boolean enabled = ConsentFlags.isEnabled();
      ConsentPanel target;
      run: {
        noConsent: {
          IllegalArgumentException failure;
          try {
            target = this;
            if (enabled) {
              break run;
            }
            if ((ConsentModel) ReflectionBridge.field(-7959776966923887293L, key).get(target) == null) {
              break noConsent;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException inner) {
              failure = inner;
              throw passThrough(failure);
            }
          }
          try {
            Object consentModel = ReflectionBridge.field(-7959776966923887293L, key).get(this);
            Object[] acceptArgs = ReflectionBridge.args(acceptKey);
            Method accept = ReflectionBridge.method(-7960077071931595128L, key);
            try {
              accept.invoke(consentModel, acceptArgs);
              break noConsent;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        target = this;
      }
      ((Runnable) ReflectionBridge.field(-7960030788484277060L, key).get(target)).run();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private JComponent createFormPanel(long key) {
    try {
      long buttonKey = key ^ 0x2d5bd00bfL;
      long listenerKey = key ^ 0x32426d1ac236L;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag constraints = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1.0).setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane label = new JEditorPane();
      label.setEditable(false);
      label.setContentType(decodeString(-627169950 - -(char) -12338, -627169950 - -(char) -23521, (int) key));
      label.setOpaque(false);
      label.addHyperlinkListener(new HyperlinkHandler(this, label));
      label.setAlignmentX(0.5F);
      JBTextField textField = new JBTextField();
      Object[] styleArgs = ReflectionBridge.args(textField);
      Method style = ReflectionBridge.method(6751486765039995413L, key);
      try {
        style.invoke(null, styleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      textField.setAlignmentX(0.5F);
      textField.getEmptyText()
        .setText(IdeBundle.message(decodeString(-627169950 - -(char) -12331, -627169950 - -(char) -28717, (int) key),
                                   new Object[0]));
      textField.setOpaque(false);
      textField.addKeyListener(new KeyHandler(this, textField));
      textField.getDocument().addDocumentListener(new DocumentHandler(this, textField));
      Object[] buttonArgs = ReflectionBridge.args(IdeBundle.message(decodeString(-627169950 - -(char) -12332, 627169950 - 30220, (int) key),
                                                                    new Object[0]), buttonKey, (ActionListener) event -> {
        try {
          long lambdaKey = 107106523705433L;
          Object[] submitArgs = ReflectionBridge.args(lambdaKey ^ 0x16dcb166e9abL, textField);
          Method submit = ReflectionBridge.method(8341272299791200210L, lambdaKey);
          try {
            submit.invoke(this, submitArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method createButton = ReflectionBridge.method(6751330071245374572L, key);
      JButton button;
      try {
        button = (JButton) createButton.invoke(null, buttonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JButton submitButton = button;
      submitButton.setPreferredSize(new JBDimension(121, 38));
      submitButton.setMinimumSize(new JBDimension(121, 38));
      Object presentation = ReflectionBridge.field(6752644713300099369L, key).get(this);
      Object[] validatorArgs = ReflectionBridge.args(listenerKeyHigh, (short) listenerKeyMid, listenerKeyLow,
                                                     new FieldValidator(this, label, textField, submitButton));
      Method subscribeValidator = ReflectionBridge.method(6643904215666742682L, key);
      try {
        subscribeValidator.invoke(presentation, validatorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object watcherPresentation = ReflectionBridge.field(6752644713300099369L, key).get(this);
      Object[] watcherArgs = ReflectionBridge.args(listenerKeyHigh, (short) listenerKeyMid, listenerKeyLow,
                                                   new FieldWatcher(this, textField));
      Method subscribeWatcher = ReflectionBridge.method(6643904215666742682L, key);
      try {
        subscribeWatcher.invoke(watcherPresentation, watcherArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      panel.add(label, constraints.nextLine().next().insets(20, 120, 0, 120));
      panel.add(textField, constraints.nextLine().next().insets(22, 150, 0, 150));
      panel.add(submitButton, constraints.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      panel.add(Box.createVerticalGlue(), constraints.nextLine().next().weighty(1.0));
      return panel;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void updateModelFromText(long key, JTextComponent errorComponent) {
    try {
      long checkKey = key ^ 0x301289f0fe67L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long errorKey = key ^ 0x43550936985dL;
      long emailKey = key ^ 0x2ddf2bab1908L;
      long serviceKey = key ^ 0x5aa136d02bccL;
      long notifyKey = key ^ 0x37744a4ec9e7L;
      boolean checked = ConsentFlags.check();
      ReflectiveBridge task = (ReflectiveBridge) ReflectionBridge.field(-7321952405908596479L, key).get(this);
      if (checked) {
        ReflectiveBridge current = task;
        try {
          Object[] checkArgs = ReflectionBridge.args(checkKeyHigh, current, (short) checkKeyMid, checkKeyLow);
          Method checkMethod = ReflectionBridge.method(-7321885083951615238L, key);
          boolean running;
          try {
            running = (Boolean) checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (!running) {
            Object[] errorArgs = ReflectionBridge.args(errorComponent,
                                                       IdeBundle.message(decodeString(-522838230 + -(char) -5049, 522969300 - (char) -7666, (int) key),
                                                                         new Object[0]), errorKey);
            Method showError = ReflectionBridge.method(-7321769505317417387L, key);
            try {
              showError.invoke(null, errorArgs);
              return;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        task = (ReflectiveBridge) ReflectionBridge.field(-7321952405908596479L, key).get(this);
      }
      Object[] emailArgs = ReflectionBridge.args(errorComponent.getText().trim(), emailKey);
      Method setEmail = ReflectionBridge.method(-7321860316306735673L, key);
      ReflectiveBridge current = task;
      try {
        setEmail.invoke(current, emailArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] serviceArgs = ReflectionBridge.args(serviceKey);
      Method getService = ReflectionBridge.method(-7470194528850286497L, key);
      Object service;
      try {
        service = getService.invoke(null, serviceArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] notifyArgs = ReflectionBridge.args(notifyKey);
      Method notifyService = ReflectionBridge.method(-7322739313631952879L, key);
      try {
        notifyService.invoke(service, notifyArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static void putClientProperties(JComponent component, @Nls @Nullable String propertyValue, long key) {
    try {
      boolean enabled = ConsentFlags.isEnabled();
      String stateName;
      String stateValue;
      resolve: {
        try {
          stateName = decodeString(-370928100 - 27485, 370928100 + 22438, (int) key);
          stateValue = propertyValue;
          if (enabled) {
            break resolve;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        stateValue = stateValue != null ? decodeString(-370928100 - 27500, -370928100 - 26063, (int) key) : null;
      }
      component.putClientProperty(stateName, stateValue);
      component.putClientProperty(decodeString(-370928100 - 27499, 370928100 + 28747, (int) key), propertyValue);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private JComponent createStatusPanel(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long boxKey = key ^ 0x65448417a45aL;
      long listenerKey = key ^ 0x4cfa76cf87b1L;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag constraints = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1.0).setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
      Object[] boxArgs = ReflectionBridge.args(boxKey);
      Method createBox = ReflectionBridge.method(1743165226097425991L, key);
      JComponent box;
      try {
        box = (JComponent) createBox.invoke(this, boxArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JComponent spacingBox = box;
      JLabel messageLabel = new JLabel(IdeBundle.message(decodeString(-1051967820 + -(char) -29194, 1051967820 + 27183, (int) key),
                                                         new Object[0]));
      messageLabel.setForeground((Color) ReflectionBridge.field(1743040885437231453L, key).get(null));
      ActionLink cancelLink = new ActionLink(IdeBundle.message(decodeString(-1051967820 + -(char) -29195, -1051967820 - 26921,
                                                                            (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 135938266443214L;
          ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
          Object[] taskArgs = ReflectionBridge.args((Runnable) () -> {
            try {
              long taskKey = 86523747694184L;
              long urlKey = taskKey ^ 0x5253907d94c6L;
              try {
                Object[] urlArgs = ReflectionBridge.args(urlKey);
                Method getUrl = ReflectionBridge.method(-846870926462668916L, taskKey);
                String url;
                try {
                  url = (String) getUrl.invoke(null, urlArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                BrowserUtil.browse(url);
              } catch (IOException ex) {
                ((Logger) ReflectionBridge.field(-724446255062049899L, taskKey).get(null))
                  .error(decodeString(-1631559360 - -(char) -984, 1631559360 - (char) -1242, (int) taskKey), ex);
              }
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          });
          Method submit = ReflectionBridge.method(3173640196984838154L, lambdaKey);
          try {
            submit.invoke(appExecutorService, taskArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      ActionLink consentLink = new ActionLink(IdeBundle.message(decodeString(-1051967820 + -(char) -29188, -1051967820 - 28439,
                                                                             (int) key), new Object[0]),
                                              event -> BrowserUtil.browse(decodeString(-955893510 - -15771, -955893510 - -4129, (int) 48383762488724L)));
      JLabel loadingLabel = new JLabel(IdeBundle.message(decodeString(-1051967820 + -(char) -29189, 1051967820 + 21647, (int) key),
                                                         new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
      ActionLink closeLink = new ActionLink(IdeBundle.message(decodeString(-1051967820 + -(char) -29190, 1051967820 + 24127,
                                                                           (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 20433356035812L;
          long checkKey = lambdaKey ^ 0x55321437f171L;
          int checkKeyHigh = (int) (checkKey >>> 32);
          int checkKeyMid = (int) (checkKey << 32 >>> 48);
          int checkKeyLow = (int) (checkKey << 48 >>> 48);
          long stopKey = lambdaKey ^ 0x307ebe42ec53L;
          long serviceKey = lambdaKey ^ 0x3f81ab1724daL;
          long resetKey = lambdaKey ^ 0x4488a9905f7aL;
          long loadKey = lambdaKey ^ 0x6c6588bc9121L;
          boolean enabled = ConsentFlags.isEnabled();
          ConsentPanel target;
          load: {
            restart: {
              IllegalArgumentException failure;
              try {
                target = this;
                if (enabled) {
                  break load;
                }
                Object[] checkArgs = ReflectionBridge.args(checkKeyHigh, ReflectionBridge.field(-7676654723273114228L, lambdaKey).get(target),
                                                           (short) checkKeyMid, checkKeyLow);
                Method checkMethod = ReflectionBridge.method(-7677206420192608788L, lambdaKey);
                boolean running;
                try {
                  running = (Boolean) checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (!running) {
                  break restart;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw passThrough(ex);
                } catch (IllegalArgumentException inner) {
                  failure = inner;
                  throw passThrough(failure);
                }
              }
              try {
                Object pending = ReflectionBridge.field(-7676654723273114228L, lambdaKey).get(this);
                Object[] stopArgs = ReflectionBridge.args(stopKey);
                Method stop = ReflectionBridge.method(-7676589172665271912L, lambdaKey);
                try {
                  stop.invoke(pending, stopArgs);
                  break restart;
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (IllegalArgumentException ex) {
                failure = ex;
              }
              throw passThrough(failure);
            }
            Object[] serviceArgs = ReflectionBridge.args(serviceKey);
            Method getService = ReflectionBridge.method(-7547209959930796215L, lambdaKey);
            Object service;
            try {
              service = getService.invoke(null, serviceArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] resetArgs = ReflectionBridge.args(resetKey);
            Method reset = ReflectionBridge.method(-7732344171433764897L, lambdaKey);
            try {
              reset.invoke(service, resetArgs);
              target = this;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          Object loader = ReflectionBridge.field(-7676819252109587991L, lambdaKey).get(target);
          Object[] loadArgs = ReflectionBridge.args(true, null, loadKey);
          Method loadMethod = ReflectionBridge.method(-7713857785314877577L, lambdaKey);
          try {
            loadMethod.invoke(loader, loadArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      JBBox errorPanel = JBBox.createHorizontalBox();
      errorPanel.add(loadingLabel);
      errorPanel.add(Box.createHorizontalStrut(5));
      errorPanel.add(closeLink);
      errorPanel.setVisible(false);
      Object presentation = ReflectionBridge.field(1743253897158935726L, key).get(this);
      Object[] listenerArgs = ReflectionBridge.args(listenerKeyHigh, (short) listenerKeyMid, listenerKeyLow,
                                                    new BoxVisibilityListener(this, errorPanel));
      Method subscribe = ReflectionBridge.method(1852278068653854749L, key);
      try {
        subscribe.invoke(presentation, listenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JBBox errorPanel2 = JBBox.createHorizontalBox();
      errorPanel2.add(messageLabel);
      errorPanel2.add(Box.createHorizontalStrut(5));
      errorPanel2.add(cancelLink);
      errorPanel2.setBorder(JBUI.Borders.empty());
      panel.add(Box.createHorizontalGlue(), constraints.nextLine().next());
      panel.add(spacingBox, constraints.next().insets(JBUI.insetsTop(32)));
      panel.add(Box.createHorizontalGlue(), constraints.next());
      panel.add(errorPanel2, constraints.nextLine().next().coverLine(3).insetTop(22));
      panel.add(errorPanel, constraints.nextLine().next().coverLine(3).insetTop(25));
      panel.add(Box.createVerticalGlue(), constraints.nextLine().next().coverLine(3).weighty(1.0));
      panel.add(consentLink, constraints.nextLine().next().coverLine(3).insetBottom(16));
      return panel;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static boolean isRunning(int keyHigh, ProxyBase task, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long stateKey = key ^ 0x263e1252a2dL;
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyMid = (int) (stateKey << 32 >>> 48);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      boolean enabled = ConsentFlags.isEnabled();
      boolean result;
      check: {
        ProxyBase current;
        try {
          current = task;
          if (!enabled) {
            if (current == null) {
              break check;
            }
            current = task;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        try {
          Object[] stateArgs = ReflectionBridge.args(stateKeyHigh, (short) stateKeyMid, stateKeyLow);
          Method stateMethod = ReflectionBridge.method(7249126739183623755L, key);
          ProxyBase receiver = current;
          try {
            result = (Boolean) stateMethod.invoke(receiver, stateArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (enabled) {
            return result;
          }
          if (!result) {
            return true;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
      }
      result = false;
      return result;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static Exception passThrough(Exception ex) {
    return ex;
  }

  @NotNull
  private JComponent createSubmitPanel(long key) {
    try {
      long buttonKey = key ^ 0x1bfe4a7fe162L;
      long loadKey = key ^ 0x31cc5f55846cL;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());
      GridBag constraints = new GridBag().setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL).setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());
      Object[] buttonArgs = ReflectionBridge.args(IdeBundle.message(decodeString(1163639460 + 23101, 1163639460 + (char) -15696, (int) key),
                                                                    new Object[0]), buttonKey, (ActionListener) event -> {
        try {
          long lambdaKey = 11435555787463L;
          Object[] clickArgs = ReflectionBridge.args(null, event, lambdaKey ^ 0x74a71a6ed4d1L);
          Method trackClickMethod = ReflectionBridge.method(-7971997185523690057L, lambdaKey);
          try {
            trackClickMethod.invoke(this, clickArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method createButton = ReflectionBridge.method(-4869357587944135247L, key);
      JButton button;
      try {
        button = (JButton) createButton.invoke(null, buttonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        button.setPreferredSize(new JBDimension(230, 38));
        button.setMinimumSize(new JBDimension(230, 38));
        panel.add(button, constraints.nextLine().next());
        Object[] loadArgs = ReflectionBridge.args(loadKey, (Consumer<List>) items -> {
          try {
            long lambdaKey = 104483223322629L;
            long separatorKey = lambdaKey ^ 0x7912e8f64d0aL;
            long boxKey = lambdaKey ^ 0xe2f3608e97fL;
            Object[] emptyArgs = ReflectionBridge.noArgs();
            Method isEmpty = ReflectionBridge.method(4726986232071156339L, lambdaKey);
            boolean empty;
            try {
              empty = (Boolean) isEmpty.invoke(items, emptyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!empty) {
              Object[] separatorArgs = ReflectionBridge.args(separatorKey);
              Method createSeparatorMethod = ReflectionBridge.method(4870024295583858722L, lambdaKey);
              JComponent separator;
              try {
                separator = (JComponent) createSeparatorMethod.invoke(null, separatorArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              panel.add(separator, constraints.nextLine().next().insets(5, 0, 5, 0));
              Object[] boxArgs = ReflectionBridge.args(boxKey);
              Method createBox = ReflectionBridge.method(4869967069925134041L, lambdaKey);
              JBBox box;
              try {
                box = (JBBox) createBox.invoke(null, boxArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              JBBox buttonsPanel = box;
              items.forEach((Consumer<Pair>) submitted -> {
                try {
                  long itemKey = 131224225914224L;
                  long iconKey = itemKey ^ 0x3bc6b58aefbdL;
                  boolean enabled = ConsentFlags.isEnabled();
                  addGlue: {
                    IllegalArgumentException failure;
                    try {
                      if (enabled) {
                        return;
                      }
                      if (buttonsPanel.getComponentCount() <= 0) {
                        break addGlue;
                      }
                    } catch (IllegalArgumentException ex) {
                      try {
                        throw passThrough(ex);
                      } catch (IllegalArgumentException inner) {
                        failure = inner;
                        throw passThrough(failure);
                      }
                    }
                    try {
                      buttonsPanel.add(Box.createHorizontalGlue());
                      break addGlue;
                    } catch (IllegalArgumentException ex) {
                      failure = ex;
                    }
                    throw passThrough(failure);
                  }
                  Object[] iconArgs = ReflectionBridge.args(iconKey, (ConfigItem) submitted.first, (Image) submitted.second);
                  Method createIcon = ReflectionBridge.method(2227985501362192458L, itemKey);
                  JComponent configButton;
                  try {
                    configButton = (JComponent) createIcon.invoke(this, iconArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  buttonsPanel.add(configButton);
                } catch (Throwable undeclared) {
                  throw rethrow(undeclared);
                }
              });
              panel.add(buttonsPanel, constraints.nextLine().next());
              revalidate();
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });
        Method loadMethod = ReflectionBridge.method(-4868460399097280033L, key);
        try {
          loadMethod.invoke(this, loadArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key > 0L && panel == null) {
          Object[] reportArgs = ReflectionBridge.args(5);
          Method report = ReflectionBridge.method(-4868511611902733975L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  private static JBBox createEmptyBox(long key) {
    try {
      SpacingBox box = new SpacingBox(0);
      try {
        if (key > 0L && box == null) {
          Object[] reportArgs = ReflectionBridge.args(6);
          Method report = ReflectionBridge.method(-6130374094812723222L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return box;
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private JComponent createIconButton(long key, ConfigItem item, Image image) {
    try {
      long nameKey = key ^ 0x2d02834bbb08L;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      JButton button = new PartnerButton(this);
      Icon icon;
      resolve: {
        try {
          AccessibleContext accessibleContext = button.getAccessibleContext();
          Object[] nameArgs = ReflectionBridge.args(nameKeyHigh, (short) nameKeyMid, nameKeyLow);
          Method getName = ReflectionBridge.method(-1056998065309615656L, key);
          String name;
          try {
            name = (String) getName.invoke(item, nameArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          accessibleContext.setAccessibleName(name);
          if (image != null) {
            icon = new ImageIcon(image);
            break resolve;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        icon = AllIcons.General.NotificationWarning;
      }
      Icon logoIcon = icon;
      button.setIcon(logoIcon);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        try {
          long lambdaKey = 87248321292472L;
          Object[] clickArgs = ReflectionBridge.args(item, event, lambdaKey ^ 0x319b8361eeaeL);
          Method trackClickMethod = ReflectionBridge.method(-6115180274792960056L, lambdaKey);
          try {
            trackClickMethod.invoke(this, clickArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Dimension size = button.getPreferredSize();
      size.width = 30;
      button.setPreferredSize(size);
      return button;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void loadAsync(long key, Consumer onFinish) {
    try {
      long fetchKey = key ^ 0x69d9dd94b207L;
      int fetchKeyHigh = (int) (fetchKey >>> 32);
      int fetchKeyMid = (int) (fetchKey << 32 >>> 48);
      int fetchKeyLow = (int) (fetchKey << 48 >>> 48);
      Object loader = ReflectionBridge.field(4037227091160949912L, key).get(this);
      Object[] fetchArgs = ReflectionBridge.args(fetchKeyHigh, (short) fetchKeyMid, fetchKeyLow);
      Method fetch = ReflectionBridge.method(4038971572730794473L, key);
      Object request;
      try {
        request = fetch.invoke(loader, fetchArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] timeoutArgs = ReflectionBridge.args(5000L, TimeUnit.MILLISECONDS);
      Method withTimeout = ReflectionBridge.method(4038910129691160162L, key);
      Object limited;
      try {
        limited = withTimeout.invoke(request, timeoutArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] fallbackArgs = ReflectionBridge.args((Function<Throwable, List>) throwable -> {
        try {
          long lambdaKey = 133031246702139L;
          Object[] emptyArgs = ReflectionBridge.noArgs();
          Method emptyList = ReflectionBridge.method(2853302659935600078L, lambdaKey);
          try {
            return (List) emptyList.invoke(null, emptyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method recover = ReflectionBridge.method(4039152538963808000L, key);
      Object recovered;
      try {
        recovered = recover.invoke(limited, fallbackArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] mapArgs = ReflectionBridge.args((Function<List, List>) items -> ContainerUtil.map(items,
                                                                                              item -> withIcon((ConfigItem) item)), AppExecutorUtil.getAppExecutorService());
      Method thenApply = ReflectionBridge.method(4039055165906371291L, key);
      Object mapped;
      try {
        mapped = thenApply.invoke(recovered, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] acceptArgs = ReflectionBridge.args(onFinish, EdtExecutorService.getInstance());
      Method thenAccept = ReflectionBridge.method(4177411736922499694L, key);
      try {
        thenAccept.invoke(mapped, acceptArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static Image loadIcon(long key, ConfigItem item) {
    try {
      long darkKey = key ^ 0x74e9ce6e884L;
      long lightKey = key ^ 0x7ba0fac25e4L;
      int enabled = ConsentFlags.isEnabled() ? 1 : 0;
      boolean underDarcula = UIUtil.isUnderDarcula();
      int enabledFlag = enabled;
      String iconUrl;
      resolve: {
        try {
          if (underDarcula) {
            Object[] darkArgs = ReflectionBridge.args(darkKey);
            Method getDarkIcon = ReflectionBridge.method(-1708686423933417916L, key);
            try {
              iconUrl = (String) getDarkIcon.invoke(item, darkArgs);
              break resolve;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } catch (IOException ex) {
          throw passThrough(ex);
        }
        Object[] lightArgs = ReflectionBridge.args(lightKey);
        Method getLightIcon = ReflectionBridge.method(-1708417114371089157L, key);
        try {
          iconUrl = (String) getLightIcon.invoke(item, lightArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      String url = iconUrl;
      try {
        String source;
        fromText: {
          IOException failure;
          failed: {
            try {
              if (false) {
                throw (IOException) null;
              }
              source = url;
              int index = enabledFlag;
              if (key >= 0L) {
                if (index != 0) {
                  break fromText;
                }
                try {
                  if (false) {
                    throw (IOException) null;
                  }
                  index = 1062453420 - 32725;
                } catch (IOException ex) {
                  failure = ex;
                  break failed;
                }
              }
              try {
                if (false) {
                  throw (IOException) null;
                }
                if (source.equals(decodeString(index, -1062453420 - -(char) -22173, (int) key))) {
                  source = decodeString(1062453420 - 32726, 1062453420 - 17295, (int) key);
                  break fromText;
                }
              } catch (IOException ex) {
                failure = ex;
                break failed;
              }
            } catch (IOException ex) {
              try {
                throw passThrough(ex);
              } catch (IOException inner) {
                failure = inner;
                break failed;
              }
            }
            return SVGLoader.load(new URL(url), 1.0F);
          }
          throw passThrough(failure);
        }
        String svg = source;
        return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
      } catch (IOException ex) {
        ((Logger) ReflectionBridge.field(-1708542682504624595L, key).get(null))
          .warn(decodeString(1062453420 - 32727, -1062453420 - -16749, (int) key) + url, ex);
      } catch (Exception ex) {
        ((Logger) ReflectionBridge.field(-1708542682504624595L, key).get(null))
          .error(decodeString(1062453420 - 32728, 1062453420 - (char) -27665, (int) key), ex);
      }
      return null;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void trackClick(ConfigItem item, ActionEvent event, long key) {
    try {
      long selectKey = key ^ 0x767ee634ca12L;
      long urlKey = key ^ 0x77e950e959abL;
      long collectorKey = key ^ 0x53d5bfa9f428L;
      long logKey = key ^ 0x7110294d072cL;
      boolean checked = ConsentFlags.check();
      Object presentation = ReflectionBridge.field(5009157016315107611L, key).get(this);
      Object[] selectArgs = ReflectionBridge.args(selectKey, item);
      Method select = ReflectionBridge.method(4919601493785726280L, key);
      boolean flag;
      try {
        select.invoke(presentation, selectArgs);
        flag = checked;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String settingsUrl;
      resolve: {
        Object value;
        InvocationTargetException failure;
        cast: {
          fetch: {
            fallback: {
              IllegalArgumentException error;
              try {
                value = item;
                if (key <= 0L) {
                  break cast;
                }
                if (!flag) {
                  break fetch;
                }
                if (value != null) {
                  break fallback;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw passThrough(ex);
                } catch (IllegalArgumentException inner) {
                  error = inner;
                  throw passThrough(error);
                }
              }
              try {
                settingsUrl = decodeString(1772983890 - (char) -22211, 1772983890 - (char) -6884, (int) key);
                break resolve;
              } catch (IllegalArgumentException ex) {
                error = ex;
              }
              throw passThrough(error);
            }
            value = item;
          }
          Object[] urlArgs = ReflectionBridge.args(urlKey);
          Method getUrl = ReflectionBridge.method(4978827959223780215L, key);
          Object receiver = value;
          try {
            value = getUrl.invoke(receiver, urlArgs);
          } catch (InvocationTargetException ex) {
            failure = ex;
            throw failure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          settingsUrl = (String) value;
          break resolve;
        } catch (InvocationTargetException ex) {
          failure = ex;
        }
        throw failure.getTargetException();
      }
      String url = settingsUrl;
      Object[] collectorArgs = ReflectionBridge.args(collectorKey);
      Method getCollector = ReflectionBridge.method(5165770417020221371L, key);
      Object collector;
      try {
        collector = getCollector.invoke(null, collectorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(ReflectionBridge.field(5009383761437242892L, key).get(null),
                                               ReflectionBridge.field(5009338482670883794L, key).get(null), url,
                                               FusInputEvent.from(event), logKey);
      Method logEvent = ReflectionBridge.method(4919523940946190127L, key);
      try {
        logEvent.invoke(collector, logArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    try {
      boolean checked = ConsentFlags.check();
      SeparatorWithText separator = new SeparatorWithText();
      separator.setCaption(IdeBundle.message(decodeString(-228586080 - -(char) -26515, 228586080 - 31137, (int) key),
                                             new Object[0]));
      boolean flag = checked;
      SeparatorWithText result;
      int code;
      report: {
        IllegalArgumentException failure;
        try {
          result = separator;
          if (key < 0L) {
            return result;
          }
          code = 1;
          if (!flag) {
            break report;
          }
          result.setCaptionCentered(code != 0);
          separator.setFont(JBFont.regular());
          result = separator;
          if (result != null) {
            return result;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw passThrough(ex);
          } catch (IllegalArgumentException inner) {
            failure = inner;
            throw passThrough(failure);
          }
        }
        try {
          code = 7;
          break report;
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      }
      Object[] reportArgs = ReflectionBridge.args(code);
      Method reportMethod = ReflectionBridge.method(1052151265876829087L, key);
      try {
        reportMethod.invoke(null, reportArgs);
        return result;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void showPopupMessage(@NotNull @Nls String message, @NotNull JComponent parent, long key) {
    try {
      try {
        if (key > 0L && message == null) {
          Object[] reportArgs = ReflectionBridge.args(8);
          Method report = ReflectionBridge.method(2226949299196392417L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      try {
        if (key > 0L && parent == null) {
          Object[] reportArgs = ReflectionBridge.args(9);
          Method report = ReflectionBridge.method(2226949299196392417L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      JPanel informationPanel = new JPanel();
      informationPanel.add(new JLabel(message));
      informationPanel.setBackground(JBColor.background());
      informationPanel.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Object[] popupArgs = ReflectionBridge.args(parent, informationPanel);
      Method createPopupMethod = ReflectionBridge.method(2227094318161329314L, key);
      Popup created;
      try {
        created = (Popup) createPopupMethod.invoke(null, popupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Popup popup = created;
      popup.show();
      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  static private Popup createPopup(JComponent parent, JComponent contents) {
    Dimension preferredSize = contents.getPreferredSize();
    int xOff = (parent.getSize().width / 2) - (preferredSize.width / 2);
    int yOff = -preferredSize.height - 5;
    Point point = new Point(xOff, yOff);
    SwingUtilities.convertPointToScreen(point, parent);
    PopupFactory factory = PopupFactory.getSharedInstance();
    return factory.getPopup(parent, contents, point.x, point.y);
  }

  private static Pair withIcon(ConfigItem item) {
    try {
      long key = 132891800126520L;
      Object[] iconArgs = ReflectionBridge.args(key ^ 0xef8826afe8L, item);
      Method loadIconMethod = ReflectionBridge.method(5161932960116802947L, key);
      Image image;
      try {
        image = (Image) loadIconMethod.invoke(null, iconArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return new Pair(item, image);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  static private void formatMessage(int pos) {
    try {
      long key = 114062384447600L;
      boolean checked = ConsentFlags.check();
      String message;
      pickFormat: {
        try {
          switch (pos) {
            case 5:
            case 6:
            case 7:
              break;
            default:
              message = decodeString(-937936920 - 19562, 937936920 + (char) -23208, (int) key);
              break pickFormat;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        message = decodeString(-937936920 - 19563, 937936920 + 32578, (int) key);
      }
      int size;
      pickSize: {
        IllegalArgumentException failure;
        try {
          size = pos;
          if (!checked) {
            break pickSize;
          }
          switch (size) {
            case 5:
            case 6:
            case 7:
              size = 2;
              break pickSize;
            default:
              break;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw passThrough(ex);
          } catch (IllegalArgumentException inner) {
            failure = inner;
            throw passThrough(failure);
          }
        }
        try {
          size = 3;
          break pickSize;
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      }
      Object[] parameters;
      firstDone: {
        IllegalArgumentException lastError;
        ninth: {
          IllegalArgumentException ninthError;
          ninthFailed: {
            eighth: {
              IllegalArgumentException eighthError;
              eighthFailed: {
                sixth: {
                  IllegalArgumentException sixthError;
                  sixthFailed: {
                    fourth: {
                      IllegalArgumentException fourthError;
                      fourthFailed: {
                        third: {
                          IllegalArgumentException thirdError;
                          thirdFailed: {
                            try {
                              parameters = new Object[size];
                              if (!checked) {
                                break firstDone;
                              }
                              switch (pos) {
                                case 1:
                                case 3:
                                  break third;
                                case 4:
                                  break fourth;
                                case 5:
                                case 6:
                                case 7:
                                  break sixth;
                                case 8:
                                  break eighth;
                                case 9:
                                  break ninth;
                                default:
                                  break;
                              }
                            } catch (IllegalArgumentException ex) {
                              try {
                                throw passThrough(ex);
                              } catch (IllegalArgumentException inner) {
                                thirdError = inner;
                                break thirdFailed;
                              }
                            }
                            try {
                              try {
                                parameters[0] = decodeString(-937936920 - 19564, -937936920 - 30822,
                                                             (int) key);
                                if (!checked) {
                                  break third;
                                }
                                break firstDone;
                              } catch (IllegalArgumentException ex) {
                                thirdError = ex;
                              }
                            } catch (IllegalArgumentException ex) {
                              fourthError = ex;
                              break fourthFailed;
                            }
                          }
                          try {
                            throw passThrough(thirdError);
                          } catch (IllegalArgumentException ex) {
                            fourthError = ex;
                            break fourthFailed;
                          }
                        }
                        try {
                          try {
                            parameters[0] = decodeString(-937936920 - 19565, 937936920 + (char) -23733,
                                                         (int) key);
                            if (!checked) {
                              break fourth;
                            }
                            break firstDone;
                          } catch (IllegalArgumentException ex) {
                            fourthError = ex;
                          }
                        } catch (IllegalArgumentException ex) {
                          sixthError = ex;
                          break sixthFailed;
                        }
                      }
                      try {
                        throw passThrough(fourthError);
                      } catch (IllegalArgumentException ex) {
                        sixthError = ex;
                        break sixthFailed;
                      }
                    }
                    try {
                      try {
                        parameters[0] = decodeString(-937936920 - 19566, 937936920 + (char) -24146, (int) key);
                        if (!checked) {
                          break sixth;
                        }
                        break firstDone;
                      } catch (IllegalArgumentException ex) {
                        sixthError = ex;
                      }
                    } catch (IllegalArgumentException ex) {
                      eighthError = ex;
                      break eighthFailed;
                    }
                  }
                  try {
                    throw passThrough(sixthError);
                  } catch (IllegalArgumentException ex) {
                    eighthError = ex;
                    break eighthFailed;
                  }
                }
                try {
                  try {
                    parameters[0] = decodeString(-937936920 - 19567, 937936920 + 19870, (int) key);
                    if (!checked) {
                      break eighth;
                    }
                    break firstDone;
                  } catch (IllegalArgumentException ex) {
                    eighthError = ex;
                  }
                } catch (IllegalArgumentException ex) {
                  ninthError = ex;
                  break ninthFailed;
                }
              }
              try {
                throw passThrough(eighthError);
              } catch (IllegalArgumentException ex) {
                ninthError = ex;
                break ninthFailed;
              }
            }
            try {
              try {
                parameters[0] = decodeString(-937936920 - 19568, 937936920 + 14853, (int) key);
                if (!checked) {
                  break ninth;
                }
                break firstDone;
              } catch (IllegalArgumentException ex) {
                ninthError = ex;
              }
            } catch (IllegalArgumentException ex) {
              lastError = ex;
              throw passThrough(lastError);
            }
          }
          try {
            throw passThrough(ninthError);
          } catch (IllegalArgumentException ex) {
            lastError = ex;
            throw passThrough(lastError);
          }
        }
        try {
          parameters[0] = decodeString(-937936920 - 19617, -937936920 - 20845, (int) key);
          break firstDone;
        } catch (IllegalArgumentException ex) {
          lastError = ex;
        }
        throw passThrough(lastError);
      }
      secondDone: {
        IllegalArgumentException lastError;
        seventh: {
          IllegalArgumentException seventhError;
          seventhFailed: {
            sixth: {
              IllegalArgumentException sixthError;
              sixthFailed: {
                try {
                  switch (pos) {
                    case 5:
                      break;
                    case 6:
                      break sixth;
                    case 7:
                      break seventh;
                    default:
                      parameters[1] = decodeString(-937936920 - 19618, 937936920 + 18864, (int) key);
                      if (!checked) {
                        break;
                      }
                      break secondDone;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw passThrough(ex);
                  } catch (IllegalArgumentException inner) {
                    sixthError = inner;
                    break sixthFailed;
                  }
                }
                try {
                  try {
                    parameters[1] = decodeString(-937936920 - 19619, -937936920 - 14397, (int) key);
                    if (!checked) {
                      break sixth;
                    }
                    break secondDone;
                  } catch (IllegalArgumentException ex) {
                    sixthError = ex;
                  }
                } catch (IllegalArgumentException ex) {
                  seventhError = ex;
                  break seventhFailed;
                }
              }
              try {
                throw passThrough(sixthError);
              } catch (IllegalArgumentException ex) {
                seventhError = ex;
                break seventhFailed;
              }
            }
            try {
              try {
                parameters[1] = decodeString(-937936920 - 19620, 937936920 + (char) -28655, (int) key);
                if (!checked) {
                  break seventh;
                }
                break secondDone;
              } catch (IllegalArgumentException ex) {
                seventhError = ex;
              }
            } catch (IllegalArgumentException ex) {
              lastError = ex;
              throw passThrough(lastError);
            }
          }
          try {
            throw passThrough(seventhError);
          } catch (IllegalArgumentException ex) {
            lastError = ex;
            throw passThrough(lastError);
          }
        }
        try {
          parameters[1] = decodeString(-937936920 - 19621, 937936920 + (char) -18967, (int) key);
          break secondDone;
        } catch (IllegalArgumentException ex) {
          lastError = ex;
        }
        throw passThrough(lastError);
      }
      thirdDone: {
        IllegalArgumentException lastError;
        lastCases: {
          IllegalArgumentException caseError;
          caseFailed: {
            try {
              switch (pos) {
                case 5:
                case 6:
                case 7:
                  break;
                case 8:
                case 9:
                  break lastCases;
                default:
                  parameters[2] = decodeString(-937936920 - 19622, 937936920 + 20028, (int) key);
                  if (!checked) {
                    break;
                  }
                  break thirdDone;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw passThrough(ex);
              } catch (IllegalArgumentException inner) {
                caseError = inner;
                break caseFailed;
              }
            }
            try {
              try {
                if (!checked) {
                  break lastCases;
                }
                break thirdDone;
              } catch (IllegalArgumentException ex) {
                caseError = ex;
              }
            } catch (IllegalArgumentException ex) {
              lastError = ex;
              throw passThrough(lastError);
            }
          }
          try {
            throw passThrough(caseError);
          } catch (IllegalArgumentException ex) {
            lastError = ex;
            throw passThrough(lastError);
          }
        }
        try {
          parameters[2] = decodeString(-937936920 - 19623, 937936920 + 15013, (int) key);
          break thirdDone;
        } catch (IllegalArgumentException ex) {
          lastError = ex;
        }
        throw passThrough(lastError);
      }
      RuntimeException exception;
      create: {
        String text;
        try {
          text = String.format(message, parameters);
          switch (pos) {
            case 5:
            case 6:
            case 7:
              break;
            default:
              exception = new IllegalArgumentException(text);
              break create;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        exception = new IllegalStateException(text);
      }
      throw exception;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Decodes an entry of the string table once and caches it.
  static private String decodeString(int indexCode, int seedCode, int salt) {
    int hashIndex = (indexCode ^ salt ^ 0xFFFFAB17) & 0xFFFF;

    if (decodedCache[hashIndex] == null) {
      char[] chars = strings[hashIndex].toCharArray();
      int keyVal = 0;

      switch ((int) chars[0] & 0xff) {
        case 0: keyVal = 0x6e; break;
        case 1: keyVal = 0x9f; break;
        case 2: keyVal = 0xa9; break;
        case 3: keyVal = 0xe7; break;
        case 4: keyVal = 0x19; break;
        case 5: keyVal = 0x29; break;
        case 6: keyVal = 0xe0; break;
        case 7: keyVal = 0xee; break;
        case 8: keyVal = 0x5e; break;
        case 9: keyVal = 0xd5; break;
        case 10: keyVal = 0x94; break;
        case 11: keyVal = 0xb4; break;
        case 12: keyVal = 0x6a; break;
        case 13: keyVal = 0x27; break;
        case 14: keyVal = 0x10; break;
        case 15: keyVal = 0x7d; break;
        case 16: keyVal = 0xce; break;
        case 17: keyVal = 0xf8; break;
        case 18: keyVal = 0x9; break;
        case 19: keyVal = 0x82; break;
        case 20: keyVal = 0x43; break;
        case 21: keyVal = 0x42; break;
        case 22: keyVal = 0x78; break;
        case 23: keyVal = 0x8b; break;
        case 24: keyVal = 0x5; break;
        case 25: keyVal = 0xf3; break;
        case 26: keyVal = 0xa5; break;
        case 27: keyVal = 0xb8; break;
        case 28: keyVal = 0x72; break;
        case 29: keyVal = 0xf1; break;
        case 30: keyVal = 0x6; break;
        case 31: keyVal = 0x3e; break;
        case 32: keyVal = 0x97; break;
        case 33: keyVal = 0x91; break;
        case 34: keyVal = 0xf9; break;
        case 35: keyVal = 0xe2; break;
        case 36: keyVal = 0xab; break;
        case 37: keyVal = 0x3d; break;
        case 38: keyVal = 0x9c; break;
        case 39: keyVal = 0x39; break;
        case 40: keyVal = 0x7e; break;
        case 41: keyVal = 0x50; break;
        case 42: keyVal = 0x67; break;
        case 43: keyVal = 0xdf; break;
        case 44: keyVal = 0x2d; break;
        case 45: keyVal = 0xed; break;
        case 46: keyVal = 0x5f; break;
        case 47: keyVal = 0x74; break;
        case 48: keyVal = 0x8e; break;
        case 49: keyVal = 0xf; break;
        case 50: keyVal = 0xd; break;
        case 51: keyVal = 0xbe; break;
        case 52: keyVal = 0x2a; break;
        case 53: keyVal = 0x35; break;
        case 54: keyVal = 0x1b; break;
        case 55: keyVal = 0xc4; break;
        case 56: keyVal = 0x80; break;
        case 57: keyVal = 0xec; break;
        case 58: keyVal = 0x7b; break;
        case 59: keyVal = 0x56; break;
        case 60: keyVal = 0xc0; break;
        case 61: keyVal = 0xd3; break;
        case 62: keyVal = 0xe; break;
        case 63: keyVal = 0xcc; break;
        case 64: keyVal = 0xa0; break;
        case 65: keyVal = 0x7; break;
        case 66: keyVal = 0xd1; break;
        case 67: keyVal = 0xe8; break;
        case 68: keyVal = 0x0; break;
        case 69: keyVal = 0x46; break;
        case 70: keyVal = 0x51; break;
        case 71: keyVal = 0xb0; break;
        case 72: keyVal = 0x73; break;
        case 73: keyVal = 0x22; break;
        case 74: keyVal = 0x24; break;
        case 75: keyVal = 0x6d; break;
        case 76: keyVal = 0x81; break;
        case 77: keyVal = 0x3a; break;
        case 78: keyVal = 0xa3; break;
        case 79: keyVal = 0x70; break;
        case 80: keyVal = 0x61; break;
        case 81: keyVal = 0xd2; break;
        case 82: keyVal = 0x90; break;
        case 83: keyVal = 0xc8; break;
        case 84: keyVal = 0x48; break;
        case 85: keyVal = 0x1a; break;
        case 86: keyVal = 0xad; break;
        case 87: keyVal = 0x3b; break;
        case 88: keyVal = 0xb9; break;
        case 89: keyVal = 0x6c; break;
        case 90: keyVal = 0xba; break;
        case 91: keyVal = 0x26; break;
        case 92: keyVal = 0x4a; break;
        case 93: keyVal = 0xa7; break;
        case 94: keyVal = 0xeb; break;
        case 95: keyVal = 0x4b; break;
        case 96: keyVal = 0x5d; break;
        case 97: keyVal = 0xb3; break;
        case 98: keyVal = 0xe4; break;
        case 99: keyVal = 0x38; break;
        case 100: keyVal = 0x83; break;
        case 101: keyVal = 0x7c; break;
        case 102: keyVal = 0x58; break;
        case 103: keyVal = 0x5a; break;
        case 104: keyVal = 0x71; break;
        case 105: keyVal = 0x1; break;
        case 106: keyVal = 0x18; break;
        case 107: keyVal = 0xa6; break;
        case 108: keyVal = 0xb7; break;
        case 109: keyVal = 0xaf; break;
        case 110: keyVal = 0x65; break;
        case 111: keyVal = 0x93; break;
        case 112: keyVal = 0xac; break;
        case 113: keyVal = 0x40; break;
        case 114: keyVal = 0x60; break;
        case 115: keyVal = 0x7f; break;
        case 116: keyVal = 0x16; break;
        case 117: keyVal = 0x2b; break;
        case 118: keyVal = 0xc5; break;
        case 119: keyVal = 0xb6; break;
        case 120: keyVal = 0x8; break;
        case 121: keyVal = 0xf7; break;
        case 122: keyVal = 0xa; break;
        case 123: keyVal = 0xfa; break;
        case 124: keyVal = 0xca; break;
        case 125: keyVal = 0xdb; break;
        case 126: keyVal = 0x75; break;
        case 127: keyVal = 0xd4; break;
        case 128: keyVal = 0x5b; break;
        case 129: keyVal = 0x76; break;
        case 130: keyVal = 0xe5; break;
        case 131: keyVal = 0xe1; break;
        case 132: keyVal = 0x2c; break;
        case 133: keyVal = 0x62; break;
        case 134: keyVal = 0x23; break;
        case 135: keyVal = 0x34; break;
        case 136: keyVal = 0xb5; break;
        case 137: keyVal = 0xdc; break;
        case 138: keyVal = 0xd0; break;
        case 139: keyVal = 0xbc; break;
        case 140: keyVal = 0xfe; break;
        case 141: keyVal = 0x8d; break;
        case 142: keyVal = 0x5c; break;
        case 143: keyVal = 0x7a; break;
        case 144: keyVal = 0x45; break;
        case 145: keyVal = 0xf5; break;
        case 146: keyVal = 0x79; break;
        case 147: keyVal = 0xb1; break;
        case 148: keyVal = 0x1c; break;
        case 149: keyVal = 0x6f; break;
        case 150: keyVal = 0xe9; break;
        case 151: keyVal = 0x2e; break;
        case 152: keyVal = 0x8a; break;
        case 153: keyVal = 0x96; break;
        case 154: keyVal = 0xc; break;
        case 155: keyVal = 0xd7; break;
        case 156: keyVal = 0xc3; break;
        case 157: keyVal = 0x4; break;
        case 158: keyVal = 0xe6; break;
        case 159: keyVal = 0xc6; break;
        case 160: keyVal = 0xf0; break;
        case 161: keyVal = 0x9e; break;
        case 162: keyVal = 0xb2; break;
        case 163: keyVal = 0xa2; break;
        case 164: keyVal = 0x9d; break;
        case 165: keyVal = 0xa1; break;
        case 166: keyVal = 0xcf; break;
        case 167: keyVal = 0x2f; break;
        case 168: keyVal = 0x3c; break;
        case 169: keyVal = 0x68; break;
        case 170: keyVal = 0x17; break;
        case 171: keyVal = 0x49; break;
        case 172: keyVal = 0xf6; break;
        case 173: keyVal = 0x1e; break;
        case 174: keyVal = 0x1d; break;
        case 175: keyVal = 0x30; break;
        case 176: keyVal = 0x4c; break;
        case 177: keyVal = 0x86; break;
        case 178: keyVal = 0xfd; break;
        case 179: keyVal = 0x92; break;
        case 180: keyVal = 0xfb; break;
        case 181: keyVal = 0x4e; break;
        case 182: keyVal = 0x13; break;
        case 183: keyVal = 0xf2; break;
        case 184: keyVal = 0xe3; break;
        case 185: keyVal = 0x28; break;
        case 186: keyVal = 0x88; break;
        case 187: keyVal = 0x37; break;
        case 188: keyVal = 0xb; break;
        case 189: keyVal = 0xbb; break;
        case 190: keyVal = 0xcb; break;
        case 191: keyVal = 0x14; break;
        case 192: keyVal = 0xbd; break;
        case 193: keyVal = 0x41; break;
        case 194: keyVal = 0xef; break;
        case 195: keyVal = 0x87; break;
        case 196: keyVal = 0x32; break;
        case 197: keyVal = 0x52; break;
        case 198: keyVal = 0x57; break;
        case 199: keyVal = 0x8f; break;
        case 200: keyVal = 0x77; break;
        case 201: keyVal = 0x11; break;
        case 202: keyVal = 0x31; break;
        case 203: keyVal = 0xa4; break;
        case 204: keyVal = 0x36; break;
        case 205: keyVal = 0xd8; break;
        case 206: keyVal = 0x53; break;
        case 207: keyVal = 0x2; break;
        case 208: keyVal = 0xf4; break;
        case 209: keyVal = 0x4f; break;
        case 210: keyVal = 0xc2; break;
        case 211: keyVal = 0x9a; break;
        case 212: keyVal = 0x89; break;
        case 213: keyVal = 0xdd; break;
        case 214: keyVal = 0x3; break;
        case 215: keyVal = 0x64; break;
        case 216: keyVal = 0xea; break;
        case 217: keyVal = 0x3f; break;
        case 218: keyVal = 0xd9; break;
        case 219: keyVal = 0x84; break;
        case 220: keyVal = 0x25; break;
        case 221: keyVal = 0xc7; break;
        case 222: keyVal = 0xc9; break;
        case 223: keyVal = 0xda; break;
        case 224: keyVal = 0x69; break;
        case 225: keyVal = 0x47; break;
        case 226: keyVal = 0x33; break;
        case 227: keyVal = 0x54; break;
        case 228: keyVal = 0x21; break;
        case 229: keyVal = 0xcd; break;
        case 230: keyVal = 0x44; break;
        case 231: keyVal = 0x1f; break;
        case 232: keyVal = 0xa8; break;
        case 233: keyVal = 0xd6; break;
        case 234: keyVal = 0x15; break;
        case 235: keyVal = 0x66; break;
        case 236: keyVal = 0x85; break;
        case 237: keyVal = 0x99; break;
        case 238: keyVal = 0x63; break;
        case 239: keyVal = 0x8c; break;
        case 240: keyVal = 0x4d; break;
        case 241: keyVal = 0xaa; break;
        case 242: keyVal = 0x98; break;
        case 243: keyVal = 0xff; break;
        case 244: keyVal = 0xc1; break;
        case 245: keyVal = 0x20; break;
        case 246: keyVal = 0xde; break;
        case 247: keyVal = 0xbf; break;
        case 248: keyVal = 0x59; break;
        case 249: keyVal = 0x12; break;
        case 250: keyVal = 0x9b; break;
        case 251: keyVal = 0x6b; break;
        case 252: keyVal = 0x55; break;
        case 253: keyVal = 0xfc; break;
        case 254: keyVal = 0xae; break;
        default: keyVal = 0x95; break;
      }

      int p = 0;
      int loKey = (seedCode ^ salt) & 0xff; loKey = loKey - keyVal;
      if(loKey < 0) loKey += 256;
      int hiKey = (((seedCode ^ salt) & 0xffff) >>> 8); hiKey = hiKey - keyVal;
      if(hiKey < 0) hiKey += 256;

      while(p < chars.length) {
        if((p % 2) == 0) {
          chars[p] = (char)(chars[p] ^ loKey);
          loKey = (((loKey >>> 3)|(loKey << 5)) ^ chars[p]) & 0xff;
        } else {
          chars[p] = (char)(chars[p] ^ hiKey);
          hiKey = (((hiKey >>> 3)|(hiKey << 5)) ^ chars[p]) & 0xff;
        }

        p++;
      }

      decodedCache[hashIndex] = new String(chars).intern();
    }
    return decodedCache[hashIndex];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T) x;
  }
}
