/*
 * Builds and shows platform AlertDialogs from a set of texts and optional callbacks. Both
 * showDialog overloads take the title from getDialogTitle and always add a positive button. They
 * add a negative button only when noText is non-null, then create the dialog and restyle its
 * buttons in an OnShowListener before showing it. The second overload takes its callbacks grouped
 * in DialogActions and can also add a neutral button. Every button handler cancels the dialog
 * first and only then runs its callback.
 */
package gr.valdato.wave_grocery.utils

import android.app.AlertDialog
import android.content.Context
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.prefs.AppPrefs

object DialogUtils {
    /**
     * Only message has no default. A null titleText falls back to the supermarket name, and a null
     * noText leaves out the negative button; neutralText is read only by the DialogActions
     * overload.
     */
    data class DialogStrings(
        val titleText: String? = null,
        val message: String?,
        val positiveButtonText: String? = null,
        val noText: String? = null,
        val neutralText: String? = null,
    )

    /**
     * A null action makes its button only close the dialog. neutralAction also decides whether a
     * neutral button exists at all.
     */
    data class DialogActions(
        val yesAction: (() -> Unit)? = null,
        val noAction: (() -> Unit)? = null,
        val neutralAction: (() -> Unit)? = null,
    )

    /**
     * Uses titleText when it is non-null and non-empty; otherwise it uses superMarketName from
     * remote config, which is itself null when remoteConfig is null.
     */
    private fun getDialogTitle(
        dialogStrings: DialogStrings,
    ) = if (dialogStrings.titleText?.isNotEmpty() == true) {
        dialogStrings.titleText
    } else {
        AppPrefs.remoteConfig?.superMarketName
    }

    /**
     * The positive button is always added. Its label falls back to "OK" when positiveButtonText is null or
     * empty.
     */
    fun showDialog(
        context: Context?,
        dialogStrings: DialogStrings,
        positiveCallback: (() -> Unit)? = null,
        noAction: (() -> Unit)? = null,
        cancelable: Boolean,
    ) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(getDialogTitle(dialogStrings))
            .setMessage(dialogStrings.message)
            .setCancelable(cancelable)
            .setPositiveButton(
                if (dialogStrings.positiveButtonText?.isNotEmpty() == true) dialogStrings.positiveButtonText else "OK",
            ) { dialogInterface, _ ->
                dialogInterface.cancel()
                positiveCallback?.invoke()
            }

        // Unlike the positive button, the negative button appears only when noText is non-null,
        // and it is added even if noAction is null.
        dialogStrings.noText?.let {
            dialog.setNegativeButton(
                it,
            ) { dialogInterface, _ ->
                dialogInterface.cancel()
                noAction?.invoke()
            }
        }


        // The buttons are styled inside the show listener because getButton returns them only once
        // the dialog's views exist, which happens on show. Setting isAllCaps to false keeps the
        // label casing as it was passed in.
        dialog.create().apply {
            setOnShowListener {
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    FoundationsHolder.foundations.layers.onSurfaceHigh.argb,
                )
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    FoundationsHolder.foundations.layers.onSurfaceHigh.argb,
                )
                getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
                getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
            }
            show()
        }
    }

    /**
     * Same flow as the overload above, but the callbacks come from DialogActions and a neutral
     * button can be added.
     */
    fun showDialog(
        context: Context?,
        dialogStrings: DialogStrings,
        dialogActions: DialogActions,
        cancelable: Boolean,
    ) {
        val dialog = AlertDialog.Builder(context).setTitle(getDialogTitle(dialogStrings))
            .setMessage(dialogStrings.message).setCancelable(cancelable).setPositiveButton(
                if (dialogStrings.positiveButtonText?.isNotEmpty() == true) dialogStrings.positiveButtonText else "OK",
            ) { dialogInterface, _ ->
                dialogInterface.cancel()
                dialogActions.yesAction?.invoke()
            }

        dialogStrings.noText?.let {
            dialog.setNegativeButton(
                it,
            ) { dialogInterface, _ ->
                dialogInterface.cancel()
                dialogActions.noAction?.invoke()
            }
        }

        // Whether the neutral button exists depends on neutralAction, not on neutralText. Because
        // neutralAction is a val, the null check smart-casts it so it can be invoked below without
        // a safe call.
        if (dialogActions.neutralAction != null) {
            dialog.setNeutralButton(dialogStrings.neutralText) { dialogInterface, _ ->
                dialogInterface.cancel()
                dialogActions.neutralAction.invoke()
            }
        }


        dialog.create().apply {
            setOnShowListener {
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    FoundationsHolder.foundations.layers.onSurfaceHigh.argb,
                )
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    FoundationsHolder.foundations.layers.onSurfaceHigh.argb,
                )
                // The neutral button is styled here as well, so it matches the other two in color
                // and casing.
                getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(
                    FoundationsHolder.foundations.layers.onSurfaceHigh.argb,
                )

                getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
                getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
                getButton(AlertDialog.BUTTON_NEUTRAL).isAllCaps = false
            }
            show()
        }
    }
}
