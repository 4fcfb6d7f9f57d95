/*
 * Posts each runnable to MainHandler's handler, so it runs later from that queue and never inline.
 */
package executor

import painter.MainHandler

/**
 * Runs tasks on the main thread, so work handed over from a background thread can touch views.
 */
object TaskExecutor {
    fun execute(runnable: Runnable) {
        MainHandler.getMainHandler().post(runnable)
    }
}
