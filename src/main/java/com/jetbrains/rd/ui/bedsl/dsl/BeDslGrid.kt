package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeGridElement
import com.jetbrains.ide.model.uiautomation.BeIcon
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeMarginModifier
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeStyleControl
import com.jetbrains.ide.model.uiautomation.BeUnitSize
import com.jetbrains.ide.model.uiautomation.GridOrientation
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.flowInto
import javax.swing.Icon

/** A horizontal grid filled with the elements that [init] adds. */
fun horizontalGrid(init: BeGrid.() -> Unit): BeGrid =
  BeGrid(GridOrientation.Horizontal).apply { items.set(emptyList()) }.apply(init)

/** Makes [control] the grid's only element. */
fun BeGrid.setElement(control: BeControl) {
  items.set(listOf(BeGridElement(control, BeUnitSize(BeSizingType.Fit, 1))))
}

/** An icon that follows [property]. */
fun icon(lifetime: Lifetime, property: IPropertyView<Icon>): BeIcon =
  BeIcon().apply { property.flowInto(lifetime, icon) }

/** A text of the given runs, not html. */
fun richText(text: RichTextModel): BeRichText =
  BeRichText(false).apply { this.text.set(text.parts.joinToString("") { it.text }) }

/** The control drawn with [margin] around it. */
fun BeControl.withMargin(margin: BeMargin): BeControl =
  BeStyleControl(this).apply { this.margin.set(BeMarginModifier(margin)) }
