/*
 * Tracks backend tasks whose progress is shown to remote client sessions, and sends each client a
 * final update when a task finishes. taskToId holds the (id, clientId) pairs a task was registered
 * under. Two more maps tie each progress window to its task and to its RdProgressIndicator
 * delegate. Finishing a task removes its pairs, queues one update per client and relevant project,
 * then purges that task's windows from both maps.
 */
/*
 * Creates Exception and String values by calling lazily linked JVM call sites. Each private
 * function in the companion object owns one numbered slot in the shared CallSiteLinkage.cells
 * table. On a call that finds its slot empty, the function links a site through
 * CallSiteLinkage.site from bootstrapHandle(), a lookup taken here, a call name and a call type,
 * and records the outcome with keep. On every call it then invokes the site's current target with
 * its own arguments. Exception sites take an object and two longs; string sites take two longs.
 */
/*
 * Decodes entries of a string table with a rolling XOR keyed by two seeds, and binds a small set
 * of call sites through a bootstrap method handle. Each call site is linked on first use and kept
 * in a numbered CallSiteLinkage cell. On the string path, the id and the second seed pick a cache slot,
 * and the entry's first character picks a starting shift. Even and odd positions are then XORed
 * with separate keys, and each key rolls forward on the decoded text. All resolvers share one
 * bootstrap handle in cell 74, which is looked up only while that cell is empty.
 */
/*
 * Decrypts stored strings on demand and caches each one, and lazily links method-handle call sites
 * through a bootstrap method found on CallSiteBootstrap. siteString and siteException each first
 * resolve the bootstrap handle (cell 65), then build and check their own CallSite (cells 64 and
 * 66), then invoke its target with exact types. Every link result, or the LinkageError it raised,
 * is stored once in a shared atomic cell array, so later calls reuse the value or rethrow the same
 * error instead of retrying. The companion string arrays must be assigned before decodeString
 * runs, or lateinit access throws UninitializedPropertyAccessException.
 */
package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.Task
import com.intellij.openapi.progress.util.ProgressWindow
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.ide.model.BackgroundTask.BackgroundTaskModel
import com.jetbrains.rd.framework.base.ProtocolNotBoundException
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdserver.core.RemoteProjectSession
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.ProjectManager
import com.intellij.util.Alarm.ThreadToUse
import kotlin.time.Duration.Companion.milliseconds
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandles
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManagerListener
import com.intellij.util.application
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.ide.model.s
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodType
import com.jetbrains.rd.ide.model.CallSiteBootstrap
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray


/**
 * File-level lateinit arrays; reading either before assignment throws
 * UninitializedPropertyAccessException.
 */
private lateinit var encodedStrings: Array<String?>
private lateinit var decodedStrings: Array<String?>


/**
 * Declares no fields or members of its own. All per-site state lives in CallSiteLinkage.cells, not
 * in instances of this class.
 */
/**
 * Outer holder whose members are the nested Updater service and a companion with a second pair of
 * string arrays.
 */
/**
 * Instances hold no state; all behavior lives in the companion helpers and the nested
 * CallSiteLinkage cache.
 */
@Service(Service.Level.APP)
class BackendProgressManagerService {
  /**
   * One task can hold several (id, clientId) pairs, one per client it was shown to.
   */
  private var taskToId = ConcurrentHashMap<Task, MutableList<Pair<Int, ClientId>>>()
  private var id = AtomicInteger()

  private fun bindTaskWithModel(session: RemoteProjectSession, task: Task): Triple<BackgroundTaskModel, ClientId, IScheduler>? {
    val clientId = session.clientId
    val justTask = BackgroundTaskModel(null, task.title, task.isCancellable)
    val curId = id.incrementAndGet()

    if (logger.isTraceEnabled) logger.trace(decodeString(1899466440 - 36525, -1899466440 - -25886, 46262992196959L.toInt()) + task)

    val tmp = taskToId.getOrPut(task) { mutableListOf() }
    tmp += Pair(curId, clientId)

    // Updates with the same (id, key) identity are merged by the queue
    queue.queue(object : Update(curId to decodeString(1899466440 - 36526, -1899466440 - -12525, 46262992196959L.toInt())) {
      override fun run() {
        session.backgroundTasks[curId] = justTask
      }
    })

    return try {
      session.protocol.scheduler
    } catch (e: ProtocolNotBoundException) {
      null
    } catch (e: Exception) {
      logger.error(decodeString(1899466440 - 36523, 1899466440 - 26178, 46262992196959L.toInt()) + e)
      null
    }?.let {
      Triple(justTask, clientId, it)
    }
  }

  internal val originalProgressToTaskMap = ConcurrentHashMap<ProgressWindow, Task>()
  internal val originalProgressToDelegateMap = ConcurrentHashMap<ProgressWindow, RdProgressIndicator>()

    private val queue = MergingUpdateQueue(
        name = "Backend progress indicator manager",
        mergingTimeSpan = 10.milliseconds.inWholeMilliseconds.toInt(),
        isActive = true,
        modalityStateComponent = null,
        thread = ThreadToUse.POOLED_THREAD,
    ).apply {
        // Each new update restarts the 10 ms timer, so a burst of task finishes is flushed
        // together on a pooled thread.
        setRestartTimerOnAdd(true)
    }

    private fun afterTaskFinished(task: Task) {
        val key = 112463309172033L
        try {
            // Removing the entry makes a repeated call for the same task return here, and the
            // finally block still cleans the window maps.
            val idList = taskToId.remove(task) ?: return
            val taskProject = task.project
            for (pair in idList) {
                val (id, clientId) = pair
                // A task with no project is looked up in every open, initialized, non-default
                // project.
                val relevantProjects = if (taskProject != null) listOf(taskProject) else ProjectManager.getInstance().openProjects.filter { p -> !p.isDefault && p.isInitialized && p.isOpen }
                for (p in relevantProjects) {
                    if (p.isDisposed) continue

                    val item = ClientSessionsManager.getProjectSession(p, clientId) as? RemoteProjectSession
                    // Clients with no RemoteProjectSession in this project are skipped.
                    item?: continue
                    queue.queue(QueueUpdate(item, id, id to decodeString(-409462680 - 24658, -409462680 - 18974, key.toInt())))
                }

            }
        } finally {
            // Always drop the task's progress windows, whether or not it had registered ids
            if (originalProgressToTaskMap.size > 100) {
                val size = originalProgressToTaskMap.size
                logger.warn(decodeString(-409462680 - 24659, -409462680 - 29179, key.toInt()) + size
                        + decodeString(-409462680 - 24660, -409462680 - 34213, key.toInt()))
            }
            // Delegates are removed first, because this filter needs the task's entries, which the
            // next line deletes.
            originalProgressToTaskMap.filter { it.value == task }.forEach {
                originalProgressToDelegateMap.remove(it.key)
            }
            originalProgressToTaskMap.values.removeIf { it == task }
        }
    }


  private class Listener : ProgressManagerListener {
    override fun beforeTaskStart(task: Task, indicator: ProgressIndicator) {
      if (Backend.projects.isEmpty()) {
        return
      }
      if (indicator is ProgressWindow) {
        val service = ApplicationManager.getApplication().getService(BackendProgressManagerService::class.java)
        val existingTask = service.originalProgressToTaskMap[indicator]
        if (existingTask !== task) {
          masterSession.addTask(task)
          val modality  = indicator.isModal
          val text      = indicator.text
          val fraction  = indicator.fraction
          service.originalProgressToTaskMap[indicator] = task
          service.originalProgressToDelegateMap[indicator] = masterSession.getRdProgressForClientProcessManager(task, task.javaClass, modality).progress
          indicator.isModal = false // Enforce usual progress in any case
          if (text.isNotEmpty())
            masterSession.setText(task,     indicator.text);      indicator.text = text
          if (fraction != 0.0)
            masterSession.setFraction(task, indicator.fraction);  indicator.fraction = fraction
          if (task.isAsk)
            allTasksWithoutModels.add(task)
        }
      }
    }

    override fun afterTaskFinished(task: Task) {
      if (Backend.projects.isEmpty()) {
        return
      }
      masterSession.removeTask(task)

      // Unmap indicators with progresses
      val service = ApplicationManager.getApplication().getService(BackendProgressManagerService::class.java)
      val secondPassToUnmap = mutableListOf<RdProgressIndicator>()
      service.originalProgressToTaskMap.entries.removeIf { (progressIndicator, mappedTask) ->
        if (mappedTask === task) {
          service.originalProgressToDelegateMap.remove(progressIndicator)?.also { secondPassToUnmap.add(it) }
          true
        } else false
      }
      secondPassToUnmap.forEach { it.changeUnderlyingProgress(null) }
      service.afterTaskFinished(task)
    }
  }

    /**
     * Updater extends LifetimedService. All of its logic lives in the companion, so the table and
     * cache arrays are shared by every instance rather than held per object.
     */
  public class Updater(
    private val guestProjectSession: RemoteProjectSession,
  ): LifetimedService() {
    init {
      val project = guestProjectSession.project
      application.invokeLater {
        if (serviceLifetime.isNotAlive) {
          return@invokeLater
        }

        // Binds the already running progresses of this project to the joined guest
        application.invokeLater {
          if (serviceLifetime.isNotAlive) {
            return@invokeLater
          }
          val stringKey = 23101745056112L.toInt()
          val serviceClass = BackendProgressManagerService::class.java
          val backendBackgroundProgressManagerService = ApplicationManager.getApplication().getService(serviceClass)
            ?: throw RuntimeException(decryptString(884067150 - 22214, -884067150 - -(-27400).toChar().code, stringKey)
                                      + serviceClass.name + decryptString(884067150 - 22207, -884067150 - -(-30544).toChar().code, stringKey)
                                      + serviceClass.classLoader + decryptString(884067150 - 22208, -884067150 - -21523, stringKey)
                                      + ClientId.currentOrNull + "")

          val ourTasks = backendBackgroundProgressManagerService.originalProgressToTaskMap
          ourTasks.entries.forEach { (progressIndicator, progressTask) ->
            logger.trace { decryptString(884067150 - 22209, -884067150 - -(-30832).toChar().code, stringKey) + progressIndicator + decryptString(884067150 - 22210, 884067150 - 27195, stringKey) + progressTask }
            // Tasks of another project are skipped
            if (progressTask.project != null && progressTask.project != project) {
              logger.trace { decryptString(884067150 - 22219, -884067150 - -(-32479).toChar().code, stringKey) + progressTask + decryptString(884067150 - 22220, 884067150 - (-23267).toChar().code, stringKey) + project }
              return@forEach
            }
            val rdProgressIndicator = backendBackgroundProgressManagerService.originalProgressToDelegateMap[progressIndicator]

            if (rdProgressIndicator == null) {
              logger.warn(decryptString(884067150 - 22221, 884067150 - 29066, stringKey) + progressIndicator)
              return@forEach
            }
            backendBackgroundProgressManagerService.bindTaskWithModel(guestProjectSession, progressTask)?.let {
              rdProgressIndicator.addTaskModel(it)
            }
          }
          logger.trace { decryptString(884067150 - 22215, -884067150 - -(-29710).toChar().code, stringKey) + guestProjectSession.clientId + decryptString(884067150 - 22216, 884067150 - 28657, stringKey) + ourTasks.size + decryptString(884067150 - 22217, -884067150 - -26229, stringKey) + ourTasks.values.joinToString("") + decryptString(884067150 - 22218, 884067150 - 21884, stringKey) }
        }
      }
    }

        companion object {
            /**
             * Encoded entries indexed by slot. This must be assigned before the first
             * decryptString call, because reading a lateinit property earlier throws
             * UninitializedPropertyAccessException.
             */
            private lateinit var encryptedStrings: Array<String>
            /**
             * Cache parallel to encryptedStrings: null means the slot has not been decoded yet,
             * and otherwise it holds the interned result. It needs at least as many entries as the
             * highest slot used plus one.
             */
            private lateinit var decryptedStrings: Array<String?>

            /**
             * Returns the given exception object itself, without wrapping it or creating a new
             * one.
             */
            private fun passThrough(e: RuntimeException): RuntimeException {
                return e
            }

            // Decodes the selected string table entry once and caches the interned result
            private fun decryptString(id: Int, seedA: Int, seedB: Int): String? {
                // Masking with 0xffff keeps the slot in 0..65535 whatever the sign of the inputs.
                // seedA plays no part in choosing the slot, only in the keys, and both arrays must
                // be long enough for the resulting index.
                val slot = (id xor seedB xor 0xffffbdfb.toInt()) and 0xffff
                // Once a slot is filled, later calls return the cached string without decoding
                // again.
                if (decryptedStrings[slot] == null) {
                    // Decoding works on a fresh char array, so the encoded table entry itself is
                    // left unchanged. An empty entry would fail at chars[0].
                    val chars = encryptedStrings[slot].toCharArray()
                    // The low byte of the first character selects the starting shift. Codes 0..254
                    // are listed, and the else arm covers only 255, since the mask leaves no other
                    // value.
                    val shift = when (chars[0].code and 0xff) {
                        0 -> 85
                        1 -> 218
                        2 -> 153
                        3 -> 47
                        4 -> 162
                        5 -> 25
                        6 -> 152
                        7 -> 231
                        8 -> 210
                        9 -> 205
                        10 -> 114
                        11 -> 170
                        12 -> 181
                        13 -> 155
                        14 -> 78
                        15 -> 99
                        16 -> 182
                        17 -> 75
                        18 -> 211
                        19 -> 172
                        20 -> 124
                        21 -> 45
                        22 -> 107
                        23 -> 27
                        24 -> 137
                        25 -> 24
                        26 -> 66
                        27 -> 238
                        28 -> 244
                        29 -> 188
                        30 -> 150
                        31 -> 246
                        32 -> 5
                        33 -> 102
                        34 -> 22
                        35 -> 35
                        36 -> 1
                        37 -> 58
                        38 -> 127
                        39 -> 7
                        40 -> 174
                        41 -> 100
                        42 -> 125
                        43 -> 118
                        44 -> 198
                        45 -> 36
                        46 -> 26
                        47 -> 178
                        48 -> 0
                        49 -> 54
                        50 -> 163
                        51 -> 96
                        52 -> 18
                        53 -> 82
                        54 -> 237
                        55 -> 73
                        56 -> 159
                        57 -> 200
                        58 -> 126
                        59 -> 166
                        60 -> 203
                        61 -> 14
                        62 -> 10
                        63 -> 115
                        64 -> 133
                        65 -> 158
                        66 -> 195
                        67 -> 247
                        68 -> 233
                        69 -> 21
                        70 -> 123
                        71 -> 145
                        72 -> 194
                        73 -> 94
                        74 -> 234
                        75 -> 63
                        76 -> 204
                        77 -> 40
                        78 -> 239
                        79 -> 3
                        80 -> 74
                        81 -> 164
                        82 -> 154
                        83 -> 16
                        84 -> 184
                        85 -> 20
                        86 -> 109
                        87 -> 111
                        88 -> 232
                        89 -> 248
                        90 -> 72
                        91 -> 202
                        92 -> 106
                        93 -> 138
                        94 -> 132
                        95 -> 93
                        96 -> 23
                        97 -> 6
                        98 -> 116
                        99 -> 105
                        100 -> 206
                        101 -> 98
                        102 -> 17
                        103 -> 122
                        104 -> 38
                        105 -> 214
                        106 -> 79
                        107 -> 253
                        108 -> 110
                        109 -> 39
                        110 -> 167
                        111 -> 134
                        112 -> 42
                        113 -> 12
                        114 -> 165
                        115 -> 92
                        116 -> 254
                        117 -> 104
                        118 -> 8
                        119 -> 168
                        120 -> 242
                        121 -> 29
                        122 -> 250
                        123 -> 84
                        124 -> 30
                        125 -> 201
                        126 -> 141
                        127 -> 76
                        128 -> 112
                        129 -> 91
                        130 -> 69
                        131 -> 15
                        132 -> 32
                        133 -> 34
                        134 -> 60
                        135 -> 216
                        136 -> 55
                        137 -> 37
                        138 -> 130
                        139 -> 240
                        140 -> 142
                        141 -> 108
                        142 -> 222
                        143 -> 148
                        144 -> 103
                        145 -> 113
                        146 -> 80
                        147 -> 215
                        148 -> 61
                        149 -> 62
                        150 -> 121
                        151 -> 199
                        152 -> 136
                        153 -> 223
                        154 -> 49
                        155 -> 120
                        156 -> 51
                        157 -> 183
                        158 -> 156
                        159 -> 28
                        160 -> 151
                        161 -> 251
                        162 -> 241
                        163 -> 87
                        164 -> 56
                        165 -> 41
                        166 -> 220
                        167 -> 97
                        168 -> 139
                        169 -> 249
                        170 -> 135
                        171 -> 230
                        172 -> 53
                        173 -> 225
                        174 -> 143
                        175 -> 190
                        176 -> 227
                        177 -> 147
                        178 -> 212
                        179 -> 171
                        180 -> 208
                        181 -> 77
                        182 -> 9
                        183 -> 89
                        184 -> 177
                        185 -> 173
                        186 -> 229
                        187 -> 46
                        188 -> 187
                        189 -> 83
                        190 -> 161
                        191 -> 224
                        192 -> 50
                        193 -> 157
                        194 -> 219
                        195 -> 88
                        196 -> 196
                        197 -> 160
                        198 -> 191
                        199 -> 33
                        200 -> 48
                        201 -> 236
                        202 -> 11
                        203 -> 57
                        204 -> 179
                        205 -> 71
                        206 -> 176
                        207 -> 117
                        208 -> 207
                        209 -> 255
                        210 -> 146
                        211 -> 65
                        212 -> 180
                        213 -> 59
                        214 -> 64
                        215 -> 169
                        216 -> 81
                        217 -> 185
                        218 -> 192
                        219 -> 31
                        220 -> 221
                        221 -> 90
                        222 -> 144
                        223 -> 4
                        224 -> 217
                        225 -> 175
                        226 -> 193
                        227 -> 86
                        228 -> 43
                        229 -> 13
                        230 -> 209
                        231 -> 95
                        232 -> 228
                        233 -> 44
                        234 -> 252
                        235 -> 101
                        236 -> 119
                        237 -> 68
                        238 -> 149
                        239 -> 213
                        240 -> 129
                        241 -> 19
                        242 -> 189
                        243 -> 70
                        244 -> 235
                        245 -> 52
                        246 -> 128
                        247 -> 67
                        248 -> 197
                        249 -> 245
                        250 -> 243
                        251 -> 226
                        252 -> 131
                        253 -> 2
                        254 -> 140
                        else -> 186
                    }
                    // Only the XOR of the two seeds reaches the keys, so swapping seedA and seedB
                    // yields the same decoded text.
                    val combinedSeed = seedA xor seedB
                    // The even key starts from the low byte of the combined seed minus the shift,
                    // wrapped into 0..255. For example, combinedSeed 0x1234 with shift 85 gives
                    // 0x34 - 85 = 52 - 85 = -33, corrected to 223.
                    var evenKey = (combinedSeed and 0xff) - shift
                    if (evenKey < 0) {
                        evenKey += 256
                    }
                    // The odd key uses the second byte the same way. With the same example, 0x12 -
                    // 85 = 18 - 85 = -67, corrected to 189.
                    var oddKey = ((combinedSeed and 0xffff) ushr 8) - shift
                    if (oddKey < 0) {
                        oddKey += 256
                    }
                    // Even and odd positions are decoded with independent key streams, so
                    // characters at positions 0, 2, 4 never influence the key used at 1, 3, 5.
                    for (i in chars.indices) {
                        val c = chars[i]
                        if (i % 2 == 0) {
                            chars[i] = (c.code xor evenKey).toChar()
                            // The key rolls forward by an 8-bit right rotation by 3, XORed with
                            // the character just decoded. Every later even position therefore
                            // depends on all earlier decoded even characters. For key 1, the
                            // rotation gives 32 before the XOR. The final mask keeps the key in
                            // 0..255 even when a character code exceeds 255.
                            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                        } else {
                            chars[i] = (c.code xor oddKey).toChar()
                            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                        }
                    }
                    // Interning makes equal decoded strings from different slots share a single
                    // instance.
                    decryptedStrings[slot] = String(chars).intern()
                }
                return decryptedStrings[slot]
            }

            // Each call site below is bound lazily on first use and cached in its linkage cell
            private fun resolveString73(p0: Long, p1: Long): String {
                // Linking runs only while cell 73 is empty. Whatever CallSiteLinkage.keep returns is what
                // the rest of this call works with.
                var linked = CallSiteLinkage.cells.get(73)
                if (linked == null) {
                    try {
                        // The site is built from the shared bootstrap handle, this class's lookup,
                        // the fixed name and a (long, long) -> String type. A LinkageError here is
                        // handed to CallSiteLinkage.keep in place of a site, with the site argument null.
                        linked = CallSiteLinkage.keep(73, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", longPairToStringType()),
                            null)
                    } catch (error: LinkageError) {
                        linked = CallSiteLinkage.keep(73, null, error)
                    }
                }
                try {
                    // invokeExact needs the call's shape to match longPairToStringType exactly,
                    // which is why both arguments are Long and the result is cast to String. Any
                    // Throwable raised inside this try, including from get(), goes through
                    // CallSiteLinkage.pass, and whatever that returns is thrown.
                    return (linked!!.get() as CallSite).target.invokeExact(p0, p1) as String
                } catch (thrown: Throwable) {
                    throw CallSiteLinkage.pass(thrown)
                }
            }

            private fun bootstrapHandle(): MethodHandle {
                // Cell 74 is shared by every resolver, so the bootstrap method is looked up only
                // while that cell is empty, and later links reuse the same handle.
                var linked = CallSiteLinkage.cells.get(74)
                if (linked == null) {
                    try {
                        // Looks up the static method a on s using the bootstrap shape from
                        // bootstrapType; findStatic requires that shape to match exactly.
                        linked = CallSiteLinkage.keep(74, MethodHandles.lookup().findStatic(s::class.java, "a", bootstrapType()), null)
                    } catch (error: ReflectiveOperationException) {
                        // A ReflectiveOperationException, such as a missing method or denied
                        // access, is passed through CallSiteLinkage.failure before being kept, while a
                        // LinkageError is kept as it is.
                        linked = CallSiteLinkage.keep(74, null, CallSiteLinkage.failure(error))
                    } catch (error: LinkageError) {
                        linked = CallSiteLinkage.keep(74, null, error)
                    }
                }
                // The cast assumes the cell yields a MethodHandle. Each resolver calls this only
                // while its own cell is empty, so it runs on first links and not on later calls.
                return linked!!.get() as MethodHandle
            }

            private fun bootstrapType(): MethodType {
                // Lookup, String, MethodType to CallSite is the parameter shape the JVM expects of
                // an invokedynamic bootstrap method.
                val parameters = arrayOf<Class<*>>(MethodHandles.Lookup::class.java, String::class.java, MethodType::class.java)
                return MethodType.methodType(CallSite::class.java, parameters)
            }

            private fun longPairToStringType(): MethodType {
                // Long.TYPE is the primitive long class, not java.lang.Long, so callers must pass
                // unboxed values for invokeExact to accept the call.
                val parameters = arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE)
                return MethodType.methodType(String::class.java, parameters)
            }

            /**
             * Same lazy pattern as resolveString73, but stored in cell 75 with
             * exceptionFactoryType. The target returns an exception instead of throwing it, so the
             * caller decides whether to throw.
             */
            private fun resolveException75(p0: Any?, p1: Long, p2: Long): RuntimeException {
                var linked = CallSiteLinkage.cells.get(75)
                if (linked == null) {
                    try {
                        linked = CallSiteLinkage.keep(75, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionFactoryType()),
                            null)
                    } catch (error: LinkageError) {
                        linked = CallSiteLinkage.keep(75, null, error)
                    }
                }
                try {
                    // The object and the two primitive longs must match exceptionFactoryType
                    // exactly. A null p0 is passed to the target as it is.
                    return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as RuntimeException
                } catch (thrown: Throwable) {
                    throw CallSiteLinkage.pass(thrown)
                }
            }

            private fun exceptionFactoryType(): MethodType {
                // Any::class.java is Object, so p0 may be any reference, including null. This one
                // type is shared by cells 75, 76, 78 and 79.
                val parameters = arrayOf<Class<*>>(Any::class.java, java.lang.Long.TYPE, java.lang.Long.TYPE)
                return MethodType.methodType(RuntimeException::class.java, parameters)
            }

            /**
             * Identical to resolveException75 apart from using cell 76, so it links and caches its
             * own site independently.
             */
            private fun resolveException76(p0: Any?, p1: Long, p2: Long): RuntimeException {
                var linked = CallSiteLinkage.cells.get(76)
                if (linked == null) {
                    try {
                        linked = CallSiteLinkage.keep(76, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionFactoryType()),
                            null)
                    } catch (error: LinkageError) {
                        linked = CallSiteLinkage.keep(76, null, error)
                    }
                }
                try {
                    return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as RuntimeException
                } catch (thrown: Throwable) {
                    throw CallSiteLinkage.pass(thrown)
                }
            }

            /**
             * Same shape as resolveString73 but kept in cell 77, so the two get separate call
             * sites even though their types match.
             */
            private fun resolveString77(p0: Long, p1: Long): String {
                var linked = CallSiteLinkage.cells.get(77)
                if (linked == null) {
                    try {
                        linked = CallSiteLinkage.keep(77, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", longPairToStringType()),
                            null)
                    } catch (error: LinkageError) {
                        linked = CallSiteLinkage.keep(77, null, error)
                    }
                }
                try {
                    return (linked!!.get() as CallSite).target.invokeExact(p0, p1) as String
                } catch (thrown: Throwable) {
                    throw CallSiteLinkage.pass(thrown)
                }
            }

            /**
             * Cell 78 copy of the exception resolver; a link failure stored here leaves cells 75,
             * 76 and 79 untouched.
             */
            private fun resolveException78(p0: Any?, p1: Long, p2: Long): RuntimeException {
                var linked = CallSiteLinkage.cells.get(78)
                if (linked == null) {
                    try {
                        linked = CallSiteLinkage.keep(78, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionFactoryType()),
                            null)
                    } catch (error: LinkageError) {
                        linked = CallSiteLinkage.keep(78, null, error)
                    }
                }
                try {
                    return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as RuntimeException
                } catch (thrown: Throwable) {
                    throw CallSiteLinkage.pass(thrown)
                }
            }

            /**
             * Cell 79 copy of the exception resolver, linked on its first call with the shared
             * bootstrap handle from cell 74.
             */
            private fun resolveException79(p0: Any?, p1: Long, p2: Long): RuntimeException {
                var linked = CallSiteLinkage.cells.get(79)
                if (linked == null) {
                    try {
                        linked = CallSiteLinkage.keep(79, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionFactoryType()),
                            null)
                    } catch (error: LinkageError) {
                        linked = CallSiteLinkage.keep(79, null, error)
                    }
                }
                try {
                    return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as RuntimeException
                } catch (thrown: Throwable) {
                    throw CallSiteLinkage.pass(thrown)
                }
            }
        }
  }

  companion object {
    private val logger = Logger.getInstance(BackendProgressManagerService::class.java)

    /**
     * A second pair of encoded and decoded string arrays, separate from Updater's. Both are
     * lateinit, so reading either before assignment throws UninitializedPropertyAccessException.
     */
        private lateinit var encodedStrings: Array<String>
        private lateinit var decodedStrings: Array<String?>

        /**
         * Both arrays are indexed by the same realIndex: the primary holds encoded text, and the
         * secondary holds the decoded, interned result, which stays null until first decoded.
         */
        private lateinit var companionStringsPrimary: Array<String?>
        private lateinit var companionStringsSecondary: Array<String?>
        /**
         * realIndex keeps only the low 16 bits of id xor seed xor a constant, so it lies in
         * 0..65535 and both arrays must be long enough for every index used; for example, id xor
         * seed equal to 0 gives 0xaf1e, which is 44830. A null primary entry fails at the !!
         * below, and an empty one fails reading buf[0].
         */
        private fun decodeString(id: Int, index: Int, seed: Int) : String {
            val realIndex = ((id xor seed xor 0xffffaf1e.toInt()) and 0xffff)
            if (companionStringsSecondary[realIndex] == null){
                val buf: CharArray = companionStringsPrimary[realIndex]!!.toCharArray()
                // The key comes from a fixed 256-entry table indexed by the low byte of the first
                // encoded char; the listed cases cover 0..254, so else is reached only for 255.
                val key: Int = when(buf[0].toInt() and 0xff){
                    0 -> 139
                    1 -> 232
                    2 -> 122
                    3 -> 130
                    4 -> 184
                    5 -> 145
                    6 -> 246
                    7 -> 190
                    8 -> 165
                    9 -> 31
                    10 -> 207
                    11 -> 24
                    12 -> 220
                    13 -> 93
                    14 -> 160
                    15 -> 35
                    16 -> 38
                    17 -> 203
                    18 -> 245
                    19 -> 10
                    20 -> 202
                    21 -> 82
                    22 -> 75
                    23 -> 173
                    24 -> 185
                    25 -> 249
                    26 -> 181
                    27 -> 154
                    28 -> 140
                    29 -> 109
                    30 -> 102
                    31 -> 50
                    32 -> 150
                    33 -> 115
                    34 -> 89
                    35 -> 67
                    36 -> 28
                    37 -> 88
                    38 -> 215
                    39 -> 71
                    40 -> 248
                    41 -> 0
                    42 -> 170
                    43 -> 72
                    44 -> 73
                    45 -> 138
                    46 -> 230
                    47 -> 108
                    48 -> 179
                    49 -> 141
                    50 -> 247
                    51 -> 205
                    52 -> 16
                    53 -> 175
                    54 -> 45
                    55 -> 159
                    56 -> 39
                    57 -> 176
                    58 -> 26
                    59 -> 11
                    60 -> 81
                    61 -> 5
                    62 -> 7
                    63 -> 30
                    64 -> 70
                    65 -> 147
                    66 -> 132
                    67 -> 225
                    68 -> 129
                    69 -> 134
                    70 -> 56
                    71 -> 97
                    72 -> 240
                    73 -> 212
                    74 -> 33
                    75 -> 34
                    76 -> 25
                    77 -> 43
                    78 -> 23
                    79 -> 78
                    80 -> 95
                    81 -> 2
                    82 -> 201
                    83 -> 14
                    84 -> 148
                    85 -> 198
                    86 -> 19
                    87 -> 101
                    88 -> 250
                    89 -> 191
                    90 -> 107
                    91 -> 171
                    92 -> 234
                    93 -> 237
                    94 -> 227
                    95 -> 123
                    96 -> 213
                    97 -> 163
                    98 -> 44
                    99 -> 51
                    100 -> 62
                    101 -> 117
                    102 -> 218
                    103 -> 121
                    104 -> 91
                    105 -> 216
                    106 -> 221
                    107 -> 36
                    108 -> 239
                    109 -> 53
                    110 -> 135
                    111 -> 90
                    112 -> 3
                    113 -> 126
                    114 -> 143
                    115 -> 164
                    116 -> 4
                    117 -> 54
                    118 -> 42
                    119 -> 226
                    120 -> 1
                    121 -> 155
                    122 -> 96
                    123 -> 238
                    124 -> 98
                    125 -> 223
                    126 -> 209
                    127 -> 128
                    128 -> 66
                    129 -> 200
                    130 -> 158
                    131 -> 162
                    132 -> 69
                    133 -> 17
                    134 -> 47
                    135 -> 217
                    136 -> 161
                    137 -> 125
                    138 -> 68
                    139 -> 59
                    140 -> 193
                    141 -> 22
                    142 -> 199
                    143 -> 21
                    144 -> 229
                    145 -> 195
                    146 -> 74
                    147 -> 156
                    148 -> 104
                    149 -> 153
                    150 -> 114
                    151 -> 183
                    152 -> 15
                    153 -> 228
                    154 -> 55
                    155 -> 157
                    156 -> 113
                    157 -> 177
                    158 -> 116
                    159 -> 252
                    160 -> 222
                    161 -> 214
                    162 -> 211
                    163 -> 149
                    164 -> 253
                    165 -> 192
                    166 -> 9
                    167 -> 100
                    168 -> 52
                    169 -> 167
                    170 -> 146
                    171 -> 110
                    172 -> 233
                    173 -> 99
                    174 -> 40
                    175 -> 13
                    176 -> 255
                    177 -> 251
                    178 -> 79
                    179 -> 194
                    180 -> 8
                    181 -> 61
                    182 -> 243
                    183 -> 41
                    184 -> 206
                    185 -> 136
                    186 -> 231
                    187 -> 120
                    188 -> 105
                    189 -> 124
                    190 -> 103
                    191 -> 37
                    192 -> 57
                    193 -> 87
                    194 -> 204
                    195 -> 80
                    196 -> 119
                    197 -> 29
                    198 -> 151
                    199 -> 168
                    200 -> 92
                    201 -> 224
                    202 -> 197
                    203 -> 111
                    204 -> 142
                    205 -> 180
                    206 -> 94
                    207 -> 46
                    208 -> 235
                    209 -> 20
                    210 -> 144
                    211 -> 127
                    212 -> 48
                    213 -> 236
                    214 -> 133
                    215 -> 65
                    216 -> 85
                    217 -> 187
                    218 -> 49
                    219 -> 182
                    220 -> 131
                    221 -> 32
                    222 -> 166
                    223 -> 63
                    224 -> 6
                    225 -> 219
                    226 -> 244
                    227 -> 86
                    228 -> 196
                    229 -> 64
                    230 -> 77
                    231 -> 106
                    232 -> 169
                    233 -> 152
                    234 -> 178
                    235 -> 112
                    236 -> 189
                    237 -> 174
                    238 -> 118
                    239 -> 210
                    240 -> 186
                    241 -> 172
                    242 -> 83
                    243 -> 12
                    244 -> 242
                    245 -> 137
                    246 -> 18
                    247 -> 254
                    248 -> 76
                    249 -> 60
                    250 -> 27
                    251 -> 58
                    252 -> 208
                    253 -> 241
                    254 -> 84
                    else -> 188
                }
                // The first char chooses the key, but it is still XORed in the loop like every
                // other position.
                val sum = key
                // Two rolling keys, one for even and one for odd positions
                val mixed = index xor seed
                // The starting even-position key is the low byte of index xor seed minus the table
                // key, wrapped into 0..255; for example, a low byte of 16 and a key of 139 give 16
                // - 139 = -123, and adding 256 gives 133.
                var current_0: Int = (mixed and 0xff) - sum
                if (current_0 < 0) {
                    current_0 += 256
                }
                // The odd-position key starts the same way from bits 8..15 of index xor seed, so
                // the same encoded text decodes differently for different index or seed values.
                var current_1: Int = ((mixed and 0xffff) ushr 8) - sum
                if (current_1 < 0) {
                    current_1 += 256
                }
                // Each char is XORed with only the low byte of its position's key, so bits above
                // 0xff pass through unchanged. The key then rotates right by 3 within 8 bits and
                // is mixed with the decoded char; for example, 133 (10000101) rotates to 176
                // (10110000).
                for (j in 0 until buf.size) {
                    val char = buf[j]
                    if (j % 2 == 0) {
                        buf[j] = (char.code xor (current_0 and 0x000000ff)).toChar()
                        // The feedback uses buf[j] after it has been overwritten, so each key
                        // depends on the decoded text so far and decoding must run front to back
                        // in one pass.
                        current_0 = (((current_0 and 0x000000ff) shr 3) or ((current_0 and 0x000000ff) shl 5)) xor buf[j].code
                        // Masking keeps the key within 0..255 after the XOR with a char code that
                        // may exceed a byte.
                        current_0 = current_0 and 255
                    } else {
                        buf[j] = (char.code xor (current_1 and 0x000000ff)).toChar()
                        current_1 = (((current_1 and 0x000000ff) shr 3) or ((current_1 and 0x000000ff) shl 5)) xor buf[j].code
                        current_1 = current_1 and 255
                    }
                }
                // Interning makes equal decoded strings share one instance. Concurrent first calls
                // may each decode and store an equal string; each index is decoded again only
                // while its slot is still null.
                companionStringsSecondary[realIndex] = String(buf).intern()
            }
            return companionStringsSecondary[realIndex]!!
        }

        /**
         * Cell 64 memoizes a CallSite of type (long, long) -> String, built on first use from the
         * bootstrap handle, a lookup for this class and the name given here.
         */
        private fun siteString(bootstrapId: Long, stringId: Long): String {
            var site: CallSiteLinkage? = CallSiteLinkage.cells[64]
            if (site == null) {
                try {
                    // site wraps non-Error failures in BootstrapMethodError, which is a
                    // LinkageError, so such failures are cached here too; other Errors propagate
                    // without being stored.
                    site = CallSiteLinkage.keep(64, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", stringSiteType()), null)
                } catch (error: LinkageError) {
                    site = CallSiteLinkage.keep(64, null, error)
                }
            }
            try {
                // invokeExact needs argument and return types matching (long, long) -> String
                // exactly, which site checked when linking. Anything the target throws is rethrown
                // unchanged through pass.
                return (site!!.get() as CallSite).target.invokeExact(bootstrapId, stringId) as String
            } catch (t: Throwable) {
                throw CallSiteLinkage.pass(t)
            }
        }

        /**
         * Resolves the static method "a" on CallSiteBootstrap with the standard bootstrap shape;
         * siteString and siteException both call this before building their sites, and the result
         * is memoized in cell 65.
         */
        private fun bootstrapHandle(): MethodHandle {
            var site: CallSiteLinkage? = CallSiteLinkage.cells[65]
            if (site == null) {
                try {
                    site = CallSiteLinkage.keep(65, MethodHandles.lookup().findStatic(CallSiteBootstrap::class.java, "a", bootstrapType()), null)
                } catch (error: ReflectiveOperationException) {
                    // failure turns the reflective exception into a LinkageError so it fits in the
                    // cell and is rethrown by every later get.
                    site = CallSiteLinkage.keep(65, null, CallSiteLinkage.failure(error))
                } catch (error: LinkageError) {
                    site = CallSiteLinkage.keep(65, null, error)
                }
            }
            // get either returns the stored handle or throws the stored error, so a failed lookup
            // fails the same way on every call.
            return site!!.get() as MethodHandle
        }

        /**
         * This is the usual invokedynamic bootstrap signature: the lookup, the site name and the
         * requested type in, and a CallSite out.
         */
        private fun bootstrapType(): MethodType {
            return MethodType.methodType(
                CallSite::class.java,
                MethodHandles.Lookup::class.java,
                String::class.java,
                MethodType::class.java
            )
        }

        private fun stringSiteType() : MethodType {
            // javaPrimitiveType gives the primitive long class, so the site takes unboxed longs as
            // invokeExact requires.
            return MethodType.methodType(String::class.java, Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!)
        }

        /**
         * Works like siteString but uses cell 66 and the type (Object, long, long) ->
         * RuntimeException; it returns the exception object built by the target rather than
         * throwing it.
         */
        private fun siteException(bootstrapARG: Any, stringIdARG: Long, indexARG: Long) : RuntimeException {
            var site: CallSiteLinkage? = CallSiteLinkage.cells[66]
            if (site == null) {
                try {
                    site = CallSiteLinkage.keep(66, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionSiteType()), null)
                } catch (error: LinkageError) {
                    site = CallSiteLinkage.keep(66, null, error)
                }
            }
            try {
                return (site!!.get() as CallSite).target.invokeExact(bootstrapARG, stringIdARG, indexARG) as RuntimeException
            } catch (t: Throwable) {
                throw CallSiteLinkage.pass(t)
            }
        }

        private fun exceptionCallType(): MethodType {
            return MethodType.methodType(Exception::class.java, Object::class.java, Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!)
        }

        private fun exceptionSiteType() : MethodType {
            return MethodType.methodType(RuntimeException::class.java, Object::class.java, Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!)
        }


    /**
     * Because the companion is private, these functions can be reached only from code inside this
     * class. MethodHandles.lookup() is called inside the companion, so a site is resolved with the
     * access of the class where that call appears.
     */
        // Each site links its call site on first use and caches it, or the linkage error, in its slot.
        private fun exceptionSite3(p0: Any?, p1: Long, p2: Long): Exception {
            // The elvis only falls into the try block when the slot reads null. So
            // bootstrapHandle(), MethodHandles.lookup(), exceptionCallType() and the linking in
            // CallSiteLinkage.site are evaluated only on a call that finds slot 4 empty.
            val linked = CallSiteLinkage.cells.get(4) ?: try {
                // The call name handed to the bootstrap is the same one-character string for every
                // site in this class. Sites therefore differ only by slot and by call type, never
                // by name.
                CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                // Only LinkageError is caught here. Any other throwable from site,
                // bootstrapHandle() or the call-type helper leaves the function at once, and this
                // function keeps nothing for slot 4 in that case.
                CallSiteLinkage.keep(4, null, error)
            }
            // Both linked.get() and the target call sit inside this try. Anything they throw,
            // including a ClassCastException when get() yields something other than a CallSite,
            // goes through CallSiteLinkage.pass, and the function rethrows whatever pass returns.
            try {
                // invokeExact needs the symbolic type of this call to equal the target's type
                // exactly. The parameters and the cast fix that type as (Object, long, long)
                // returning Exception, so any target whose type differs makes the call throw
                // WrongMethodTypeException.
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Trace for slot 5: a first call exceptionSite4(x, 1L, 2L) finds cells.get(5) null, links,
         * and passes the site to keep(5, site, null). It then invokes the target with x, 1 and 2.
         * A later call skips linking whenever slot 5 reads non-null.
         */
        private fun exceptionSite4(p0: Any?, p1: Long, p2: Long): Exception {
            // The slot number appears three times per function, in the get and in both keep calls.
            // Copying a function to add a site means changing all three together.
            val linked = CallSiteLinkage.cells.get(5) ?: try {
                CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(5, null, error)
            }
            try {
                // CallSite.target is read on every call rather than cached here. If the linked
                // site's target is replaced later, the next call uses the new one.
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 6. The result is returned, not thrown, so the caller decides whether the Exception
         * is raised.
         */
        private fun exceptionSite5(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(6) ?: try {
                CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(6, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 7. Takes no object argument, and its site is linked with stringSiteType() instead
         * of exceptionCallType().
         */
        private fun stringSite6(p0: Long, p1: Long): String {
            val linked = CallSiteLinkage.cells.get(7) ?: try {
                // stringSiteType() must describe the same shape the invoke below uses, two longs
                // returning String, or the exact invocation fails even after linking succeeds.
                CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", stringSiteType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(7, null, error)
            }
            try {
                // The symbolic type here is (long, long) returning String. The two longs are
                // passed as primitives, so the exact type involves no boxing.
                return (linked.get() as CallSite).target.invokeExact(p0, p1) as String
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 8. Exception and string functions share one running number, so after stringSite6
         * took slot 7 this function takes slot 8, not 7.
         */
        private fun exceptionSite7(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(8) ?: try {
                CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(8, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 9. p0 is nullable and is passed to the target as is, so a null argument reaches the
         * target unchanged.
         */
        private fun exceptionSite8(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(9) ?: try {
                CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(9, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 10. p1 and p2 are both Long, so swapping them at a call site still compiles and
         * type-checks under invokeExact. Only the order in which arguments are passed keeps them
         * apart.
         */
        private fun exceptionSite9(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(10) ?: try {
                CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(10, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 11. No other function here reads or writes this slot.
         */
        private fun exceptionSite10(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(11) ?: try {
                CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(11, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 12. Once its slot is filled, a call here costs one table read, one get, one cast
         * and one exact invocation.
         */
        private fun exceptionSite11(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(12) ?: try {
                CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(12, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 13, same (Object, long, long) shape and exceptionCallType() as exceptionSite3.
         */
        private fun exceptionSite12(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(13) ?: try {
                CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(13, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 14, the last exception slot before the next string site.
         */
        private fun exceptionSite13(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(14) ?: try {
                CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(14, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 15. The second string site, with the same (long, long) returning String shape as
         * stringSite6, but a separately linked site.
         */
        private fun stringSite14(p0: Long, p1: Long): String {
            val linked = CallSiteLinkage.cells.get(15) ?: try {
                CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", stringSiteType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(15, null, error)
            }
            try {
                // The cast to String together with the argument types forms the exact type.
                // Changing either the cast or a parameter type here changes which target types
                // invokeExact accepts.
                return (linked.get() as CallSite).target.invokeExact(p0, p1) as String
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 16. Resumes the exception sites after stringSite14.
         */
        private fun exceptionSite15(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(16) ?: try {
                CallSiteLinkage.keep(16, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(16, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 17.
         */
        private fun exceptionSite16(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(17) ?: try {
                CallSiteLinkage.keep(17, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(17, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 18.
         */
        private fun exceptionSite17(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(18) ?: try {
                CallSiteLinkage.keep(18, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(18, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 19.
         */
        private fun exceptionSite18(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(19) ?: try {
                CallSiteLinkage.keep(19, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(19, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 20. Like every function here, its first call does the bootstrap work and later
         * calls reuse what keep stored.
         */
        private fun exceptionSite19(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(20) ?: try {
                CallSiteLinkage.keep(20, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(20, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 21.
         */
        private fun exceptionSite20(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(21) ?: try {
                CallSiteLinkage.keep(21, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(21, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 22.
         */
        private fun exceptionSite21(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(22) ?: try {
                CallSiteLinkage.keep(22, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(22, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 23.
         */
        private fun exceptionSite22(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(23) ?: try {
                CallSiteLinkage.keep(23, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(23, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 24.
         */
        private fun exceptionSite23(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(24) ?: try {
                CallSiteLinkage.keep(24, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(24, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 25.
         */
        private fun exceptionSite24(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(25) ?: try {
                CallSiteLinkage.keep(25, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(25, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 26.
         */
        private fun exceptionSite25(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(26) ?: try {
                CallSiteLinkage.keep(26, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(26, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 27.
         */
        private fun exceptionSite26(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(27) ?: try {
                CallSiteLinkage.keep(27, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(27, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 28.
         */
        private fun exceptionSite27(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(28) ?: try {
                CallSiteLinkage.keep(28, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(28, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 29.
         */
        private fun exceptionSite28(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(29) ?: try {
                CallSiteLinkage.keep(29, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(29, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 30.
         */
        private fun exceptionSite29(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(30) ?: try {
                CallSiteLinkage.keep(30, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(30, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 31, directly before the third string site.
         */
        private fun exceptionSite30(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(31) ?: try {
                CallSiteLinkage.keep(31, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(31, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 32. The third string site, linked with stringSiteType() and invoked with two
         * primitive longs.
         */
        private fun stringSite31(p0: Long, p1: Long): String {
            val linked = CallSiteLinkage.cells.get(32) ?: try {
                CallSiteLinkage.keep(32, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", stringSiteType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(32, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1) as String
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 33. Resumes the exception shape after stringSite31.
         */
        private fun exceptionSite32(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(33) ?: try {
                CallSiteLinkage.keep(33, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(33, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 34.
         */
        private fun exceptionSite33(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(34) ?: try {
                CallSiteLinkage.keep(34, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(34, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 35.
         */
        private fun exceptionSite34(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(35) ?: try {
                CallSiteLinkage.keep(35, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(35, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 36.
         */
        private fun exceptionSite35(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(36) ?: try {
                CallSiteLinkage.keep(36, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(36, null, error)
            }
            try {
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }

        /**
         * Slot 37, the highest slot these functions use. As in every function here, the same
         * number appears in the get and in both keep calls.
         */
        private fun exceptionSite36(p0: Any?, p1: Long, p2: Long): Exception {
            val linked = CallSiteLinkage.cells.get(37) ?: try {
                CallSiteLinkage.keep(37, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00de", exceptionCallType()), null)
            } catch (error: LinkageError) {
                CallSiteLinkage.keep(37, null, error)
            }
            try {
                // Whatever throwable the target raises is handed to pass, and the result is
                // thrown. The function never returns normally once the target has thrown.
                return (linked.get() as CallSite).target.invokeExact(p0, p1, p2) as Exception
            } catch (thrown: Throwable) { throw CallSiteLinkage.pass(thrown) }
        }
  }


    // An immutable record holding either a linked value or the LinkageError from trying to link
    // it; a non-null error takes precedence in get.
    private class CallSiteLinkage(val value: Any?, val error: LinkageError?) {
        fun get(): Any? {
            if (error != null) {
                throw error
            }
            return value
        }

        companion object {
            /**
             * One slot per linkage point, shared by every caller in the class; this code uses
             * slots 64, 65 and 66, and any index outside 0..88 throws IndexOutOfBoundsException.
             */
            val cells = AtomicReferenceArray<CallSiteLinkage?>(89)

            fun keep(cell: Int, value: Any?, error: LinkageError?): CallSiteLinkage {
                // compareAndSet from null means the first stored result wins; reading the slot
                // back makes racing callers all return that same winner, even if their own result
                // differed.
                cells.compareAndSet(cell, null, CallSiteLinkage(value, error))
                return cells.get(cell)!!
            }

            /**
             * arguments are passed to the bootstrap as lookup, name and type, in that order;
             * arguments[2] is the requested MethodType that the produced target must equal.
             */
            fun site(bootstrap: MethodHandle, vararg arguments: Any?): Any {
                try {
                    val made = bootstrap.invokeWithArguments(*arguments)
                    if (made !is CallSite) {
                        throw ClassCastException()
                    }
                    if (made.target.type() != arguments[2]) {
                        throw WrongMethodTypeException()
                    }
                    return made
                } catch (error: Error) {
                    throw error
                } catch (thrown: Throwable) {
                    throw BootstrapMethodError(thrown)
                }
            }

            /**
             * Requires a bootstrap with at least two parameters whose first is a Lookup, invokes
             * it, and passes the result through identity for the class in arguments[2], which
             * converts it to that class or fails. Non-Error failures become BootstrapMethodError.
             */
            fun constant(bootstrap: MethodHandle, vararg arguments: Any?): Any? {
                try {
                    if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) !== MethodHandles.Lookup::class.java) {
                        throw BootstrapMethodError()
                    }
                    return MethodHandles.identity(arguments[2] as Class<*>).invoke(bootstrap.invokeWithArguments(*arguments))
                } catch (error: Error) {
                    throw error
                } catch (thrown: Throwable) {
                    throw BootstrapMethodError(thrown)
                }
            }

            /**
             * Prefers an existing LinkageError cause; otherwise it maps the reflective exception
             * to the matching Error, defaulting to IncompatibleClassChangeError. For example, a
             * NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is that
             * exception.
             */
            fun failure(thrown: ReflectiveOperationException): LinkageError {
                val cause = thrown.cause
                if (cause is LinkageError) {
                    return cause
                }
                var error: LinkageError = IncompatibleClassChangeError(thrown.message)
                if (thrown is IllegalAccessException) {
                    error = IllegalAccessError(thrown.message)
                }
                if (thrown is NoSuchMethodException) {
                    error = NoSuchMethodError(thrown.message)
                }
                if (thrown is NoSuchFieldException) {
                    error = NoSuchFieldError(thrown.message)
                }
                // The new error was built with only a message, so its cause is still unset and
                // this single initCause call is allowed.
                error.initCause(if (thrown.cause == null) thrown else thrown.cause)
                return error
            }

            // Rethrows the given throwable unchanged; the return type only lets callers write "throw pass(t)"
            fun pass(thrown: Throwable): RuntimeException {
                // Kotlin has no checked exceptions, so any Throwable, checked or not, can be
                // thrown here unwrapped.
                throw thrown
            }
        }
    }
}
