package com.jetbrains.rd.ui.icons

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.CheckboxColorIconModel
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ui.icons.converters.CheckboxColorIconConverter
import javax.swing.Icon

/** Turns an icon model that came over the protocol into an icon, and an icon back into its model. */
interface ProtocolIconConverter<TIcon : Icon, TModel : IconModel> {
  fun createIcon(model: TModel, registry: ProtocolIconRegistry): Icon
  fun createModel(icon: TIcon, registry: ProtocolIconRegistry): TModel
}

/** The icon converters, one per icon model class. */
class ProtocolIconRegistry {
  private val converters = LinkedHashMap<Class<*>, ProtocolIconConverter<*, *>>()

  init {
    register(CheckboxColorIconModel::class.java, CheckboxColorIconConverter())
  }

  fun <TModel : IconModel> register(modelClass: Class<TModel>, converter: ProtocolIconConverter<*, TModel>) {
    converters[modelClass] = converter
  }

  /** The model of the first converter that takes this icon, or null if none does. */
  @Suppress("UNCHECKED_CAST")
  fun toModel(icon: Icon): IconModel? = converters.values.firstNotNullOfOrNull { converter ->
    runCatching { (converter as ProtocolIconConverter<Icon, IconModel>).createModel(icon, this) }.getOrNull()
  }

  @Suppress("UNCHECKED_CAST")
  fun toIcon(model: IconModel): Icon? =
    (converters[model.javaClass] as? ProtocolIconConverter<*, IconModel>)?.createIcon(model, this)
}

fun IconModel.toIdeaIcon(project: Project?): Icon? = service<ProtocolIconRegistry>().toIcon(this)

fun fromModel(model: IconModel): Icon? = service<ProtocolIconRegistry>().toIcon(model)

@JvmName("fromIconModel")
fun IconModel.fromModel(): Icon? = fromModel(this)

fun Icon.toModel(): IconModel? = service<ProtocolIconRegistry>().toModel(this)
