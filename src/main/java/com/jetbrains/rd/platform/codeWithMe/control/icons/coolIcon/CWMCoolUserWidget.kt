/*
 * Draws a toolbar widget that shows one character inside a filled circle, with an optional ring
 * around it. paint layers, in order, a rounded hover fill, the circle in the background color, the
 * character in the foreground color, and the ring chosen by stroke. Setting char or stroke
 * repaints the widget, and the mouse listener switches the hover state. The circle and ring are
 * centered in the theme's preferred size, while the text is centered in the component's actual
 * width and height.
 */
package com.jetbrains.rd.platform.codeWithMe.control.icons.coolIcon

import com.intellij.ide.ui.UISettings
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StartupUiUtil
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Dimension
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.font.FontRenderContext
import java.awt.font.TextLayout
import java.awt.geom.Ellipse2D
import java.awt.geom.RoundRectangle2D
import javax.swing.JComponent
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.UIManager
import javax.swing.plaf.FontUIResource

class CWMCoolUserWidget(
  myChar: Char,
) : JComponent() {
  /**
   * The setter repaints, so a new character shows at once.
   */
  var char: Char = myChar
    set(value) {
      field = value
      repaint()
    }

  /**
   * None draws no ring. getStroke2 maps each value to a line style.
   */
  var stroke: CWMCoolUserWidgetStroke = CWMCoolUserWidgetStroke.None
    set(value) {
      field = value
      repaint()
    }

  /**
   * This flag is shared by every instance of the widget. isFlagClear is true while it is false.
   */
  companion object {
    private var flag: Boolean = false
    fun setFlag(z: Boolean) { flag = z }
    fun getFlag(): Boolean = flag

    fun isFlagClear(): Boolean = !getFlag()
  }

  /**
   * Created lazily, on first use, at a 13-point size scaled for the screen.
   */
  private val myFont: FontUIResource by lazy {
    StartupUiUtil.getFontWithFallback(
      "", Font.PLAIN, JBUIScale.scaleFontSize(13.0f))
  }

  /**
   * Read once, at construction. It may be null.
   */
  private val hoverBackground: Color? = getHeaderBackgroundColor(this, 1)
  private val borderWidth: Float = JBUIScale.scale(1.9f)
  private var isHovered = false

  private val mouseHoverListener = object : MouseAdapter() {
    override fun mouseEntered(e: MouseEvent) {
      isHovered = true
      repaint()
    }

    override fun mouseExited(e: MouseEvent?) {
      isHovered = false
      repaint()
    }

    override fun mouseMoved(e: MouseEvent) {
    }
  }

  init {
    addMouseListener(mouseHoverListener)
  }

  /**
   * The ring's diameter is the circle's diameter plus twice this value. At scale 1 that is 20 + 7
   * = 27.
   */
  private val padding: Float = JBUIScale.scale(3.5f)

  private fun paintBackground(g2d: Graphics2D) {
    if (!isHovered) return
    g2d.color = hoverBackground
    val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().getFloat()
    g2d.fill(RoundRectangle2D.Float(0f, 0f, width.toFloat(), height.toFloat(), arc, arc))
  }

  /**
   * Centers the circle in the preferred size. With a preferred width of 30 and a diameter of 20, x
   * = 5. The ellipse drawn is slightly wider than the truncated rectangle that is returned.
   */
  private fun paintCircle(g2d: Graphics2D): Rectangle {
    val circleDiameter = getCircleDiameter()
    val x = (preferredSize.width - circleDiameter) / 2
    val y = (preferredSize.height - circleDiameter) / 2
    val circle = Ellipse2D.Float(x, y, circleDiameter + 0.19f, circleDiameter + 0.19f)
    g2d.color = background
    g2d.fill(circle)
    return Rectangle(x.toInt(), y.toInt(), circleDiameter.toInt(), circleDiameter.toInt())
  }

  private fun createContext(): FontRenderContext {
    // Takes the look-and-feel's text hints, or the defaults when they are unset, so glyph bounds
    // are measured the way text is rendered. A null transform means identity.
    val antialiasingHint = UIManager.get(RenderingHints.KEY_TEXT_ANTIALIASING) ?: RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT
    val fractionalMetricsHint = UIManager.get(RenderingHints.KEY_FRACTIONALMETRICS) ?: RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT

    return FontRenderContext(null, antialiasingHint, fractionalMetricsHint)
  }

  private fun paintText(g: Graphics2D, rect: Rectangle) {
    val s = char.toString()

    g.font = myFont
    val layout = TextLayout(s, g.font, createContext())
    // bounds.x is the ink's left offset from the origin, and bounds.y is its top, negative above
    // the baseline. Subtracting them centers the ink itself, not the layout box.
    val bounds = layout.bounds
    val textWidth = bounds.width
    val textHeight = bounds.height
    val ascent = bounds.x
    val descent = bounds.y

    // With a width of 30, textWidth 8 and bounds.x 1, x = 15 - 4 - 1 = 10, before the correction.
    val x = (rect.width / 2) - (textWidth / 2) - ascent + getCorrection(char)

    // With a height of 30, textHeight 10 and bounds.y -10, the baseline is 15 - 5 + 10 + 0.3 =
    // 20.3.
    val y = (rect.height / 2) - (textHeight / 2) - descent + 0.30

    g.color = foreground
    layout.draw(g, x.toFloat(), y.toFloat())
  }

  /**
   * Pixel nudges for glyphs whose ink looks off-center. All other characters get 0.
   */
  private fun getCorrection(letter: Char): Double {
    return when (letter) {
      'B', 'D' -> 0.4
      'J', '1' -> -0.4
      else -> 0.0
    }
  }

  private fun paintStroke(g2d: Graphics2D) {
    val stroke2 = getStroke2() ?: return // Nothing to draw, exiting
    val strokeSectionSize: Float = getCircleDiameter() + 2 * padding
    val x = (preferredSize.width - strokeSectionSize) / 2
    val y = (preferredSize.height - strokeSectionSize) / 2

    g2d.setStroke(stroke2)
    g2d.color = background
    g2d.draw(Ellipse2D.Float(x, y, strokeSectionSize, strokeSectionSize))
    g2d.dispose()
  }

  override fun paint(g: Graphics) {
    // Works on a copy, so the rendering hints set here stay off the caller's Graphics.
    val g2d = g.create() as Graphics2D

    g2d.apply {
      setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY)
      setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC)
      setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
    }

    // The order matters, because each layer paints over the one before it.
    paintBackground(g2d)

    paintCircle(g2d)
    paintText(g2d, bounds)

    paintStroke(g2d)

    g2d.dispose()
  }

  override fun getBaseline(width: Int, height: Int): Int {
    super.getBaseline(width, height)

    val iconR = Rectangle()
    val textR = Rectangle()

    // Lays out the character, with no icon, centered in a width by height box. The baseline is the
    // top of the text plus the ascent of the component's font, not of myFont.
    SwingUtilities.layoutCompoundLabel(
      this,
      getFontMetrics(font),
      char.toString(),
      null,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      Rectangle(
        width, height
      ),
      iconR,
      textR,
      0
    )

    val fontMetrics = getFontMetrics(font)
    return textR.y + fontMetrics.ascent
  }

  /**
   * Follow gives a round-capped dashed ring, 4 units on and 3 off, with borderDistance passed as
   * the miter limit. FullSync gives a solid ring.
   */
  private fun getStroke2(): BasicStroke? {
    return when (stroke) {
      CWMCoolUserWidgetStroke.None -> null
      CWMCoolUserWidgetStroke.Follow -> {
        val borderDistance = JBUIScale.scale(2.0f)
        val dash = JBUIScale.scale(4.0f)
        val space = JBUIScale.scale(3.0f)
        val dashPhase = JBUIScale.scale(3.1f)
        val dash1 = floatArrayOf(dash, space)
        BasicStroke(borderWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, borderDistance, dash1, dashPhase)
      }
      CWMCoolUserWidgetStroke.FullSync -> BasicStroke(borderWidth)
    }
  }

  /**
   * 15 in compact mode, otherwise 20, both scaled for the screen.
   */
  private fun getCircleDiameter(): Float {
    val size = if (UISettings.getInstance().compactMode) 15f else 20f
    return JBUIScale.scale(size)
  }

  /**
   * Also serves as the frame in which the circle and ring are centered.
   */
  override fun getPreferredSize(): Dimension {
    return JBUI.CurrentTheme.Toolbar.experimentalToolbarButtonSize()
  }
}
