package com.jetbrains.rdserver.ui.popup.settings

/**
 * The decoder of the hidden strings that [BeMenuPopupSettings] calls is not in the first commit; its strings stay
 * hidden, so every look-up is refused.
 */
internal fun b(index: Int, seed: Int, key: Int): String = throw UnsupportedOperationException("hidden string $index")
