/*
 * Listens for SMS one-time codes through the Play services SMS Retriever and passes each message,
 * with the first digits found in it, to a callback. Each of the two composables starts a retriever
 * session once, and only after that start succeeds does it compose SystemBroadcastReceiver, which
 * registers a permission-guarded receiver for the SMS_RETRIEVED broadcast and unregisters it when
 * it leaves composition. The plain variant reads the message straight from the broadcast. The
 * consent variant instead launches the consent intent carried by the broadcast and reads the
 * message from the activity result. Both clear their flag after a message is delivered, which
 * removes the receiver from composition.
 */
package app.ui.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.common.api.Status
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.auth.api.phone.SmsRetriever as GmsSmsRetriever

@Composable
fun SmsRetriever(
    digits: Int,
    onSmsReceived: (sms: String, code: String) -> Unit,
) {

    val context = LocalContext.current

    // Stays false until the retriever task succeeds; while it is true the broadcast receiver below
    // is composed, and setting it back to false disposes that receiver.
    var ignoreFirstReceiver by remember { mutableStateOf(false) }

    // Keyed on Unit, so the retriever starts once per entry into composition; if the task fails,
    // the flag stays false and no receiver is ever registered.
    LaunchedEffect(Unit) {
        val task = GmsSmsRetriever.getClient(context).startSmsRetriever()
        task.addOnSuccessListener {
            ignoreFirstReceiver = true
        }
    }

    if (ignoreFirstReceiver) {
        SystemBroadcastReceiver { intent ->
            if (
                intent?.action ==
                "com.google.android.gms.auth.api.phone.SMS_RETRIEVED"
            ) {
                val extras = intent.extras
                // The when below ignores any status code other than the two it handles.
                val smsRetrieverStatus = extras?.get(
                    "com.google.android.gms.auth.api.phone.EXTRA_STATUS"
                ) as Status
                // Status codes: 0 is success, 15 is timeout
                when (smsRetrieverStatus.statusCode) {
                    0 -> {
                        // Get SMS message contents
                        (extras.getString(
                            "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"
                        )
                            ?.let { message ->
                                onSmsReceived.invoke(
                                    message, extractDigits(
                                        message,
                                        digits
                                    )
                                )
                            })
                        // Clearing the flag drops SystemBroadcastReceiver from composition, so its
                        // onDispose unregisters the receiver and later SMS broadcasts are not
                        // handled.
                        ignoreFirstReceiver = false
                    }

                    // On timeout the flag is left true, so the receiver remains registered.
                    15 -> {
                        println("Timeout in sms verification receiver")
                    }
                }
            }
        }
    }
}

/**
 * Uses the same start-then-listen flow, but the broadcast only yields a consent intent; the
 * message arrives through the launcher result after the user approves.
 */
@Composable
fun SmsRetrieverWithUserConsent(
    digits: Int,
    onSmsReceived: (sms: String, code: String) -> Unit,
) {
    val context = LocalContext.current

    var ignoreFirstReceiver by remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        // Passing null sets no sender number filter.
        val task = GmsSmsRetriever.getClient(context).startSmsUserConsent(null)
        task.addOnSuccessListener {
            ignoreFirstReceiver = true
        }
    }

    // Result handler for the consent screen: on RESULT_OK with data it reads the SMS text and
    // reports it together with its extracted code.
    val smsConsent =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val message = result.data?.getStringExtra(
                    "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"
                )
                message?.let {
                    onSmsReceived.invoke(
                        message, extractDigits(
                            message,
                            digits
                        )
                    )
                }
                // Only an approved result clears the flag; on denial it stays true and the
                // receiver keeps listening for a later SMS broadcast.
                ignoreFirstReceiver = false
            } else {
                println("Consent denied. User can type OTP manually.")
            }
        }

    if (ignoreFirstReceiver) {
        SystemBroadcastReceiver { intent ->
            if (
                intent?.action ==
                "com.google.android.gms.auth.api.phone.SMS_RETRIEVED"
            ) {
                val extras = intent.extras
                val smsRetrieverStatus = extras?.get(
                    "com.google.android.gms.auth.api.phone.EXTRA_STATUS"
                ) as Status
                // Status codes: 0 is success, 15 is timeout
                when (smsRetrieverStatus.statusCode) {
                    // On success this broadcast carries an intent for the consent screen rather
                    // than the message itself.
                    0 -> {
                        // Launch the user consent screen
                        val consent = extras.getParcelable<Intent>("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT")
                        try {
                            // If no activity can handle the consent intent, the exception is
                            // caught and logged so the composable does not crash.
                            smsConsent.launch(consent!!)
                        } catch (e: ActivityNotFoundException) {
                            println("Activity not found for SMS consent API: $e")
                        }
                    }

                    15 -> {
                        println("Timeout in sms verification receiver")
                    }
                }
            }
        }
    }

}

/**
 * Composes a broadcast receiver for the SMS_RETRIEVED action only; callers control how long it
 * lives by including it in composition or leaving it out.
 */
@Composable
fun SystemBroadcastReceiver(
    onReceive: (intent: Intent?) -> Unit
) {
    val context = LocalContext.current
    // Keep the latest onReceive callback without restarting the effect
    val onSystemEvent by rememberUpdatedState(onReceive)

    // Registers the receiver and unregisters it when the effect leaves the composition
    DisposableEffect(context, "com.google.android.gms.auth.api.phone.SMS_RETRIEVED") {
        // Make sure to only pass actions that we are interested in
        val intentFilter = IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")

        // Calls through onSystemEvent, so a recomposed caller's new lambda is used without
        // registering the receiver again.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Handle incoming intents here
                onSystemEvent(intent)
            }
        }

        // Only accept broadcasts from senders holding the SMS Retriever send permission
        context.registerReceiver(
            receiver,
            intentFilter,
            "com.google.android.gms.auth.api.phone.permission.SEND",
            null
        )

        // When done or effect is stopped need to unregister the receiver to avoid a leak
        onDispose {
            context.unregisterReceiver(receiver)
        }
    }
}

/**
 * Keeps every digit in message order, wherever it appears. For "Code 12345, ref 9", digits 6 gives
 * "123459". The result is shorter than `digits` when fewer digits are found.
 */
private fun extractDigits(input: String, digits: Int): String {
    val digitBuilder = StringBuilder()
    for (char in input) {
        if (char.isDigit()) {
            digitBuilder.append(char)
        }
    }
    return digitBuilder.toString().take(digits)
}
