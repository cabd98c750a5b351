/*
 * Writes a CellType as its Datalore tag string and reads a tag back through CellType.fromDatalore.
 */
package com.jetbrains.intellij.datalore.models.notebooks

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DataloreCellTypeSerializer : KSerializer<CellType> {

    /**
     * The primitive string kind makes a cell type appear as a plain JSON string.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DataloreCellType", PrimitiveKind.STRING)

    /**
     * A tag with no matching cell type decodes to UNKNOWN instead of failing.
     */
    override fun deserialize(decoder: Decoder): CellType = CellType.fromDatalore(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: CellType) {
        encoder.encodeString(value.dataloreTag)
    }
}
