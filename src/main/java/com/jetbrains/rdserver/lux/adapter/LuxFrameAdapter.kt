package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rd.ide.model.LxFrame
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Frame

// The adapter of a backend frame that the client draws
class LuxFrameAdapter(lifetime: Lifetime, model: LxFrame, window: Frame) : LuxComponentAdapter(lifetime, model, window)
