/*
 * Extension functions turn shared-module error and dialog state into alert dialogs shown through
 * DialogUtils, from either a BaseActivity or a BaseFragment. The public handleErrorState and
 * handleShowDialogState ignore null state, so they can be called on every state emission. Non-null
 * values have their StringDesc texts resolved against a Context before being passed to
 * DialogUtils.showDialog. Error dialogs take their title from the supermarket name in AppPrefs
 * remote config and use a fixed "OK" button. The fragment variants use the fragment's nullable
 * context, so their texts resolve to null when no context is available.
 */
package gr.valdato.wave_grocery.helpers

import android.content.Context
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.logic.KmmShowDialogModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.BaseFragment
import gr.valdato.wave_grocery.utils.DialogUtils
import dev.icerock.moko.resources.desc.StringDesc

fun BaseActivity<*>.handleErrorState(error: KmmErrorWrapperModel?) {
    // A null error means there is nothing to report, so the function returns without showing a
    // dialog.
    error ?: return
    showError(error)
}

fun BaseActivity<*>.handleShowDialogState(
    kmmShowDialogModelState: KmmShowDialogModel?,
    yesAction: (() -> Unit)? = null,
    noAction: (() -> Unit)? = null,
    isCancelable: Boolean = true
) {
    // A null model shows nothing, and each optional StringDesc is resolved to a String using this
    // activity as the Context.
    kmmShowDialogModelState?.let { dialogModel ->
        val positiveText = dialogModel.positiveText?.toString(this)
        val negativeText = dialogModel.negativeText?.toString(this)
        val title = dialogModel.title?.toString(this)
        val message = dialogModel.message?.toString(this)
        // A missing or empty positive text falls back to "OK", so the dialog always gets a confirm
        // label. An empty negative text is passed as null rather than as an empty label; for
        // example, negativeText "" gives noText null.
        DialogUtils.showDialog(
            context = this,
            dialogStrings = DialogUtils.DialogStrings(
                titleText = title,
                message = message,
                positiveButtonText = if (positiveText.isNullOrEmpty()) {
                    "OK"
                } else {
                    positiveText
                },
                noText = if (negativeText.isNullOrEmpty()) {
                    null
                } else {
                    negativeText
                }
            ),
            positiveCallback = yesAction,
            noAction = noAction,
            cancelable = isCancelable
        )
    }
}

private fun BaseActivity<*>.showError(error: KmmErrorWrapperModel) {
    DialogUtils.showDialog(
        context = this,
        dialogStrings = DialogUtils.DialogStrings(
            titleText = getErrorTitle(),
            message = error.getErrorMessage(this),
            positiveButtonText = "OK"
        ),
        cancelable = true
    )
}

fun BaseFragment<*>.handleErrorState(error: KmmErrorWrapperModel?) {
    error ?: return
    showError(error)
}

private fun BaseFragment<*>.showError(error: KmmErrorWrapperModel) {
    DialogUtils.showDialog(
        context = context,
        dialogStrings = DialogUtils.DialogStrings(
            titleText = getErrorTitle(),
            message = error.getErrorMessage(context),
            positiveButtonText = "OK"
        ),
        cancelable = true
    )
}

fun BaseFragment<*>.handleShowDialogState(
    kmmShowDialogModelState: KmmShowDialogModel?,
    yesAction: (() -> Unit)? = null,
    noAction: (() -> Unit)? = null,
    isCancelable: Boolean = true
) {
    kmmShowDialogModelState?.let { dialogModel ->
        val positiveText = context?.let { dialogModel.positiveText?.toString(it) }
        val negativeText = context?.let { dialogModel.negativeText?.toString(it) }
        val title = dialogModel.title?.let { text -> context?.let { text.toString(it) } }
        val message = dialogModel.message?.let { text -> context?.let { text.toString(it) } }
        DialogUtils.showDialog(
            context = context,
            dialogStrings = DialogUtils.DialogStrings(
                titleText = title,
                message = message,
                positiveButtonText = if (positiveText.isNullOrEmpty()) {
                    "OK"
                } else {
                    positiveText
                },
                noText = if (negativeText.isNullOrEmpty()) {
                    null
                } else {
                    negativeText
                }
            ),
            positiveCallback = yesAction,
            noAction = noAction,
            cancelable = isCancelable
        )
    }
}

private fun BaseActivity<*>.showError(errorMessage: String) {
    DialogUtils.showDialog(
        context = this,
        dialogStrings = DialogUtils.DialogStrings(
            titleText = getErrorTitle(),
            message = errorMessage,
            positiveButtonText = "OK"
        ),
        cancelable = true
    )
}

private fun BaseFragment<*>.showError(errorMessage: String) {
    DialogUtils.showDialog(
        context = context,
        dialogStrings = DialogUtils.DialogStrings(
            titleText = getErrorTitle(),
            message = errorMessage,
            positiveButtonText = "OK"
        ),
        cancelable = true
    )
}

/**
 * The StringDesc is resolved with the activity as Context, and the given function is wired to the
 * positive button.
 */
private fun BaseActivity<*>.showError(text: StringDesc, function: (() -> Unit)?) {
    DialogUtils.showDialog(
        context = this,
        dialogStrings = DialogUtils.DialogStrings(
            titleText = getErrorTitle(),
            message = text.toString(this),
            positiveButtonText = "OK"
        ),
        positiveCallback = function,
        cancelable = true
    )
}

private fun BaseFragment<*>.showError(text: StringDesc, function: (() -> Unit)?) {
    // With no fragment context the message resolves to null, while the title and "OK" button are
    // still set.
    DialogUtils.showDialog(
        context = context,
        dialogStrings = DialogUtils.DialogStrings(
            titleText = getErrorTitle(),
            message = context?.let { text.toString(it) },
            positiveButtonText = "OK"
        ),
        positiveCallback = function,
        cancelable = true
    )
}

/**
 * A userMessage from the nested errorModel wins whenever it is non-null. Otherwise the
 * defaultErrorMessage is resolved with the context, giving null if the context is null; for
 * example, an errorModel without userMessage falls through to the default text.
 */
private fun KmmErrorWrapperModel.getErrorMessage(context: Context?): String? {
    errorModel?.let {
        this.errorModel?.userMessage?.let {
            return this.errorModel?.userMessage
        }
    }
    return context?.let { this.defaultErrorMessage.toString(it) }
}

/**
 * The title is null when remoteConfig has not been set, so error dialogs then have no title.
 */
private fun getErrorTitle(): String? {
    return AppPrefs.remoteConfig?.superMarketName
}
