/*
 * Declares a top-level delay constant that Java callers reach through the DBListsPrefsKt class.
 */
@file:JvmName("DBListsPrefsKt")

package gr.valdato.kmmsharedmodule.prefs.dbPrefs

const val LIST_CHANGES_SNACKBAR_DELAY = 500L
