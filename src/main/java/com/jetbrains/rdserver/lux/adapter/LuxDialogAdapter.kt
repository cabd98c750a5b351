package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rd.ide.model.LxDialog
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Dialog

// The adapter of a backend dialog that the client draws
class LuxDialogAdapter(lifetime: Lifetime, model: LxDialog, window: Dialog) : LuxComponentAdapter(lifetime, model, window) {
  val isModal: Boolean
    get() = (window as Dialog).isModal
}
