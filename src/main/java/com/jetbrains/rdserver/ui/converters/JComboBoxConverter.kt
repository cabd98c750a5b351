/*
 * Turns a Swing JComboBox into a remote UI model control and keeps the two linked for the given
 * lifetime. convert picks an editor-backed BeEditorComboBox or a plain BeComboBox from the
 * component's editability, then layers on the enabled state, the default tracked properties, a
 * validation state driven by one named client property, and an optional empty border. Selections
 * made on the model side are written back into the Swing component between the beforeModelChange
 * and afterModelChange hooks. Items are drawn through the combo's own renderer and converted one
 * by one. The companion fills a string table once in its initializer, and decryptString decodes
 * entries lazily into a cache.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import javax.swing.JComboBox
import javax.swing.JList

class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
  /**
   * Editability is read once, here, to pick the control type. The enabled flag is copied at this
   * moment as well.
   */
  override fun convert(component: JComboBox<T>,
                       trackOptions: TrackOptions,
                       lifetime: Lifetime): BeControl {
    val property = if (!component.isEditable) {
      getNonEditable(component, lifetime, trackOptions)
    }
    else {
      getEditable(component, lifetime, trackOptions)
    }.apply {
      enabled.set(component.isEnabled)
    }

    ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, property, lifetime)

    // The callback handles three cases: one decoded string sets an error, another sets a warning,
    // and null sets passed. The when has no else branch, so any other value leaves the previous
    // validation result in place.
    ComponentPropertiesTrackerUtil.trackComponentNamedProperty(
      component, decryptString(-687593220 - 19981, -687593220 - 32402, 137787533440041L.toInt()), trackOptions, lifetime
    ) {
      when (it) {
        decryptString(1504945740 + 30573, 1504945740 + 47870, 89681707135867L.toInt()) ->
          property.validationResult.set(ValidationResult(ValidationStates.validationError))
        decryptString(1504945740 + 30570, -1504945740 - 51166, 89681707135867L.toInt()) ->
          property.validationResult.set(ValidationResult(ValidationStates.validationWarning))
        null -> property.validationResult.set(ValidationResult(ValidationStates.validationPassed))
      }
    }

    // Only a client property equal to Boolean true triggers the wrap. Null, false or a non-Boolean
    // value returns the bare property.
    return if (component.getClientProperty(
        decryptString(-687593220 - 19988, 687593220 + 38367, 137787533440041L.toInt())) == true) {
      property.withBorder(BeEmptyBorder())
    } else {
      property
    }
  }

  /**
   * The items are converted first, then the Swing editor component itself. That editor becomes the
   * control's editable field.
   */
  private fun getEditable(
    component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions
  ): BeEditorComboBox {
    val list = convertEditableItems(component, trackOptions, lifetime)
    val control = component.editor.editorComponent.toBeModel(trackOptions, lifetime)
    val comboBeControl = BeEditorComboBox(control).also {
      it.values.addAll(list)
    }
    comboBeControl.validationStyle.set(ValidationStyle.Border)

    // Each index pushed from the model is written straight into component.selectedIndex. The
    // optional hooks run before and after the write, and a null hook is skipped.
    comboBeControl.selectedIndex.change.advise(lifetime) {
      trackOptions.beforeModelChange?.invoke()
      component.selectedIndex = it
      trackOptions.afterModelChange?.invoke()
    }

    return comboBeControl
  }

  private fun getNonEditable(
    component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions
  ): BeComboBox {
    val list = convertNonEditableItems(component, trackOptions, lifetime)
    // Swing reports -1 when nothing is selected. getOrNull then gives null, so a three-item list
    // falls back to list[0]. If the model is empty, the renderer is asked for a null value at
    // index 0, and its result becomes the selected placeholder.
    val selectedItem = list.getOrNull(component.selectedIndex) ?: list.firstOrNull() ?: run {
      component.renderer.getListCellRendererComponent(JList(), null, 0, false, false)
        .toBeModel(trackOptions, lifetime)
    }

    val comboBeControl = lifetime.combobox(
      list,
      selectedItem,
      "",
      {
        // When modelChangeTrack is off, selections made on the model side never reach Swing.
        if (!trackOptions.modelChangeTrack) return@combobox

        trackOptions.beforeModelChange?.invoke()
        // The provider's result is used only if it is a JComboBox; otherwise the original
        // component is used. indexOf compares against the list captured at conversion time, and an
        // item not found there yields -1, which clears the Swing selection.
        with(trackOptions.modelChangeComponentProvider?.invoke() as? JComboBox<*> ?: component) {
          selectedIndex = list.indexOf(it)
        }
        trackOptions.afterModelChange?.invoke()
      },
      {
        this
      }
    )

    // The listener is added when the lifetime is alive and removed when it ends, so the model does
    // not keep it afterwards.
    if (trackOptions.componentChangeTrack) {
      val dataListener = NonEditableDataListener(comboBeControl, this, component, trackOptions, lifetime)
      lifetime.bracketIfAlive({
        component.model.addListDataListener(dataListener)
      }, {
        component.model.removeListDataListener(dataListener)
      })
    }

    return comboBeControl
  }

  /**
   * The list is built eagerly, with one converter call per model element in index order. An empty
   * model gives an empty list.
   */
  private fun <R> convertItems(component: JComboBox<T>, itemConverter: (T, Int) -> R): List<R> {
    return List(component.model.size) { i ->
      itemConverter(component.model.getElementAt(i), i)
    }
  }

  /**
   * Each item is rendered into a new JList as neither selected nor focused. The !! throws if the
   * renderer returns null. Conversion gets a new TrackOptions built from the session and false, so
   * the caller's hook lambdas are not passed along.
   */
  private fun convertEditableItems(
    component: JComboBox<T>,
    trackOptions: TrackOptions,
    lifetime: Lifetime
  ): List<BeControl> {
    return convertItems(component) { item, i ->
      component.renderer.getListCellRendererComponent(JList(), item, i, false, false)!!.toBeModel(
        TrackOptions(trackOptions.session, false), lifetime
      )
    }
  }

  /**
   * Same body as convertEditableItems, but with internal visibility so code elsewhere in the
   * module can call it.
   */
  internal fun convertNonEditableItems(
    component: JComboBox<T>,
    trackOptions: TrackOptions,
    lifetime: Lifetime
  ): List<BeControl> {
    return convertItems(component) { item, i ->
      component.renderer.getListCellRendererComponent(JList(), item, i, false, false)!!.toBeModel(
        TrackOptions(trackOptions.session, false), lifetime
      )
    }
  }

  companion object {
    /**
     * Eleven slots, filled by the two unpack runs in the initializer and indexed by decryptString.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache with the same eleven slots. Every entry is null until its first lookup.
     */
    private val decryptedStrings: Array<String?>

    init {
      // count is shared by both unpack calls, so the second run continues right after the first
      // run's last slot.
      val strings = arrayOfNulls<String>(11)
      var count = 0

      // Each packed run is a sequence of chunks; every chunk after the first is preceded by its length.
      fun unpack(data: String, firstLength: Int, key: Int) {
        // After the first chunk, the length of each chunk is read from the character just before
        // it. Each character is XORed with key xor chunkMask(j % 7), so character 8 of a chunk
        // uses chunkMask(1).
        var length = firstLength
        var position = 0
        while (true) {
          val chars = data.substring(position, position + length).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (key xor chunkMask(j % 7))).toChar()
          }
          strings[count++] = String(chars).intern()
          position += length
          // The loop stops once the read position reaches the end of the data.
          if (position >= data.length) break
          length = data[position].code
          position++
        }
      }

      unpack("", 9, 33)
      unpack("", 2, 23)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(11)
    }

    /**
     * Together with j % 7 at the call site, this gives a mask that repeats every seven characters.
     * Indices 6 and up fall to the else branch.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 54
      1 -> 70
      2 -> 5
      3 -> 25
      4 -> 70
      5 -> 68
      else -> 33
    }

    /**
     * Maps one byte value to another. 255 falls to the else branch.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 232; 1 -> 172; 2 -> 121; 3 -> 190; 4 -> 247; 5 -> 218; 6 -> 239; 7 -> 56
      8 -> 189; 9 -> 40; 10 -> 162; 11 -> 36; 12 -> 73; 13 -> 20; 14 -> 127; 15 -> 242
      16 -> 235; 17 -> 51; 18 -> 115; 19 -> 229; 20 -> 23; 21 -> 230; 22 -> 25; 23 -> 134
      24 -> 217; 25 -> 57; 26 -> 100; 27 -> 49; 28 -> 17; 29 -> 116; 30 -> 209; 31 -> 243
      32 -> 28; 33 -> 199; 34 -> 178; 35 -> 129; 36 -> 122; 37 -> 196; 38 -> 174; 39 -> 22
      40 -> 60; 41 -> 63; 42 -> 130; 43 -> 176; 44 -> 84; 45 -> 78; 46 -> 250; 47 -> 10
      48 -> 124; 49 -> 207; 50 -> 210; 51 -> 120; 52 -> 64; 53 -> 219; 54 -> 62; 55 -> 90
      56 -> 166; 57 -> 46; 58 -> 144; 59 -> 1; 60 -> 145; 61 -> 143; 62 -> 44; 63 -> 101
      64 -> 43; 65 -> 149; 66 -> 93; 67 -> 212; 68 -> 245; 69 -> 128; 70 -> 253; 71 -> 202
      72 -> 240; 73 -> 61; 74 -> 106; 75 -> 72; 76 -> 169; 77 -> 29; 78 -> 110; 79 -> 221
      80 -> 86; 81 -> 3; 82 -> 35; 83 -> 163; 84 -> 135; 85 -> 107; 86 -> 204; 87 -> 4
      88 -> 251; 89 -> 126; 90 -> 158; 91 -> 125; 92 -> 238; 93 -> 41; 94 -> 233; 95 -> 132
      96 -> 201; 97 -> 47; 98 -> 139; 99 -> 234; 100 -> 66; 101 -> 83; 102 -> 170; 103 -> 30
      104 -> 113; 105 -> 171; 106 -> 164; 107 -> 146; 108 -> 181; 109 -> 15; 110 -> 228; 111 -> 182
      112 -> 97; 113 -> 150; 114 -> 148; 115 -> 213; 116 -> 205; 117 -> 211; 118 -> 142; 119 -> 254
      120 -> 136; 121 -> 186; 122 -> 192; 123 -> 71; 124 -> 119; 125 -> 31; 126 -> 14; 127 -> 95
      128 -> 133; 129 -> 184; 130 -> 123; 131 -> 94; 132 -> 223; 133 -> 137; 134 -> 96; 135 -> 9
      136 -> 38; 137 -> 7; 138 -> 80; 139 -> 108; 140 -> 77; 141 -> 65; 142 -> 11; 143 -> 5
      144 -> 214; 145 -> 231; 146 -> 165; 147 -> 118; 148 -> 140; 149 -> 68; 150 -> 70; 151 -> 252
      152 -> 241; 153 -> 244; 154 -> 74; 155 -> 177; 156 -> 226; 157 -> 58; 158 -> 168; 159 -> 159
      160 -> 111; 161 -> 82; 162 -> 215; 163 -> 183; 164 -> 187; 165 -> 13; 166 -> 34; 167 -> 2
      168 -> 195; 169 -> 53; 170 -> 248; 171 -> 227; 172 -> 59; 173 -> 155; 174 -> 141; 175 -> 55
      176 -> 249; 177 -> 91; 178 -> 114; 179 -> 180; 180 -> 179; 181 -> 112; 182 -> 138; 183 -> 8
      184 -> 152; 185 -> 216; 186 -> 85; 187 -> 45; 188 -> 88; 189 -> 103; 190 -> 175; 191 -> 117
      192 -> 109; 193 -> 197; 194 -> 37; 195 -> 206; 196 -> 105; 197 -> 104; 198 -> 32; 199 -> 156
      200 -> 147; 201 -> 188; 202 -> 79; 203 -> 39; 204 -> 99; 205 -> 0; 206 -> 87; 207 -> 193
      208 -> 131; 209 -> 98; 210 -> 12; 211 -> 52; 212 -> 154; 213 -> 246; 214 -> 167; 215 -> 54
      216 -> 225; 217 -> 69; 218 -> 208; 219 -> 26; 220 -> 255; 221 -> 153; 222 -> 157; 223 -> 194
      224 -> 27; 225 -> 185; 226 -> 151; 227 -> 224; 228 -> 222; 229 -> 92; 230 -> 89; 231 -> 76
      232 -> 75; 233 -> 6; 234 -> 173; 235 -> 160; 236 -> 50; 237 -> 21; 238 -> 220; 239 -> 191
      240 -> 203; 241 -> 237; 242 -> 42; 243 -> 24; 244 -> 200; 245 -> 18; 246 -> 33; 247 -> 102
      248 -> 19; 249 -> 161; 250 -> 16; 251 -> 81; 252 -> 236; 253 -> 67; 254 -> 48
      else -> 198
    }

    // Decodes a packed string on first use and caches the result.
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The low 16 bits of id xor salt xor the constant select the slot. They must land in 0..10,
      // or the array access throws.
      val index = (id xor salt xor 0xffffeec5.toInt()) and 0xffff
      // A cached value returns at once, so each entry is decoded at most once per cache fill.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val tableKey = substitution(chars[0].code and 0xff)
      val mixed = seed xor salt
      // Subtraction can go below zero, so 256 is added to keep the key a byte. For example, a low
      // byte of 10 with tableKey 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - tableKey
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key works the same way but starts from the second byte of seed xor salt.
      var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate rolling keys. After each use, the key is rotated right
      // by 3 within 8 bits and XORed with the character just decoded. For example, key 1 rotates
      // to 32 before that XOR.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The result is interned and cached, so later calls return the same String instance.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
