/*
 * Measures character advance widths for the UI, editor and monospaced fonts at each monitor scale
 * and publishes them through a RemoteControlSession. initialize wires display, look-and-feel,
 * color-scheme and registry listeners to updateFontMetrics. When a registry flag is on,
 * updateFontMetrics rebuilds the full set through getTextRenderingProperties and records which
 * keys were sent. onMisSizedTextRendering turns fonts met during painting into keys and batches
 * them into one later EDT task, which captures and fires only keys not yet in sentMetricsKeys, the
 * state both paths share. Registry keys, font names and log fragments come from decodeString,
 * which unmasks and caches entries of the companion's string table.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.ui.UIUtil
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontMetricsKey
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.ui.addDisplayChangeListener

import java.awt.Font
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform

import javax.swing.SwingUtilities
import javax.swing.UIManager

import kotlin.math.roundToInt

import sun.java2d.SunGraphicsEnvironment

/**
 * Used with the lambda form of debug in sendMetricsIfNotYet, whose message is built only when
 * debug logging is enabled.
 */
private val logger = Logger.getInstance(ThinClientFontMetricsReporter::class.java)

/**
 * Implements the base's two entry points: initialize sets up listeners for a session's lifetime,
 * and onMisSizedTextRendering receives a Graphics2D whose current font and hints describe text
 * being painted.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  // Supplies the FontMetrics objects and per-code-point widths for a Font and FontRenderContext;
  // every width sent to the session is read through it.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  // The cast needs the local environment to be a SunGraphicsEnvironment, or construction throws
  // ClassCastException; this internal package is why the file suppresses the module-export
  // warning.
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  // Distinct screen scales in ascending order; every captured variant is repeated once per entry,
  // and an empty list yields no metrics at all.
  private val monitorScales = Property<List<Double>>(emptyList())

  // Reads only each screen's X scale, which is also used for both axes of the capture transform;
  // screens at 2.0, 1.0 and 2.0 give [1.0, 2.0].
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices
      .map { it.defaultConfiguration.defaultTransform.scaleX }
      .distinct().sorted()
  }

  // Multiplies by 1.1 and rounds to a whole size: 13 gives 14.3 and then 14, and 12 gives 13.2 and
  // then 13.
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float = (baseUiFontSize * 1.1f).roundToInt().toFloat()

  // Size and style pairs commonly rendered with the UI font
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> = buildList {
    // For a base of 13 the list is 14 plain, 13 bold, 13 plain, 12 plain, 11 plain and 9 plain;
    // duplicates are kept, so when rounding returns the base size (for example base 4) the first
    // pair repeats the third.
    add(Pair(aiPanelDefaultFontSize(baseUiFontSize), Font.PLAIN))

    add(Pair(baseUiFontSize, Font.BOLD))

    add(Pair(baseUiFontSize, Font.PLAIN))

    add(Pair(baseUiFontSize - 1, Font.PLAIN))

    add(Pair(baseUiFontSize - 2, Font.PLAIN))

    add(Pair(baseUiFontSize - 4, Font.PLAIN))
  }

  // Measures one font under one rendering context; the key records type, style, size, X scale and
  // the Lx forms of both hints, which onMisSizedTextRendering must reproduce exactly to match a
  // sent entry.
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any,
  ): FontMetrics {
    // Transform, antialiasing and fractional-metrics hint together decide the advances, which is
    // why each of them is part of the key.
    val fontRenderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val metrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
    // 128 advances indexed by code point, so entry i is the width of the character with code i.
    val characterAdvances = IntRange(0, 127).map {
      fontMetricsAccessor.codePointWidth(metrics, it)
    }.toFloatArray()
    // Only editor fonts are wrapped with UIUtil.getFontWithFallback, and only for the two
    // wide-character probes; ASCII advances still come from the unwrapped font.
    val editorFont = when (fontType) {
      FontType.Editor -> UIUtil.getFontWithFallback(font)
      else -> font
    }
    val metrics2 = fontMetricsAccessor.getMetrics(editorFont, fontRenderContext)
    val cjkCharacterAdvance = fontMetricsAccessor.codePointWidth(metrics2, 0x4E00) // first CJK unified ideograph
    val hangulCharacterAdvance = fontMetricsAccessor.codePointWidth(metrics2, 0xAC00) // first Hangul syllable
    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetricsEnabled(fractionalMetricsHint),
      ),
      CharacterAdvances(characterAdvances, cjkCharacterAdvance, hangulCharacterAdvance),
    )
  }

  // All subscriptions end with the given lifetime, either directly or through the nested
  // disposable.
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // toInt keeps only the low 32 bits of the literal, which becomes decodeString's salt.
    val salt = 77730698296335L.toInt()
    val disposable = lifetime.createNestedDisposable()
    // invokeLaterIfNeeded runs the rescan on the EDT; the new scale list then reaches
    // updateFontMetrics through the advise below.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }
    // Filled before the advise so the handler never works from the empty initial list.
    updateMonitorScales()
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }
    // Bound to the nested disposable, so the look-and-feel and color-scheme subscriptions are
    // dropped when the lifetime ends.
    val connection = ApplicationManager.getApplication().messageBus.connect(disposable)
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
    connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })
    // Two registry values found through decodeString trigger a rebuild on change; invokeOnEdt
    // moves that rebuild to the EDT.
    Registry.get(decodeString(-380103000 + -(-11195).toChar().code, 380103000 + (-25521).toChar().code, salt))
      .addListener(object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
        }
      }, disposable)
    Registry.get(decodeString(-380103000 + -(-11194).toChar().code, 380103000 + (-11985).toChar().code, salt))
      .addListener(object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
        }
      }, disposable)
  }

  // Does nothing unless a registry flag, false by default, is on. Otherwise it replaces the
  // session's properties and resets sentMetricsKeys to exactly the keys just sent, so keys added
  // on demand earlier may be sent again.
  internal fun updateFontMetrics(session: RemoteControlSession) {
    if (!Registry.`is`(decodeString(-809095110 - -(-23340).toChar().code, 809095110 - (-13002).toChar().code,
                                    104106521357140L.toInt()), false)) return

    run {
      val textRenderingProperties = getTextRenderingProperties()
      session.textRenderingProperties.set(textRenderingProperties)
      sentMetricsKeys.apply {
        clear()
        addAll(textRenderingProperties.fontMetrics.map { metric -> metric.key })
      }
    }
  }

  // Each font group is captured only when its font name or family equals a name from the string
  // table; otherwise that group is empty and an info line is logged.
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val salt = 28425253412234L.toInt()
    val uiAntiAliasingHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAntiAliasingHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.editorFractionalMetricsHint
    val scales = monitorScales.value
    // The !! makes a null key from getKeyForCurrentScope fail here with NullPointerException.
    val uiAntiAliasing = textAntiAliasingHintToLx(uiAntiAliasingHint!!)
    val uiFractionalMetrics = fractionalMetricsEnabled(uiFractionalMetricsHint)
    val editorAntiAliasing = textAntiAliasingHintToLx(editorAntiAliasingHint!!)
    val editorFractionalMetrics = fractionalMetricsEnabled(editorFractionalMetricsHint)
    // One info line per rebuild lists the four effective settings and the scale list.
    logger.info(decodeString(-1159838430 - -7895, -1159838430 - -8513, salt) + uiAntiAliasing
                + decodeString(-1159838430 - -7900, -1159838430 - 10110, salt) + uiFractionalMetrics
                + decodeString(-1159838430 - -7901, 1159838430 - 8583, salt) + editorAntiAliasing
                + decodeString(-1159838430 - -7898, 1159838430 + 14217, salt) + editorFractionalMetrics
                + decodeString(-1159838430 - -7899, 1159838430 - 10748, salt) + scales)

    // Repeats the outer captureMetrics for each scale and adds extra hint combinations where UI
    // and editor hints differ, giving one to three entries per scale.
    fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
      return buildList {
        for (scale in scales) {
          val transform = AffineTransform.getScaleInstance(scale, scale)
          // Editor fonts use the editor hints; UI and monospaced fonts use the UI hints.
          val antialiasingHint = (if (fontType == FontType.Editor) editorAntiAliasingHint else uiAntiAliasingHint)!!
          val fractionalMetricsHint = if (fontType == FontType.Editor) editorFractionalMetricsHint else uiFractionalMetricsHint
          add(captureMetrics(fontType, font, fontStyle, fontSize, transform, antialiasingHint, fractionalMetricsHint))
          // Also capture the hint combinations that differ between the editor and the UI
          if (fontType != FontType.Monospaced && editorFractionalMetricsHint != uiFractionalMetricsHint ||
              fontType == FontType.Editor && editorAntiAliasingHint != uiAntiAliasingHint) {
            // With fractional hints differing, a UI font gets (UI AA, UI frac) then (UI AA, editor
            // frac); an Editor font with only antialiasing differing gets (editor AA, editor frac)
            // then (UI AA, UI frac). Monospaced fonts never take this branch.
            val uiEditorFractionalMetricsHint = if (fontType == FontType.Editor) {
              uiFractionalMetricsHint
            }
            else {
              editorFractionalMetricsHint
            }
            add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntiAliasingHint!!, uiEditorFractionalMetricsHint))
          }
          // Only when both hints differ does an Editor font get this third entry, so two scales
          // give six entries per size and style.
          if (fontType == FontType.Editor && editorAntiAliasingHint != uiAntiAliasingHint &&
              editorFractionalMetricsHint != uiFractionalMetricsHint) {
            add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntiAliasingHint!!, editorFractionalMetricsHint))
          }
        }
      }
    }

    // Its size drives the UI variants and two of the editor sizes, even when the UI group itself
    // is skipped.
    val uiFont = UIManager.getFont(decodeString(-1159838430 - -7888, 1159838430 - 11561, salt))

    val ijFontMetrics = if (uiFont.name == decodeString(-1159838430 - -7889, 1159838430 - 11145, salt)) {
      val metrics = typicallyUsedFontVariants(uiFont.size2D).flatMap { (size, style) ->
        val font = uiFont.deriveFont(style, size)
        captureMetrics(FontType.UI, font, style, size)
      }
      // Used only for logging; with at least one scale, base 13 logs [14.0, 13.0, 12.0, 11.0,
      // 9.0].
      val sizes = metrics.map { it.key.fontSize }.distinct()
      logger.info(decodeString(-1159838430 - -7886, -1159838430 - 7282, salt) + uiFont.name
                  + decodeString(-1159838430 - -7887, 1159838430 - 7334, salt) + sizes)
      metrics
    } else {
      logger.info(decodeString(-1159838430 - -7892, 1159838430 + 9069, salt))
      emptyList()
    }

    val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val family = fontPreferences.fontFamily

    // setOf drops equal sizes: editor 13 with UI 13 gives {13, 14}.
    val editorFontMetrics = if (family == decodeString(-1159838430 - -7891, 1159838430 - 11799, salt)) {
      val sizes = setOf(
        fontPreferences.getSize2D(family),
        uiFont.size2D,
        aiPanelDefaultFontSize(uiFont.size2D)
      )
      val regularSubFamily = fontPreferences.regularSubFamily
      val boldSubFamily = fontPreferences.boldSubFamily
      val metrics = buildList {
        for (size in sizes) {
          // 0..3 covers plain, bold, italic and bold italic, since Font.BOLD or Font.ITALIC is 3.
          for (style in 0..(Font.BOLD or Font.ITALIC)) {
            // Fonts come from FontFamilyService with the configured sub-families, so the widths
            // follow the chosen regular and bold faces.
            val font = FontFamilyService.getFont(family, regularSubFamily, boldSubFamily, style, size)
            addAll(captureMetrics(FontType.Editor, font, style, size))
          }
        }
      }
      logger.info(decodeString(-1159838430 - -7881, 1159838430 + 3002, salt) + family
                  + decodeString(-1159838430 - -7878, 1159838430 - 8257, salt) + sizes)
      metrics
    } else {
      logger.info(decodeString(-1159838430 - -7879, -1159838430 - 5843, salt))
      emptyList()
    }

    val monospacedFont = UIManager.getFont(decodeString(-1159838430 - -7884, 1159838430 - 9936, salt))
    val monospacedSize = monospacedFont.size2D
    // One plain font at its own size with UI hints and no extra combinations, so one entry per
    // scale.
    val monospacedFontMetrics = if (monospacedFont.name == decodeString(-1159838430 - -7885, -1159838430 - -462, salt)) {
      val metrics = captureMetrics(FontType.Monospaced, monospacedFont, Font.PLAIN, monospacedSize)
      logger.info(decodeString(-1159838430 - -7882, 1159838430 + 12977, salt) + monospacedSize)
      metrics
    } else {
      logger.info(decodeString(-1159838430 - -7883, -1159838430 - -5059, salt))
      emptyList()
    }

    // The combined list holds UI, then editor, then monospaced metrics; any group may be empty.
    return RemoteTextRenderingProperties(
      uiAntiAliasing,
      uiFractionalMetrics,

      editorAntiAliasing,
      editorFractionalMetrics,

      ijFontMetrics + editorFontMetrics + monospacedFontMetrics
    )
  }

  // Gated by its own registry flag, false by default; fonts whose family matches none of three
  // decoded names are ignored.
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val salt = 117872471088708L.toInt()
    if (!Registry.`is`(decodeString(-1388686650 - -(-12955).toChar().code, -1388686650 - -(-928).toChar().code, salt),
                       false)) return

    val font = g.font
    val family = font.family ?: return
    val fontType = when (family) {
      decodeString(-1388686650 - -(-12976).toChar().code, 1388686650 - (-20125).toChar().code, salt) -> FontType.Editor
      decodeString(-1388686650 - -(-12977).toChar().code, 1388555580 + (-2394).toChar().code, salt) -> FontType.Monospaced
      decodeString(-1388686650 - -(-12978).toChar().code, 1388686650 - (-19897).toChar().code, salt) -> FontType.UI
      else -> return
    }
    // Equals a sent key only if style, size, X scale and both hints all match exactly.
    val key = FontMetricsKey(
      fontType,
      style = font.style,
      fontSize = font.size2D,
      monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      antiAliasing = textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)),
      fractionalMetrics = fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS))
    )
    // The empty check comes before the add, so only the call that finds the queue empty schedules
    // a flush; later keys join that pending batch.
    val isIdle = scheduledMetricsKeys.isEmpty()
    if (!scheduledMetricsKeys.add(key)) return
    if (isIdle) {
      // Later on the EDT the whole batch is sent and the queue emptied, so the next new key
      // schedules another flush.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  // Keys the session already has, from a full update or an on-demand send; replaced by
  // updateFontMetrics and extended by sendMetricsIfNotYet.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  // Keys of the current batch; non-empty while a flush is pending.
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  // Rebuilds each unsent key's font from current settings, captures it with the key's scale and
  // its hints converted back to AWT, and fires all results as one event.
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val salt = 62068889378953L.toInt()
    val metrics = buildList {
      for (key in keys) {
        // add returns false for a key already present, which both detects duplicates and marks new
        // keys as sent before capture.
        if (!sentMetricsKeys.add(key)) {
          logger.debug {
            decodeString(1977977370 + 21687, 1977977370 + 4062, salt) + key +
            decodeString(1977977370 + 21686, -1977977370 - 2511, salt)
          }
          continue
        }

        // The editor font is rebuilt from a decoded family name and the current sub-families; UI
        // and monospaced fonts are derived from UIManager fonts at the key's style and size.
        val font = when (key.fontType) {
          FontType.UI -> UIManager.getFont(decodeString(1977977370 + 21698, -1977977370 - 25389, salt))
            .deriveFont(key.style, key.fontSize)
          FontType.Editor -> {
            val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
            FontFamilyService.getFont(
              decodeString(1977977370 + 21697, -1977977370 - 28876, salt),
              fontPreferences.regularSubFamily, fontPreferences.boldSubFamily, key.style, key.fontSize
            )
          }
          FontType.Monospaced -> UIManager.getFont(decodeString(1977977370 + 21701, -1977977370 - 29158, salt))
            .deriveFont(key.style, key.fontSize)
        }
        // Applied to both axes, matching the single X scale stored in the key.
        val scale = key.monitorScale.toDouble()
        add(captureMetrics(
          key.fontType,
          font,
          key.style,
          key.fontSize,
          AffineTransform.getScaleInstance(scale, scale),
          key.antiAliasing.toAwtHint(),
          fractionalMetricsAwtHint(key.fractionalMetrics)
        ).also {
          logger.info(decodeString(1977977370 + 21700, -1977977370 - 6915, salt) + key)
        })
      }
    }
    // Nothing is fired when every key was already sent.
    if (metrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(metrics)
    }
  }

  // Holds a string table whose entries are unpacked in init and unmasked again on first use by
  // decodeString.
  companion object {
    private val packedStrings: Array<String?>
    /**
     * A slot stays null until decodeString first needs that entry.
     */
    private val unpackedStrings: Array<String?>

    // Per-position masks combined with the block key while unpacking
    private val unpackMasks = intArrayOf(29, 110, 11, 69, 30, 107, 83)

    // Seed selected by the first character of a packed string
    private val keySeeds = intArrayOf(
      214, 2, 72, 150, 119, 127, 11, 141, 106, 12, 71, 191, 54, 186, 166, 124,
      209, 159, 233, 196, 231, 217, 103, 198, 6, 216, 70, 189, 19, 42, 153, 138,
      62, 208, 15, 176, 45, 224, 98, 63, 173, 218, 235, 108, 58, 242, 227, 239,
      229, 13, 68, 74, 134, 78, 211, 75, 142, 65, 76, 202, 117, 200, 17, 34,
      77, 41, 0, 114, 21, 97, 212, 104, 207, 5, 87, 193, 112, 10, 113, 105,
      226, 32, 83, 27, 26, 66, 51, 107, 147, 4, 245, 126, 168, 163, 100, 44,
      31, 67, 137, 128, 139, 203, 250, 145, 81, 165, 125, 205, 172, 249, 253, 149,
      89, 232, 79, 206, 204, 221, 188, 152, 192, 187, 92, 190, 91, 118, 161, 185,
      201, 135, 35, 123, 238, 115, 236, 140, 255, 148, 96, 182, 156, 170, 183, 244,
      43, 130, 184, 24, 86, 53, 143, 121, 171, 61, 225, 56, 57, 82, 133, 30,
      16, 94, 220, 167, 228, 95, 199, 132, 69, 162, 59, 116, 7, 131, 210, 84,
      52, 174, 146, 160, 90, 18, 29, 9, 88, 180, 93, 50, 251, 55, 109, 246,
      158, 120, 25, 64, 144, 136, 175, 177, 178, 219, 234, 164, 73, 252, 99, 222,
      22, 47, 237, 101, 122, 37, 20, 240, 157, 48, 39, 80, 243, 102, 3, 154,
      155, 197, 46, 169, 33, 181, 215, 28, 60, 247, 254, 38, 213, 241, 1, 230,
      223, 179, 36, 111, 14, 195, 49, 110, 129, 151, 8, 85, 23, 40, 248, 194,
    )

    /**
     * count advances once per entry across both blocks, so entries are stored in the order they
     * are read.
     */
    init {
      val strings = arrayOfNulls<String>(45)
      var count = 0
      // Each block holds entries prefixed by their length char; the first entry's length is given separately
      for ((block, firstLength, blockKey) in listOf(Triple("", 'F'.code, 76), Triple("", 2, 30))) {
        var offset = 0
        var length = firstLength
        while (true) {
          val chars = block.substring(offset, offset + length).toCharArray()
          for (position in chars.indices) {
            // The mask index restarts at 0 for every entry and cycles every seven characters.
            chars[position] = (chars[position].code xor (blockKey xor unpackMasks[position % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          offset += length
          if (offset >= block.length) break
          // After each entry the next character's code gives the following entry's length and is
          // skipped before reading it.
          length = block[offset].code
          offset++
        }
      }
      // Both arrays have 45 slots, so decodeString's index must fall in that range.
      packedStrings = strings
      unpackedStrings = arrayOfNulls(45)
    }

    // Strings are kept masked and unmasked on first use
    private fun decodeString(selector: Int, keyBits: Int, salt: Int): String {
      // The low 16 bits of selector xor salt xor the constant pick the slot; every call that lands
      // on the same slot returns the same interned string.
      val index = (selector xor salt xor 0xffffbe70.toInt()) and 0xffff
      if (unpackedStrings[index] == null) {
        val chars = packedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character picks a seed, which is subtracted from both
        // keys below.
        val seed = keySeeds[chars[0].code and 0xff]
        // Its low byte forms the even key and its second byte the odd key.
        val mixed = keyBits xor salt
        // Subtraction wraps into 0..255: a low byte of 5 with seed 10 gives -5, corrected to 251.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key rotates right by three bits within a byte and absorbs the decoded character,
            // so each output depends on all earlier characters of the same parity; key 0x10
            // rotates to 0x02 before mixing.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached, so unmasking runs once per slot.
        unpackedStrings[index] = String(chars).intern()
      }
      return unpackedStrings[index]!!
    }
  }
}
