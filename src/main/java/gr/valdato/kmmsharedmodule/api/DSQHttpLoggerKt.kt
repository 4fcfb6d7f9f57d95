/*
 * Holds the size limits that DSQHttpLogger uses when it slices messages.
 */
@file:JvmName("DSQHttpLoggerKt")

package gr.valdato.kmmsharedmodule.api

const val MESSAGE_LENGTH_MAX = 2800

const val CHUNK_COUNT_LENGTH_MAX = 100
