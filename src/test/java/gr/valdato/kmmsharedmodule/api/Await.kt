/*
 * Turns a repository call that reports through callbacks into a blocking test step. Whatever the
 * call reports is collected, while the paused Robolectric main looper is advanced in 50 ms steps.
 * The sleep between steps gives background threads real time to finish. The loop ends when a
 * report arrives or the timeout expires.
 */
package gr.valdato.kmmsharedmodule.api

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts a repository call and lets the main looper run (the repositories hand their results back
 * on Dispatchers.Main) until the call reports, through any of its blocks; returns what it reported.
 */
fun awaitMain(timeoutMillis: Long = 15_000, call: (report: (Any?) -> Unit) -> Unit): Any? {
    val reports = mutableListOf<Any?>()
    call { reports += it }
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (reports.isEmpty()) {
        check(System.currentTimeMillis() < deadline) { "the call did not report" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    // single() fails if two reports arrived before the loop checked, for example a completion
    // followed by an error.
    return reports.single()
}
