package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.guest.dialogs.ConsentLinkPanel;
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
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.config.xml.ConfigEntry;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {

  private static final Logger LOG;
  private final ConsentHolder owner;
  private LazyStateHolder page;
  private ConsentState state;
  private final Runnable callback;
  private final @Nullable ChannelFactory statusHelper;
  private final String title;

  public ConsentPanel(@NotNull ConsentHolder owner,
                      @NotNull Runnable callback,
                      long $,
                      @NotNull @NlsSafe ConsentPayload product,
                      @NotNull @NlsSafe String title) {
    long consentKey = $ ^ 0x64ac6ebb1998L;
    // keys handed on as (high int, middle 16 bits, low 16 bits as char)
    long statusKey = $ ^ 0xe7da66fd164L;
    int statusKeyHigh = (int) (statusKey >>> 32);
    int statusKeyMid = (int) (statusKey << 32 >>> 48);
    int statusKeyLow = (int) (statusKey << 48 >>> 48);
    long listenerKey = $ ^ 0xa7e43831793L;
    long layoutKey = $ ^ 0x1003e574bd1L;
    ConsentStep.getMarker();
    this.title = title;
    this.owner = owner;
    this.callback = callback;
    final Consent info;
    if ($ >= 0L) {
      if (product == (ConsentPayload) read(ReflectionBridge.field(-2723978206456730518L, $), null)) {
        info = null;
      }
      else {
        info = (Consent) call(ReflectionBridge.method(-2709205317936206507L, $), null, ReflectionBridge.args(consentKey));
      }
    }
    else {
      info = (Consent) (Object) product;
    }
    this.statusHelper = info != null ? new ChannelFactory(info, statusKeyHigh, statusKeyMid, (char) statusKeyLow) : null;
    call(ReflectionBridge.method(-2739545270495686802L, $), read(ReflectionBridge.field(-2716241002111306491L, $), this),
         ReflectionBridge.args(new ConnectionTask(this), listenerKey));
    call(ReflectionBridge.method(-2723960027834967948L, $), this, ReflectionBridge.args(layoutKey, product));
    setBackground(JBColor.background());
    call(ReflectionBridge.method(-2739545270495686802L, $), owner, ReflectionBridge.args(new OwnerListener(this), listenerKey));
    if ($ >= 0L && CodeWithMeGuestBundle.getMarker() == null) {
      ConsentStep.setMarker("");
    }
  }

  @Override
  public void dispose() {
    long $ = 132953015945496L;
    long checkKey = $ ^ 0x2b6ee84f60d3L;
    int checkKeyHigh = (int) (checkKey >>> 32);
    int checkKeyMid = (int) (checkKey << 32 >>> 48);
    int checkKeyLow = (int) (checkKey << 48 >>> 48);
    long disposeKey = $ ^ 0x23708a91ac50L;
    long pageDisposeKey = $ ^ 0x23708a91ac50L;
    // a null marker takes the alternate path of every guarded branch
    String marker = ConsentStep.getMarker();
    boolean active = (Boolean) call(ReflectionBridge.method(-8420071393435307183L, $), null, ReflectionBridge.args(
        read(ReflectionBridge.field(-8419873480854219429L, $), this), checkKeyHigh, checkKeyMid, (char) checkKeyLow));
    if (marker != null) {
      if (active) {
        call(ReflectionBridge.method(-8419687174731930773L, $), read(ReflectionBridge.field(-8419873480854219429L, $), this),
             ReflectionBridge.args(disposeKey));
      }
      LazyStateHolder current = (LazyStateHolder) read(ReflectionBridge.field(-8420179970222458288L, $), this);
      active = (Boolean) call(ReflectionBridge.method(-8420071393435307183L, $), null, ReflectionBridge.args(
          current, checkKeyHigh, checkKeyMid, (char) checkKeyLow));
    }
    if (!active) return;
    LazyStateHolder current = (LazyStateHolder) read(ReflectionBridge.field(-8420179970222458288L, $), this);
    call(ReflectionBridge.method(-8404693986972643367L, $), current, ReflectionBridge.args(pageDisposeKey));
  }

  private void buildLayout(long $, ConsentPayload product) {
    long separatorKey = $ ^ 0x547619d231fL;
    long titleKey = $ ^ 0x78378f1846cL;
    long listenerKey = $ ^ 0x6709ed427200L;
    int listenerKeyHigh = (int) (listenerKey >>> 32);
    int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
    int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
    long linksKey = $ ^ 0x9beca5c117L;
    long buttonsKey = $ ^ 0x12fa17cd00ceL;
    long formKey = $ ^ 0x725d40ca165aL;
    long stepKey = $ ^ 0x3656fdbcc8e5L;
    int stepKeyHigh = (int) (stepKey >>> 32);
    int stepKeyMid = (int) (stepKey << 32 >>> 48);
    int stepKeyLow = (int) (stepKey << 48 >>> 48);
    long handlerKey = $ ^ 0xb7e7dd45c42L;
    setLayout(new GridBagLayout());

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.NONE;

    String marker = ConsentStep.getMarker();
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = JBInsets.emptyInsets();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

    JComponent createSeparator$ = (JComponent) call(ReflectionBridge.method(-7935341200372652094L, $), this,
                                                     ReflectionBridge.args(separatorKey));
    add(createSeparator$, gridBagConstraints);

    gridBagConstraints.fill = GridBagConstraints.NONE;
    Icon app = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    Icon success = AllIcons.General.SuccessLogin;
    JLabel iconLabel = new JLabel();
    String title;
    if ($ >= 0L) {
      if (marker != null) {
        if (app != null) {
          gridBagConstraints.gridy++;
          gridBagConstraints.insets = JBUI.insetsBottom(24);
          iconLabel.setIcon(app);
          add(iconLabel, gridBagConstraints);
        }
        gridBagConstraints.gridy++;
        gridBagConstraints.insets = JBInsets.emptyInsets();
      }
      title = (String) call(ReflectionBridge.method(-7953378885610671979L, $), product, ReflectionBridge.args(
          read(ReflectionBridge.field(-7935261128524796073L, $), this), titleKey));
    }
    else {
      title = marker;
    }
    JLabel title1 = new JLabel(title);
    title1.setFont(JBFont.h1());
    add(title1, gridBagConstraints);

    call(ReflectionBridge.method(-7917209596615321437L, $), read(ReflectionBridge.field(-7954209943536877868L, $), this),
         ReflectionBridge.args(listenerKeyHigh, (ConsentStepListener) step -> {
           long connectedKey = 12370625296758L;
           Icon icon = step == (ConsentStep) read(ReflectionBridge.field(-504432295500637739L, connectedKey), null) ? success : app;
           iconLabel.setIcon(icon);
           final String body = step == (ConsentStep) read(ReflectionBridge.field(-504432295500637739L, connectedKey), null)
                               ? IdeBundle.message(decodeString(1119468870 + 12300, -1119468870 - 13837, (int) connectedKey),
                                                   (String) read(ReflectionBridge.field(-344981158170851967L, connectedKey), this))
                               : title;
           title1.setText(body);
         }, listenerKeyMid, (char) listenerKeyLow));

    JComponent links = (JComponent) call(ReflectionBridge.method(-7935167736672136831L, $), this, ReflectionBridge.args(linksKey));
    JComponent buttons = (JComponent) call(ReflectionBridge.method(-7935130763872247665L, $), this, ReflectionBridge.args(buttonsKey));
    JComponent form = (JComponent) call(ReflectionBridge.method(-7934995554351106531L, $), this, ReflectionBridge.args(formKey));
    CardLayout layout = new CardLayout();
    JPanel cardPanel = new JPanel(layout);
    cardPanel.setOpaque(false);
    cardPanel.add(((ConsentStep) read(ReflectionBridge.field(-7914626087272440770L, $), null)).name(), links);
    cardPanel.add(((ConsentStep) read(ReflectionBridge.field(-7914568358079139069L, $), null)).name(), buttons);
    cardPanel.add(decodeString(1173338640 - 12916, -1173338640 - -11627, (int) $), form);

    String iv = (String) call(ReflectionBridge.method(-7934977894816532732L, $), product, ReflectionBridge.args(
        stepKeyHigh, read(ReflectionBridge.field(-7954209943536877868L, $), this), stepKeyMid, (char) stepKeyLow));
    layout.show(cardPanel, iv);

    boolean singleStep = $ > 0L && marker != null
                         && product == (ConsentPayload) read(ReflectionBridge.field(-7946809003792901079L, $), null);
    if (singleStep) {
      call(ReflectionBridge.method(-7914461617636014913L, $), read(ReflectionBridge.field(-7954209943536877868L, $), this),
           ReflectionBridge.args(new StateListener(this), handlerKey));
    }
    if (marker == null || ($ > 0L && !singleStep)) {
      final StepHandler panelHandler = new StepHandler(this, layout, cardPanel);
      call(ReflectionBridge.method(-7914461617636014913L, $), read(ReflectionBridge.field(-7954209943536877868L, $), this),
           ReflectionBridge.args(panelHandler, handlerKey));
      call(ReflectionBridge.method(-7917209596615321437L, $), read(ReflectionBridge.field(-7954209943536877868L, $), this),
           ReflectionBridge.args(listenerKeyHigh, panelHandler, listenerKeyMid, (char) listenerKeyLow));
    }

    gridBagConstraints.gridy++;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weighty = 1.0;
    add(cardPanel, gridBagConstraints);
  }

  private JComponent createLinkBox(long $) {
    long visibilityKey = $ ^ 0xe391c497f5dL;
    Box linkBox = Box.createHorizontalBox();
    linkBox.setMinimumSize(new Dimension(0, 75));
    linkBox.setPreferredSize(new Dimension(0, 75));
    linkBox.setOpaque(false);
    final ActionLink terminal = new ActionLink(
        IdeBundle.message(decodeString(611441550 + (char) -14092, -611441550 + -(char) -5006, (int) $)), e -> {
      long clickKey = 133542616292225L;
      long checkKey = clickKey ^ 0x2af1b132324aL;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long actionKey = clickKey ^ 0x22efd3ecfec9L;
      String marker = ConsentStep.getMarker();
      LazyStateHolder current = (LazyStateHolder) read(ReflectionBridge.field(-2757184344002221879L, clickKey), this);
      if (marker != null) {
        boolean active = (Boolean) call(ReflectionBridge.method(-2757077966249696824L, clickKey), null,
                                        ReflectionBridge.args(current, checkKeyHigh, checkKeyMid, (char) checkKeyLow));
        if (!active) {
          return;
        }
        current = (LazyStateHolder) read(ReflectionBridge.field(-2757184344002221879L, clickKey), this);
      }
      call(ReflectionBridge.method(-2754647411738600128L, clickKey), current, ReflectionBridge.args(actionKey));
    });
    terminal.setVisible(false);
    terminal.setBorder(JBUI.Borders.empty(12));
    terminal.setAlignmentX(Component.LEFT_ALIGNMENT);
    terminal.setAlignmentY(Component.TOP_ALIGNMENT);
    call(ReflectionBridge.method(-5677585232047724640L, $), read(ReflectionBridge.field(-5583340436354261557L, $), this),
         ReflectionBridge.args(new LinkVisibility(this, terminal), visibilityKey));
    linkBox.add(terminal);

    return linkBox;
  }

  private JComponent createButtonPanel(long $) {
    long acceptKey = $ ^ 0x305166fc4336L;
    long linksKey = $ ^ 0x5f438be5d9fcL;
    JPanel buttonPanel = new JPanel(new GridBagLayout());
    buttonPanel.setOpaque(false);
    GridBagConstraints constraints = new GridBagConstraints();

    String marker = ConsentStep.getMarker();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1.0;

    constraints.insets = JBUI.insetsTop(22);
    JPanel panel = this;
    boolean addStrut = true;
    boolean createButton = true;
    if (marker != null) {
      if ((ChannelFactory) read(ReflectionBridge.field(-7984909232256908374L, $), this) == null) {
        panel = buttonPanel;
      }
      else {
        buttonPanel.add((ChannelFactory) read(ReflectionBridge.field(-7984909232256908374L, $), this), constraints);
        addStrut = false;
        createButton = $ > 0L;
      }
    }
    if (addStrut) {
      panel.add(Box.createVerticalStrut(40), constraints);
    }
    Object created = marker;
    if (createButton) {
      constraints.gridy++;
      constraints.insets = JBUI.insetsTop(26);
      created = call(ReflectionBridge.method(-7985001175819080140L, $), null, ReflectionBridge.args(
          IdeBundle.message(decodeString(1377938910 + (char) -9870, 1378069980 - (char) -8280, (int) $)),
          (ActionListener) e -> {
            long clickKey = 85396630777313L;
            long callbackKey = clickKey ^ 0x26ab73592894L;
            call(ReflectionBridge.method(-5789833846532252358L, clickKey), this, ReflectionBridge.args(
                (int) (callbackKey >>> 32), (int) (callbackKey << 32 >>> 48), (char) (int) (callbackKey << 48 >>> 48)));
          },
          acceptKey));
    }
    final JButton button = (JButton) created;
    button.setPreferredSize(new JBDimension(121, 38));
    button.setMinimumSize(new JBDimension(121, 38));
    buttonPanel.add(button, constraints);

    constraints.gridy++;
    constraints.weighty = 1.0;
    constraints.insets = JBInsets.emptyInsets();
    buttonPanel.add(Box.createGlue(), constraints);

    constraints.gridy++;
    constraints.weighty = 0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = JBUI.insets(0, 20, 20, 0);
    final ConsentLinkPanel linksPanel =
        new ConsentLinkPanel(linksKey, (ConsentHolder) read(ReflectionBridge.field(-7975053841087873510L, $), this));
    linksPanel.setOpaque(false);
    buttonPanel.add(linksPanel, constraints);

    return buttonPanel;
  }

  void fireCallback(int keyHigh, int keyMid, char keyLow) {
    long $ = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long notifyKey = $ ^ 0x551a8c9586dfL;
    int notifyKeyHigh = (int) (notifyKey >>> 32);
    int notifyKeyMid = (int) (notifyKey << 32 >>> 48);
    int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
    String marker = ConsentStep.getMarker();
    if (marker != null && (ChannelFactory) read(ReflectionBridge.field(-8704122597253900879L, $), this) != null) {
      call(ReflectionBridge.method(-8703318341010785431L, $), read(ReflectionBridge.field(-8704122597253900879L, $), this),
           ReflectionBridge.args(notifyKeyHigh, notifyKeyMid, (char) notifyKeyLow));
    }
    ((Runnable) read(ReflectionBridge.field(-8703682618783445715L, $), this)).run();
  }

  private JComponent createFormPanel(long $) {
    long signInKey = $ ^ 0x50f631fb55a2L;
    long handlerKey = $ ^ 0x79233d1e4a18L;
    JPanel mainPanel = new JPanel(new GridBagLayout());
    mainPanel.setOpaque(false);
    GridBag gc = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1.0).setDefaultInsets(JBInsets.emptyInsets());

    JEditorPane description = new JEditorPane();

    description.setEditable(false);
    description.setContentType(decodeString(86375130 - 26901, 86375130 - 23408, (int) $));
    description.setOpaque(false);
    description.addHyperlinkListener(new HyperlinkHandler(this, description));
    description.setAlignmentX(Component.CENTER_ALIGNMENT);

    JBTextField field = new JBTextField();
    call(ReflectionBridge.method(-8667050225786693061L, $), null, ReflectionBridge.args(field));

    field.setAlignmentX(Component.CENTER_ALIGNMENT);
    field.getEmptyText().setText(IdeBundle.message(decodeString(86375130 - 26904, 86375130 + 208, (int) $)));
    field.setOpaque(false);

    field.addKeyListener(new FieldKeyListener(this, field));
    field.getDocument().addDocumentListener(new FieldDocumentListener(this, field));

    final JButton signIn = (JButton) call(ReflectionBridge.method(-8666065756372518752L, $), null, ReflectionBridge.args(
        IdeBundle.message(decodeString(86375130 - 26903, 86375130 - 25425, (int) $)),
        (ActionListener) e -> {
          long clickKey = 124368910028706L;
          call(ReflectionBridge.method(1001081921385093994L, clickKey), this,
               ReflectionBridge.args(clickKey ^ 0x2bf880de0b7bL, field));
        },
        signInKey));
    signIn.setPreferredSize(new JBDimension(121, 38));
    signIn.setMinimumSize(new JBDimension(121, 38));
    call(ReflectionBridge.method(-8903513890288200987L, $), read(ReflectionBridge.field(-8663084626701408114L, $), this),
         ReflectionBridge.args(new FormHandler(this, description, field, signIn), handlerKey));
    call(ReflectionBridge.method(-8903513890288200987L, $), read(ReflectionBridge.field(-8663084626701408114L, $), this),
         ReflectionBridge.args(new FieldHandler(this, field), handlerKey));

    mainPanel.add(description, gc.nextLine().next().insets(20, 120, 0, 120));
    mainPanel.add(field, gc.nextLine().next().insets(22, 150, 0, 150));
    mainPanel.add(signIn, gc.nextLine().next().insetTop(25).fillCellNone().weightx(0));
    mainPanel.add(Box.createVerticalGlue(), gc.nextLine().next().weighty(1));

    return mainPanel;
  }

  private void submitText(long $, JTextComponent field) {
    long checkKey = $ ^ 0x961056ced12L;
    int checkKeyHigh = (int) (checkKey >>> 32);
    int checkKeyMid = (int) (checkKey << 32 >>> 48);
    int checkKeyLow = (int) (checkKey << 48 >>> 48);
    long messageKey = $ ^ 0x384efb3ac109L;
    long submitKey = $ ^ 0x14cd328c6753L;
    long serviceKey = $ ^ 0x69f037e25e5fL;
    long refreshKey = $ ^ 0x3ed4c937abfL;
    String marker = ConsentStep.getMarker();
    LazyStateHolder current = (LazyStateHolder) read(ReflectionBridge.field(496698752365787025L, $), this);
    if (marker != null) {
      boolean active = (Boolean) call(ReflectionBridge.method(496741358455733904L, $), null,
                                      ReflectionBridge.args(current, checkKeyHigh, checkKeyMid, (char) checkKeyLow));
      if (!active) {
        call(ReflectionBridge.method(497498015298533812L, $), null, ReflectionBridge.args(
            field,
            IdeBundle.message(decodeString(1684642710 + 30029, -1684642710 + -(char) -23743, (int) $)),
            messageKey));
        return;
      }
      current = (LazyStateHolder) read(ReflectionBridge.field(496698752365787025L, $), this);
    }
    call(ReflectionBridge.method(497418177716415265L, $), current, ReflectionBridge.args(submitKey, field.getText().trim()));
    Object service = call(ReflectionBridge.method(378540050339837969L, $), null, ReflectionBridge.args(serviceKey));
    call(ReflectionBridge.method(497631920914807865L, $), service, ReflectionBridge.args(refreshKey));
  }

  private static void setComponentLabel(JComponent field, @Nullable @Nls String label, long $) {
    String marker = ConsentStep.getMarker();
    String outline = decodeString(-1622122320 - -28987, 1622122320 - (char) -28982, (int) $);
    String value = label;
    if (marker != null) {
      value = value != null ? decodeString(-1622122320 - -28980, -1622122320 - -29407, (int) $) : null;
    }
    field.putClientProperty(outline, value);
    field.putClientProperty(decodeString(-1622122320 - -28981, -1622122320 - -18815, (int) $), label);
  }

  private JComponent createLinksPanel(long $) {
    long iconKey = $ ^ 0x3edaa15d6047L;
    int iconKeyHigh = (int) (iconKey >>> 32);
    int iconKeyMid = (int) (iconKey << 32 >>> 48);
    int iconKeyLow = (int) (iconKey << 48 >>> 48);
    long visibilityKey = $ ^ 0xbe591719d55L;
    JPanel linkPanel = new JPanel(new GridBagLayout());
    linkPanel.setOpaque(false);
    GridBag bagGroup = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1.0).setDefaultWeightX(1, 0.0)
        .setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);

    final JComponent iconLabel = (JComponent) call(ReflectionBridge.method(5803040622839763165L, $), this,
                                                   ReflectionBridge.args(iconKeyHigh, iconKeyMid, (char) iconKeyLow));
    final JLabel label = new JLabel(IdeBundle.message(decodeString(-1454745930 - 4149, -1454745930 - -5041, (int) $)));
    label.setForeground((Color) read(ReflectionBridge.field(5802980171229468777L, $), null));
    final ActionLink link = new ActionLink(IdeBundle.message(decodeString(-1454745930 - 4150, -1454745930 - 3611, (int) $)), e -> {
      long submitKey = 1672197760147L;
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] submitArgs = ReflectionBridge.args((Runnable) () -> {
        long openKey = 79945814821621L;
        long urlKey = openKey ^ 0x389d312afc0fL;
        try {
          String url = (String) ConsentPanel.<IOException>call(ReflectionBridge.method(-3789593378718095381L, openKey), null,
                                                               ReflectionBridge.args(urlKey));
          BrowserUtil.browse(url);
        }
        catch (IOException ex) {
          ((Logger) read(ReflectionBridge.field(-3985541196248774950L, openKey), null))
              .error(decodeString(-706467300 - -(char) -19262, 706467300 - (char) -20606, (int) openKey), ex);
        }
      });
      call(ReflectionBridge.method(-1885167520373068894L, submitKey), executor, submitArgs);
    });
    final JComponent message = new ActionLink(IdeBundle.message(decodeString(-1454745930 - 4143, 1454745930 + 8211, (int) $)),
                                              event -> BrowserUtil.browse(
                                                  decodeString(638048760 + 5765, 638048760 + 8259, (int) 13405230982231L)));
    final JLabel loading = new JLabel(IdeBundle.message(decodeString(-1454745930 - 4144, -1454745930 - 396, (int) $)),
                                      AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
    final JComponent timeout = new ActionLink(IdeBundle.message(decodeString(-1454745930 - 4145, 1454745930 - 4458, (int) $)), e -> {
      long retryKey = 113097475653305L;
      long checkKey = retryKey ^ 0x3559efda9772L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long disposeKey = retryKey ^ 0x3d478d045bf1L;
      long serviceKey = retryKey ^ 0x55c8dd54243fL;
      long restartKey = retryKey ^ 0x70f36ae9683dL;
      int restartKeyHigh = (int) (restartKey >>> 32);
      int restartKeyMid = (int) (restartKey << 32 >>> 48);
      int restartKeyLow = (int) (restartKey << 48 >>> 48);
      long requestKey = retryKey ^ 0x1fd213375df6L;
      String marker = ConsentStep.getMarker();
      if (marker != null) {
        boolean active = (Boolean) call(ReflectionBridge.method(8972573000185005296L, retryKey), null, ReflectionBridge.args(
            read(ReflectionBridge.field(8973289882086941434L, retryKey), this), checkKeyHigh, checkKeyMid, (char) checkKeyLow));
        if (active) {
          call(ReflectionBridge.method(8972961737076970698L, retryKey), read(ReflectionBridge.field(8973289882086941434L, retryKey), this),
               ReflectionBridge.args(disposeKey));
        }
        Object service = call(ReflectionBridge.method(9160572414398415473L, retryKey), null, ReflectionBridge.args(serviceKey));
        call(ReflectionBridge.method(9161819748882310729L, retryKey), service,
             ReflectionBridge.args(restartKeyHigh, restartKeyMid, (char) restartKeyLow));
      }
      call(ReflectionBridge.method(8984357089718633837L, retryKey), read(ReflectionBridge.field(8972787645476852685L, retryKey), this),
           ReflectionBridge.args(requestKey, true, null));
    });
    final Box alarmPanel = Box.createHorizontalBox();
    alarmPanel.add(loading);
    alarmPanel.add(Box.createHorizontalStrut(5));
    alarmPanel.add(timeout);
    alarmPanel.setVisible(false);
    call(ReflectionBridge.method(5998002559366874536L, $), read(ReflectionBridge.field(5804005949433675715L, $), this),
         ReflectionBridge.args(new BoxHandler(this, alarmPanel), visibilityKey));
    final Box progressPanel = Box.createHorizontalBox();
    progressPanel.add(label);
    progressPanel.add(Box.createHorizontalStrut(5));
    progressPanel.add(link);
    progressPanel.setBorder(JBUI.Borders.empty());

    linkPanel.add(Box.createHorizontalGlue(), bagGroup.nextLine().next());
    linkPanel.add(iconLabel, bagGroup.next().insets(JBUI.insetsTop(32)));
    linkPanel.add(Box.createHorizontalGlue(), bagGroup.next());
    linkPanel.add(progressPanel, bagGroup.nextLine().next().coverLine(3).insetTop(22));
    linkPanel.add(alarmPanel, bagGroup.nextLine().next().coverLine(3).insetTop(25));
    linkPanel.add(Box.createVerticalGlue(), bagGroup.nextLine().next().coverLine(3).weighty(1));
    linkPanel.add(message, bagGroup.nextLine().next().coverLine(3).insetBottom(16));

    return linkPanel;
  }

  private static boolean checkState(ConsentValidator field, int keyHigh, int keyMid, char keyLow) {
    long $ = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long stateKey = $ ^ 0x30e46a99b29aL;
    String marker = ConsentStep.getMarker();
    if (marker != null && field == null) {
      return false;
    }
    boolean result = (Boolean) call(ReflectionBridge.method(-1449203035047499826L, $), field, ReflectionBridge.args(stateKey));
    if (marker == null) {
      return result;
    }
    return !result;
  }

  @NotNull
  private JComponent createNextButtonPanel(int keyHigh, int keyMid, char keyLow) {
    long $ = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long nextKey = $ ^ 0x1cea3cc9e2a8L;
    long loadKey = $ ^ 0x7a29c04316c4L;

    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    panel.setBorder(JBUI.Borders.empty());
    GridBag constraints = new GridBag().setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultPaddingX(0).setDefaultInsets(JBUI.emptyInsets());
    final JButton nextButton = (JButton) call(ReflectionBridge.method(3508795625545109418L, $), null, ReflectionBridge.args(
        IdeBundle.message(decodeString(135788520 - (char) -11995, -135788520 - -(char) -25059, (int) $)),
        (ActionListener) event -> {
          long clickKey = 36385177396928L;
          call(ReflectionBridge.method(-1979762754374186658L, clickKey), this,
               ReflectionBridge.args(null, clickKey ^ 0xf27d56cb422L, event));
        },
        nextKey));
    nextButton.setPreferredSize(new JBDimension(230, 38));
    nextButton.setMinimumSize(new JBDimension(230, 38));
    panel.add(nextButton, constraints.nextLine().next());
    call(ReflectionBridge.method(3508993277505819123L, $), this, ReflectionBridge.args(
        (Consumer<List>) list -> {
          long listKey = 12213051848831L;
          long separatorKey = listKey ^ 0x51524b9f736bL;
          boolean empty = (Boolean) call(ReflectionBridge.method(-486410562175742070L, listKey), list, ReflectionBridge.noArgs());
          if (!empty) {
            JComponent label = (JComponent) call(ReflectionBridge.method(-413334853603790372L, listKey), null,
                                                 ReflectionBridge.args(separatorKey));
            panel.add(label, constraints.nextLine().next().insets(5, 0, 5, 0));
            Box iconPanel = Box.createHorizontalBox();
            list.forEach((Consumer<Pair>) pair -> {
              long iconKey = 104222911256932L;
              long buttonKey = iconKey ^ 0x65ac8374eb9bL;
              String marker = ConsentStep.getMarker();
              if (marker == null) {
                return;
              }
              if (iconPanel.getComponentCount() > 0) {
                iconPanel.add(Box.createHorizontalGlue());
              }
              JComponent icon = (JComponent) call(ReflectionBridge.method(6567047871418881502L, iconKey), this,
                                                  ReflectionBridge.args((ConfigEntry) pair.first, buttonKey, (Image) pair.second));
              iconPanel.add(icon);
            });
            panel.add(iconPanel, constraints.nextLine().next());
            revalidate();
          }
        },
        loadKey));
    return panel;
  }

  private JComponent createIconButton(ConfigEntry plugin, long $, Image providerName) {
    final JButton button = new JButton();
    Icon icon;
    if (providerName != null) {
      icon = new ImageIcon(providerName);
    }
    else {
      icon = AllIcons.General.NotificationWarning;
    }
    button.setIcon(icon);
    button.setOpaque(false);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    button.setContentAreaFilled(false);
    button.setBorderPainted(false);
    button.addActionListener(e -> {
      long clickKey = 76790343152622L;
      call(ReflectionBridge.method(3578141253671885936L, clickKey), this,
           ReflectionBridge.args(plugin, clickKey ^ 0x6be765de610cL, e));
    });
    Dimension buttonSize = button.getPreferredSize();
    buttonSize.width = 30;
    button.setPreferredSize(buttonSize);
    return button;
  }

  private void loadAsync(Consumer item, long $) {
    long pluginsKey = $ ^ 0x6c02048b742bL;
    Object task = read(ReflectionBridge.field(2740647474885626176L, $), this);
    Object plugins = call(ReflectionBridge.method(2771875569851448584L, $), task, ReflectionBridge.args(pluginsKey));
    Object limited = call(ReflectionBridge.method(2769800451605742054L, $), plugins,
                          ReflectionBridge.args(5000L, TimeUnit.MILLISECONDS));
    Object handled = call(ReflectionBridge.method(2769725998389207133L, $), limited, ReflectionBridge.args(
        (Function<Throwable, List>) throwable -> {
          long fallbackKey = 104611505315096L;
          return (List) call(ReflectionBridge.method(2033785731413103190L, fallbackKey), null, ReflectionBridge.noArgs());
        }));
    Object mapped = call(ReflectionBridge.method(2769982109033281857L, $), handled, ReflectionBridge.args(
        (Function<List, List>) list -> ContainerUtil.map(list, plugin -> toIconPair((ConfigEntry) plugin)),
        AppExecutorUtil.getAppExecutorService()));
    call(ReflectionBridge.method(2744908321649241708L, $), mapped, ReflectionBridge.args(item, EdtExecutorService.getInstance()));
  }

  private static Image loadIcon(int keyHigh, int keyMid, ConfigEntry plugin, char keyLow) {
    long $ = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long darkKey = $ ^ 0x247b27f7d81bL;
    long lightKey = $ ^ 0xbaac4798d3aL;
    String marker = ConsentStep.getMarker();
    final String url;
    if (UIUtil.isUnderDarcula()) {
      url = (String) call(ReflectionBridge.method(-7830601369070324315L, $), plugin, ReflectionBridge.args(darkKey));
    }
    else {
      url = (String) call(ReflectionBridge.method(-7830374418917604150L, $), plugin, ReflectionBridge.args(lightKey));
    }

    try {
      String content = url;
      String placeholder = marker;
      // inline content is parsed as SVG text instead of being fetched from the URL
      boolean inline = false;
      if (keyLow > '\0') {
        if (placeholder == null) {
          inline = true;
        }
        else {
          placeholder = decodeString(214561590 - 28153, -214561590 - -23512, (int) $);
        }
      }
      if (!inline && content.equals(placeholder)) {
        content = decodeString(214561590 - 28154, 214561590 - 13663, (int) $);
        inline = true;
      }
      if (!inline) {
        return SVGLoader.load(new URL(url), 1.0f);
      }
      return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0f);
    }
    catch (IOException ex) {
      ((Logger) read(ReflectionBridge.field(-7830440032316596930L, $), null))
          .warn(decodeString(214561590 - 28151, -214561590 - 2902, (int) $) + url, ex);
    }
    catch (Exception ex) {
      ((Logger) read(ReflectionBridge.field(-7830440032316596930L, $), null))
          .error(decodeString(214561590 - 28152, 214561590 - 20456, (int) $), ex);
    }
    return null;
  }

  private void handleAction(ConfigEntry item, long command, ActionEvent $) {
    long selectKey = command ^ 0x7c93ab9c6d83L;
    long nameKey = command ^ 0x68bde6612708L;
    int nameKeyHigh = (int) (nameKey >>> 32);
    int nameKeyMid = (int) (nameKey << 32 >>> 48);
    int nameKeyLow = (int) (nameKey << 48 >>> 48);
    long loggerKey = command ^ 0x1d2413760864L;
    long eventKey = command ^ 0x12f42768871cL;
    String marker = ConsentStep.getMarker();
    call(ReflectionBridge.method(6014745506995110085L, command), read(ReflectionBridge.field(5827365714340315030L, command), this),
         ReflectionBridge.args(selectKey, item));
    Object name = item;
    if (command > 0L) {
      if (marker != null && item == null) {
        name = decodeString(1090371330 + (char) -30776, 1090371330 + (char) -28930, (int) command);
      }
      else {
        name = call(ReflectionBridge.method(5993531573113719593L, command), item,
                    ReflectionBridge.args(nameKeyHigh, nameKeyMid, (char) nameKeyLow));
      }
    }
    final String screenName = (String) name;
    Object logger = call(ReflectionBridge.method(6015591941542506026L, command), null, ReflectionBridge.args(loggerKey));
    call(ReflectionBridge.method(6014799238525728686L, command), logger, ReflectionBridge.args(
        read(ReflectionBridge.field(5827445813820785638L, command), null),
        read(ReflectionBridge.field(5827482238367696832L, command), null),
        screenName,
        eventKey,
        FusInputEvent.from($)));
  }

  @NotNull
  private static JComponent createSeparator(long $) {
    SeparatorWithText separator = new SeparatorWithText();
    String marker = ConsentStep.getMarker();
    separator.setCaption(IdeBundle.message(decodeString(-654170370 - -30783, 654170370 - 26242, (int) $)));
    if ($ <= 0L) {
      return separator;
    }
    if (marker != null) {
      separator.setCaptionCentered(true);
      separator.setFont(JBFont.regular());
    }
    return separator;
  }

  private void showMessage(@Nls @NotNull String label_text, @NotNull JComponent mainPanel, long $) {
    final JPanel hintPanel = new JPanel();
    hintPanel.add(new JLabel(label_text));
    hintPanel.setBackground(JBColor.background());
    hintPanel.setBorder(JBUI.Borders.customLine(JBColor.gray));

    final Popup bg = (Popup) call(ReflectionBridge.method(5308155516475945839L, $), null,
                                  ReflectionBridge.args(mainPanel, hintPanel));

    bg.show();

    final Alarm alarm = new Alarm(this);
    alarm.addRequest(() -> bg.hide(), 3_000);
  }

  private static Popup createPopup(JComponent button, JComponent hintPanel) {
    final Dimension pref = hintPanel.getPreferredSize();
    final int x = button.getSize().width / 2 - pref.width / 2;
    final int y = -pref.height - 5;
    final Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, button);
    return PopupFactory.getSharedInstance().getPopup(button, hintPanel, point.x, point.y);
  }

  private static Pair toIconPair(ConfigEntry plugin) {
    long $ = 77296809940394L;
    long iconKey = $ ^ 0x3dda1c2f84bbL;
    Image image = (Image) call(ReflectionBridge.method(1723876230187285568L, $), null, ReflectionBridge.args(
        (int) (iconKey >>> 32), (int) (iconKey << 32 >>> 48), plugin, (char) (int) (iconKey << 48 >>> 48)));
    return new Pair<>(plugin, image);
  }

  // Invokes a method looked up by key and rethrows whatever the target threw, unwrapped.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> Object call(Method method, Object target, Object[] arguments) throws T {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw (T) e.getTargetException();
    }
    catch (IllegalAccessException e) {
      throw (T) e;
    }
  }

  // Reads a field looked up by key; access failures are rethrown unchecked.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> Object read(Field field, Object target) throws T {
    try {
      return field.get(target);
    }
    catch (IllegalAccessException e) {
      throw (T) e;
    }
  }

  private static final String[] strings;

  static {
    String[] proto = new String[38];
    int item = 0;
    String str = "";
    int length = "".length();
    char first = '\r';
    int i = -1;
    int mask = 80;
    boolean secondPart = false;
    while (true) {
      i++;
      char[] chars = str.substring(i, i + first).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 106;
            break;
          case 1:
            salt = 63;
            break;
          case 2:
            salt = 24;
            break;
          case 3:
            salt = 105;
            break;
          case 4:
            salt = 72;
            break;
          case 5:
            salt = 116;
            break;
          default:
            salt = 116;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      }
      while (index < chars.length);
      proto[item++] = new String(chars).intern();
      // each following chunk is prefixed by its length
      if ((i += first) < length) {
        first = str.charAt(i);
        continue;
      }
      if (secondPart) {
        break;
      }
      str = "";
      length = "".length();
      first = '\u0006';
      i = -1;
      mask = 76;
      secondPart = true;
    }

    strings = proto;
    stringCache = new String[38];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  private static String decodeString(int param, int count, int kk) {
    int key = (param ^ kk ^ 5180) & 0xffff;
    if (stringCache[key] == null) {
      char[] chars = strings[key].toCharArray();
      int seed;
      switch (chars[0] & 255) {
        case 0:
          seed = 129;
          break;
        case 1:
          seed = 53;
          break;
        case 2:
          seed = 128;
          break;
        case 3:
          seed = 243;
          break;
        case 4:
          seed = 142;
          break;
        case 5:
          seed = 89;
          break;
        case 6:
          seed = 241;
          break;
        case 7:
          seed = 228;
          break;
        case 8:
          seed = 108;
          break;
        case 9:
          seed = 65;
          break;
        case 10:
          seed = 126;
          break;
        case 11:
          seed = 195;
          break;
        case 12:
          seed = 215;
          break;
        case 13:
          seed = 246;
          break;
        case 14:
          seed = 37;
          break;
        case 15:
          seed = 30;
          break;
        case 16:
          seed = 107;
          break;
        case 17:
          seed = 144;
          break;
        case 18:
          seed = 133;
          break;
        case 19:
          seed = 255;
          break;
        case 20:
          seed = 251;
          break;
        case 21:
          seed = 196;
          break;
        case 22:
          seed = 214;
          break;
        case 23:
          seed = 46;
          break;
        case 24:
          seed = 112;
          break;
        case 25:
          seed = 74;
          break;
        case 26:
          seed = 160;
          break;
        case 27:
          seed = 226;
          break;
        case 28:
          seed = 45;
          break;
        case 29:
          seed = 211;
          break;
        case 30:
          seed = 212;
          break;
        case 31:
          seed = 222;
          break;
        case 32:
          seed = 23;
          break;
        case 33:
          seed = 201;
          break;
        case 34:
          seed = 169;
          break;
        case 35:
          seed = 236;
          break;
        case 36:
          seed = 123;
          break;
        case 37:
          seed = 56;
          break;
        case 38:
          seed = 27;
          break;
        case 39:
          seed = 157;
          break;
        case 40:
          seed = 207;
          break;
        case 41:
          seed = 189;
          break;
        case 42:
          seed = 147;
          break;
        case 43:
          seed = 143;
          break;
        case 44:
          seed = 182;
          break;
        case 45:
          seed = 49;
          break;
        case 46:
          seed = 57;
          break;
        case 47:
          seed = 70;
          break;
        case 48:
          seed = 99;
          break;
        case 49:
          seed = 184;
          break;
        case 50:
          seed = 96;
          break;
        case 51:
          seed = 145;
          break;
        case 52:
          seed = 250;
          break;
        case 53:
          seed = 154;
          break;
        case 54:
          seed = 17;
          break;
        case 55:
          seed = 135;
          break;
        case 56:
          seed = 178;
          break;
        case 57:
          seed = 113;
          break;
        case 58:
          seed = 193;
          break;
        case 59:
          seed = 132;
          break;
        case 60:
          seed = 210;
          break;
        case 61:
          seed = 39;
          break;
        case 62:
          seed = 72;
          break;
        case 63:
          seed = 41;
          break;
        case 64:
          seed = 140;
          break;
        case 65:
          seed = 59;
          break;
        case 66:
          seed = 84;
          break;
        case 67:
          seed = 187;
          break;
        case 68:
          seed = 12;
          break;
        case 69:
          seed = 238;
          break;
        case 70:
          seed = 165;
          break;
        case 71:
          seed = 153;
          break;
        case 72:
          seed = 230;
          break;
        case 73:
          seed = 183;
          break;
        case 74:
          seed = 139;
          break;
        case 75:
          seed = 88;
          break;
        case 76:
          seed = 8;
          break;
        case 77:
          seed = 31;
          break;
        case 78:
          seed = 115;
          break;
        case 79:
          seed = 44;
          break;
        case 80:
          seed = 9;
          break;
        case 81:
          seed = 52;
          break;
        case 82:
          seed = 134;
          break;
        case 83:
          seed = 188;
          break;
        case 84:
          seed = 71;
          break;
        case 85:
          seed = 213;
          break;
        case 86:
          seed = 148;
          break;
        case 87:
          seed = 117;
          break;
        case 88:
          seed = 172;
          break;
        case 89:
          seed = 86;
          break;
        case 90:
          seed = 34;
          break;
        case 91:
          seed = 171;
          break;
        case 92:
          seed = 7;
          break;
        case 93:
          seed = 244;
          break;
        case 94:
          seed = 247;
          break;
        case 95:
          seed = 190;
          break;
        case 96:
          seed = 124;
          break;
        case 97:
          seed = 66;
          break;
        case 98:
          seed = 151;
          break;
        case 99:
          seed = 186;
          break;
        case 100:
          seed = 32;
          break;
        case 101:
          seed = 231;
          break;
        case 102:
          seed = 60;
          break;
        case 103:
          seed = 225;
          break;
        case 104:
          seed = 103;
          break;
        case 105:
          seed = 24;
          break;
        case 106:
          seed = 38;
          break;
        case 107:
          seed = 217;
          break;
        case 108:
          seed = 102;
          break;
        case 109:
          seed = 100;
          break;
        case 110:
          seed = 114;
          break;
        case 111:
          seed = 239;
          break;
        case 112:
          seed = 181;
          break;
        case 113:
          seed = 229;
          break;
        case 114:
          seed = 11;
          break;
        case 115:
          seed = 235;
          break;
        case 116:
          seed = 185;
          break;
        case 117:
          seed = 119;
          break;
        case 118:
          seed = 127;
          break;
        case 119:
          seed = 75;
          break;
        case 120:
          seed = 110;
          break;
        case 121:
          seed = 216;
          break;
        case 122:
          seed = 253;
          break;
        case 123:
          seed = 80;
          break;
        case 124:
          seed = 28;
          break;
        case 125:
          seed = 13;
          break;
        case 126:
          seed = 179;
          break;
        case 127:
          seed = 33;
          break;
        case 128:
          seed = 16;
          break;
        case 129:
          seed = 109;
          break;
        case 130:
          seed = 162;
          break;
        case 131:
          seed = 95;
          break;
        case 132:
          seed = 122;
          break;
        case 133:
          seed = 116;
          break;
        case 134:
          seed = 111;
          break;
        case 135:
          seed = 203;
          break;
        case 136:
          seed = 42;
          break;
        case 137:
          seed = 131;
          break;
        case 138:
          seed = 73;
          break;
        case 139:
          seed = 224;
          break;
        case 140:
          seed = 173;
          break;
        case 141:
          seed = 191;
          break;
        case 142:
          seed = 101;
          break;
        case 143:
          seed = 192;
          break;
        case 144:
          seed = 55;
          break;
        case 145:
          seed = 176;
          break;
        case 146:
          seed = 204;
          break;
        case 147:
          seed = 25;
          break;
        case 148:
          seed = 15;
          break;
        case 149:
          seed = 170;
          break;
        case 150:
          seed = 118;
          break;
        case 151:
          seed = 92;
          break;
        case 152:
          seed = 150;
          break;
        case 153:
          seed = 29;
          break;
        case 154:
          seed = 35;
          break;
        case 155:
          seed = 159;
          break;
        case 156:
          seed = 120;
          break;
        case 157:
          seed = 54;
          break;
        case 158:
          seed = 104;
          break;
        case 159:
          seed = 62;
          break;
        case 160:
          seed = 18;
          break;
        case 161:
          seed = 155;
          break;
        case 162:
          seed = 78;
          break;
        case 163:
          seed = 69;
          break;
        case 164:
          seed = 180;
          break;
        case 165:
          seed = 174;
          break;
        case 166:
          seed = 175;
          break;
        case 167:
          seed = 205;
          break;
        case 168:
          seed = 164;
          break;
        case 169:
          seed = 63;
          break;
        case 170:
          seed = 43;
          break;
        case 171:
          seed = 83;
          break;
        case 172:
          seed = 141;
          break;
        case 173:
          seed = 221;
          break;
        case 174:
          seed = 136;
          break;
        case 175:
          seed = 158;
          break;
        case 176:
          seed = 220;
          break;
        case 177:
          seed = 26;
          break;
        case 178:
          seed = 234;
          break;
        case 179:
          seed = 90;
          break;
        case 180:
          seed = 93;
          break;
        case 181:
          seed = 87;
          break;
        case 182:
          seed = 227;
          break;
        case 183:
          seed = 223;
          break;
        case 184:
          seed = 67;
          break;
        case 185:
          seed = 137;
          break;
        case 186:
          seed = 79;
          break;
        case 187:
          seed = 197;
          break;
        case 188:
          seed = 152;
          break;
        case 189:
          seed = 177;
          break;
        case 190:
          seed = 194;
          break;
        case 191:
          seed = 21;
          break;
        case 192:
          seed = 232;
          break;
        case 193:
          seed = 97;
          break;
        case 194:
          seed = 161;
          break;
        case 195:
          seed = 76;
          break;
        case 196:
          seed = 10;
          break;
        case 197:
          seed = 47;
          break;
        case 198:
          seed = 240;
          break;
        case 199:
          seed = 146;
          break;
        case 200:
          seed = 19;
          break;
        case 201:
          seed = 209;
          break;
        case 202:
          seed = 77;
          break;
        case 203:
          seed = 2;
          break;
        case 204:
          seed = 68;
          break;
        case 205:
          seed = 36;
          break;
        case 206:
          seed = 48;
          break;
        case 207:
          seed = 198;
          break;
        case 208:
          seed = 58;
          break;
        case 209:
          seed = 22;
          break;
        case 210:
          seed = 168;
          break;
        case 211:
          seed = 166;
          break;
        case 212:
          seed = 106;
          break;
        case 213:
          seed = 199;
          break;
        case 214:
          seed = 81;
          break;
        case 215:
          seed = 200;
          break;
        case 216:
          seed = 252;
          break;
        case 217:
          seed = 156;
          break;
        case 218:
          seed = 82;
          break;
        case 219:
          seed = 218;
          break;
        case 220:
          seed = 6;
          break;
        case 221:
          seed = 206;
          break;
        case 222:
          seed = 237;
          break;
        case 223:
          seed = 149;
          break;
        case 224:
          seed = 163;
          break;
        case 225:
          seed = 245;
          break;
        case 226:
          seed = 130;
          break;
        case 227:
          seed = 3;
          break;
        case 228:
          seed = 249;
          break;
        case 229:
          seed = 219;
          break;
        case 230:
          seed = 4;
          break;
        case 231:
          seed = 121;
          break;
        case 232:
          seed = 98;
          break;
        case 233:
          seed = 0;
          break;
        case 234:
          seed = 91;
          break;
        case 235:
          seed = 20;
          break;
        case 236:
          seed = 254;
          break;
        case 237:
          seed = 138;
          break;
        case 238:
          seed = 64;
          break;
        case 239:
          seed = 248;
          break;
        case 240:
          seed = 5;
          break;
        case 241:
          seed = 125;
          break;
        case 242:
          seed = 61;
          break;
        case 243:
          seed = 40;
          break;
        case 244:
          seed = 50;
          break;
        case 245:
          seed = 1;
          break;
        case 246:
          seed = 105;
          break;
        case 247:
          seed = 202;
          break;
        case 248:
          seed = 85;
          break;
        case 249:
          seed = 167;
          break;
        case 250:
          seed = 14;
          break;
        case 251:
          seed = 51;
          break;
        case 252:
          seed = 94;
          break;
        case 253:
          seed = 233;
          break;
        case 254:
          seed = 208;
          break;
        default:
          seed = 242;
          break;
      }

      int ch = seed;
      int mixed = count ^ kk;
      int shift = (mixed & 0xff) - ch;
      if (shift < 0) shift += 0x100;
      int i = ((mixed & 0xffff) >>> 8) - ch;
      if (i < 0) i += 0x100;
      for (int random = 0; random < chars.length; ++random) {
        if (random % 2 == 0) {
          chars[random] ^= shift;
          shift = ((shift << 5 | shift >>> 3) ^ chars[random]) & 0xff;
        } else {
          chars[random] ^= i;
          i = ((i << 5 | i >>> 3) ^ chars[random]) & 0xff;
        }
      }

      stringCache[key] = new String(chars).intern();
    }

    return stringCache[key];
  }

  private static final String[] stringCache;

}
