package com.intellij.ide.licensing;

import com.intellij.license.store.ConsentStore;

/** A consent store that describes an asset; its members are reached only through look-ups by number. */
interface AssetInfo extends ConsentStore {
}
