package com.jetbrains.rd.platform.codeWithMe.lux

import java.awt.Image
import java.util.concurrent.CopyOnWriteArrayList

/** The images that a Lux connection has sent to the client, by id, so that each is sent once. */
object LuxImageCache {
  /** The backend's side of the cache. */
  class Backend {
    private val images = HashMap<Int, Image>()
    private val removedHandlers = CopyOnWriteArrayList<(List<Int>) -> Unit>()

    /** Calls [handler] with the ids of the images that the client has dropped from its side of the cache. */
    fun onItemsRemoved(handler: (List<Int>) -> Unit) {
      removedHandlers.add(handler)
    }

    /** Forgets the image with this id: it is sent again when next drawn. */
    fun remove(id: Int) {
      images.remove(id)
    }
  }
}
