/*
 * Serves console and stack-trace filtering to a remote client through the protocol's filter
 * provider model. Once bound on the UI thread, applyFilter runs the project's filters over the
 * client's text in a non-blocking read action and answers with highlighter and hyperlink models.
 * navigate reruns the same filtering and opens the hyperlink whose model equals the clicked one.
 * calculateItems, createFilter and createModel form the shared pipeline from text to models, and
 * idCounter gives each model produced by applyFilter a fresh id.
 */
package com.jetbrains.rdserver.filters

import com.intellij.execution.filters.CompositeFilter
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.FilterMixin
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import com.jetbrains.rdserver.daemon.toModel

class BackendConsoleFilterHost(private val session: ClientProjectSession) : LifetimedService() {

    init {
        // Binding is deferred to the UI thread, and every handler is tied to serviceLifetime, so
        // it stops when the service is disposed.
        serviceLifetime.launchOnUi { bindWithModel() }
    }

    private fun bindWithModel() {
        val model = session.protocolModel.filterProviderModel

        // No earlier results are stored: the items are recomputed from the text, and each is
        // modelled with the clicked hyperlink's id, so a match needs equal offsets, attributes and
        // navigability; the first match wins, and with none nothing navigates.
        model.navigate.advise(serviceLifetime) { context ->
            ReadAction.nonBlocking<Filter.ResultItem?> {
                val items = calculateItems(context.text, context.filterKind)
                items.firstOrNull { createModel(it, context.hyperlink.id) == context.hyperlink }
            }.expireWhen { serviceLifetime.isNotAlive }.withDocumentsCommitted(session.project).finishOnUiThread(
                ModalityState.any()
            ) { it?.hyperlinkInfo?.navigate(session.project) }
                .submit(AppExecutorUtil.getAppExecutorService())
        }


        // The handler returns the RdTask at once; a pooled thread fills it after documents are
        // committed.
        model.applyFilter.set { _, context ->
            val result = RdTask<List<FilterHighlighterModelBase>>()
            ReadAction.nonBlocking(Runnable {
                // Any exception from a filter is logged and turned into an empty list, so a failed
                // run still sets the task.
                val models = runCatching {
                    val items = calculateItems(context.text, context.filterKind)

                    items.mapNotNull { item ->
                        val id = idCounter++
                        createModel(item, id)
                    }
                }.getOrLogException(LOG) ?: emptyList()

                result.set(models)
            }).expireWhen { serviceLifetime.isNotAlive }.withDocumentsCommitted(session.project)
                .submit(AppExecutorUtil.getAppExecutorService())

            result
        }
    }

    private fun calculateItems(
        text: String,
        filterKind: FilterKind
    ): MutableList<Filter.ResultItem> {
        // The text is wrapped in a read-only document so filters can use line offsets that map
        // straight back to the client's text.
        val document = DocumentImpl(text, true)
        document.setReadOnly(true)

        val filter: CompositeFilter = createFilter(filterKind)
        val items = ArrayList<Filter.ResultItem>()

        for (lineIndex in 0..<document.lineCount) {
            val lineStartOffset: Int = document.getLineStartOffset(lineIndex)
            val line: String = EditorHyperlinkSupport.getLineText(document, lineIndex, true)
            val filterResult: Filter.Result? = filter.applyFilter(line, lineStartOffset + line.length)
            if (filterResult != null) {
                items.addAll(filterResult.getResultItems())
            }
        }

        // Heavy filters run once over the whole document with zero start positions, since the
        // document holds the text from its beginning; their extra highlights are appended after
        // the per-line items.
        if (filter.shouldRunHeavy()) {
            filter.applyHeavyFilter(document, 0, 0) { item: FilterMixin.AdditionalHighlight ->
                items.addAll(item.getResultItems())
            }
        }

        return items
    }

    
    private fun createFilter(filterKind: FilterKind): CompositeFilter {
        val project = session.project

        // All selects both groups, StackTrace only the stack-trace extensions, and Console only
        // the provider filters; any other kind yields a composite with no filters.
        val includeStackTraceFilters = filterKind == FilterKind.StackTrace || filterKind == FilterKind.All
        val includeConsoleFilters = filterKind == FilterKind.Console || filterKind == FilterKind.All

        val stackTraceFilters: List<Filter> = if (includeStackTraceFilters) {
            AnalyzeStacktraceUtil.EP_NAME.getExtensions(project)
        } else {
            emptyList()
        }

        val consoleFilters: List<Filter> = if (includeConsoleFilters) {
            val consoleFilters = ArrayList<Filter>()

            // Default filters are gathered in extension order, and in the composite they come
            // after the stack-trace filters.
            for (provider in ConsoleFilterProvider.FILTER_PROVIDERS.extensionList) {
                consoleFilters.addAll(provider.getDefaultFilters(project).toList())
            }

            consoleFilters
        } else {
            emptyList()
        }

        val filter = CompositeFilter(project, stackTraceFilters + consoleFilters)
        return filter
    }

    companion object {
        // Substitution table used to derive the per-string shift from its first character
        private val KEY_PERMUTATION = intArrayOf(
            249, 89, 71, 40, 253, 39, 153, 172, 195, 36, 52, 11, 159, 103, 255, 225,
            46, 192, 139, 122, 191, 26, 204, 56, 67, 201, 142, 19, 29, 141, 61, 113,
            182, 147, 247, 75, 38, 196, 158, 54, 4, 70, 132, 27, 140, 171, 22, 235,
            110, 114, 112, 241, 187, 94, 138, 84, 63, 214, 126, 154, 82, 185, 208, 109,
            229, 53, 91, 49, 8, 197, 166, 7, 41, 118, 190, 14, 111, 88, 131, 209,
            222, 176, 134, 74, 102, 1, 250, 121, 218, 181, 211, 97, 90, 150, 177, 130,
            98, 146, 51, 17, 161, 220, 25, 203, 136, 127, 15, 21, 135, 221, 58, 157,
            183, 116, 243, 163, 37, 92, 45, 164, 80, 223, 48, 198, 205, 234, 252, 242,
            240, 162, 179, 24, 170, 76, 69, 3, 47, 64, 28, 232, 206, 81, 73, 18,
            202, 194, 228, 77, 173, 12, 108, 129, 33, 60, 66, 68, 188, 216, 189, 137,
            237, 207, 115, 200, 224, 230, 152, 165, 125, 143, 0, 93, 212, 128, 245, 34,
            42, 217, 78, 248, 210, 79, 35, 175, 16, 96, 55, 120, 227, 101, 124, 226,
            59, 50, 119, 117, 13, 155, 167, 30, 184, 233, 236, 85, 86, 151, 104, 168,
            244, 148, 100, 32, 186, 199, 95, 238, 174, 215, 87, 193, 219, 65, 251, 213,
            133, 149, 44, 5, 9, 23, 6, 43, 160, 57, 105, 169, 20, 231, 10, 2,
            123, 180, 106, 99, 156, 145, 178, 72, 254, 144, 62, 239, 246, 83, 31, 107
        )

        // Positional masks applied while unpacking the string table
        private val UNPACK_MASKS = intArrayOf(8, 33, 72, 104, 49, 77, 120)

        /**
         * Both arrays have 11 slots: the first is filled at class initialization, and the second
         * caches each decoded result by index.
         */
        private val encryptedStrings: Array<String?> = unpackStrings()
        private val decryptedStrings = arrayOfNulls<String>(11)

        private val LOG = Logger.getInstance(BackendConsoleFilterHost::class.java)

        // Each packed segment holds length-prefixed chunks; the first chunk's length is given separately
        private fun unpackStrings(): Array<String?> {
            // Each segment's first chunk length comes from the triple, and after every chunk the
            // next character holds the following chunk's length; each character is XORed with the
            // segment key and a mask chosen by position modulo 7, and results fill consecutive
            // slots.
            val strings = arrayOfNulls<String>(11)
            var count = 0
            for ((packed, firstLength, key) in listOf(Triple("", 7, 72), Triple("", 19, 55))) {
                var length = firstLength
                var offset = 0
                while (true) {
                    val chars = packed.substring(offset, offset + length).toCharArray()
                    for (j in chars.indices) {
                        chars[j] = (chars[j].code xor (key xor UNPACK_MASKS[j % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    offset += length
                    if (offset >= packed.length) break
                    length = packed[offset].code
                    offset++
                }
            }
            return strings
        }

        private fun decryptString(selector: Int, seed: Int, salt: Int): String {
            // The slot index keeps only the low 16 bits of the XOR of selector, salt and the
            // constant, and a cached string is returned at once.
            val index = (selector xor salt xor 0xffffedd8.toInt()) and 0xffff
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The low byte of the first character picks a shift from the table, which is
            // subtracted modulo 256 from the low and high bytes of seed xor salt: a low byte of 10
            // with shift 30 gives -20, wrapped to 236.
            val shift = KEY_PERMUTATION[chars[0].code and 0xff]
            val key = seed xor salt
            var evenKey = (key and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((key and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            // Even and odd positions use separate keys; after each character its key is rotated
            // right by 3 within 8 bits and mixed with the decoded character, so 0x01 becomes 0x20
            // before the XOR.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decrypted = String(chars).intern()
            decryptedStrings[index] = decrypted
            return decrypted
        }
    }
    
    /**
     * The counter is per service instance, starts at 0 and is only advanced by applyFilter.
     */
    private var idCounter = 0L
    
    private fun createModel(item: Filter.ResultItem, id: Long): FilterHighlighterModelBase? {
        val globalScheme = EditorColorsManager.getInstance().globalScheme

        // When the item has followed-hyperlink attributes, the followed key wins regardless of its
        // other attributes; otherwise the scheme tries to map the raw attributes back to a key,
        // which may give null.
        val highlightAttribute = if (item.followedHyperlinkAttributes != null) {
            CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES
        } else {
            globalScheme.tryRecoverKey(item.highlightAttributes)
        }

        val hyperLinkInfo = item.hyperlinkInfo
        // A plain highlight needs a recoverable key; without one, the item is logged and dropped.
        if (hyperLinkInfo == null) {
            if (highlightAttribute == null) {
                LOG.warn(decryptString(-518291884, 518292665, 518296457) + item.highlightAttributes)
                return null
            }

            val properties = BackendHighlighterRegistrationsHost.createDefaultProperties(highlightAttribute)
            return FilterHighlighterModel(
                highlightAttribute.toModel(),
                id,
                properties,
                item.highlightStartOffset, item.highlightEndOffset
            )
        }

        // A hyperlink always yields a model, falling back to the default hyperlink key, and its
        // occurrence-navigation flag comes from the link info.
        val isNavigatable = hyperLinkInfo.includeInOccurenceNavigation()
        return FilterHyperlinkModel(
            isNavigatable,
            (highlightAttribute ?: CodeInsightColors.HYPERLINK_ATTRIBUTES).toModel(),
            id,
            BackendHighlighterRegistrationsHost.createDefaultProperties(
                highlightAttribute ?: CodeInsightColors.HYPERLINK_ATTRIBUTES
            ),
            item.highlightStartOffset, item.highlightEndOffset
        )
    }
}
