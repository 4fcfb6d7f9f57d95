/*
 * Builds the Compose registration screen from a shared KmmRegisterState and sends every user
 * action to KmmRegisterIntents. RegisterScreen wraps one scrolling column in BaseScreen with a
 * back-arrow toolbar, then picks a layout from state.registrationType: a personal-details form, or
 * a credentials form that may start with external-provider buttons. Each input field reports edits
 * through onFieldChanged with its KmmRegisterFieldType and shows its error from fieldsErrorData.
 * The composables keep no input state of their own, so errors and button enablement change only
 * when a new state is passed back in. Both parameters are nullable, and a null state leaves the
 * column empty under the toolbar.
 */
package gr.valdato.wave_grocery.onboarding.register

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADComposeButton
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.onboarding.login.ExternalLoginUIOption
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterFieldType
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterIntents
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterState
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterViewModel
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.PasswordValidationsView
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.customViews.externalLoginButtons.AppleButton
import gr.valdato.wave_grocery.customViews.externalLoginButtons.FacebookButton
import gr.valdato.wave_grocery.customViews.externalLoginButtons.GoogleButton
import selnovo.atoms.ImageSource
import app.inputfield.RADInputFieldCompose
import app.inputfield.TextFieldStyle
import app.ui.extensions.VerticalSpace
import app.foundations.FoundationsHolder

@Composable
fun RegisterScreen(state: KmmRegisterState?, intents: KmmRegisterIntents?) {
	// The same ScrollState object goes to BaseScreen through ScreenScrollableState and to the
	// column's verticalScroll, so both work from one scroll position.
	val screenState = rememberScrollState()
	BaseScreen(
		toolbar = {
			WGToolbar(title = state?.toolbar, navType = WGToolbarNavType.BACK, onNavigationClick = { intents?.onCloseScreen() })
		},
		scrollableState = ScreenScrollableState(screenState)
	) {
		Column(
			modifier = Modifier
				.fillMaxSize()
				.verticalScroll(screenState)
		) {
			// A null state, a null registrationType or any other type falls to the empty else
			// branch, so nothing is drawn in the column.
			when(state?.registrationType) {
				KmmRegisterViewModel.Prefs.RegistrationType.USER_DETAILS -> {
					UserDetailsRegisterScreen(state, intents)
				}
				KmmRegisterViewModel.Prefs.RegistrationType.EMAIL_AND_PASSWORD,
				KmmRegisterViewModel.Prefs.RegistrationType.PHONE_AND_PASSWORD -> {
					CredentialsRegisterScreen(state, intents)
				}
				else -> {

				}
			}
		}
	}
}

/**
 * Shows the header, the four-field details form and the submit button, with 24dp gaps and 32dp
 * before the button.
 */
@Composable
private fun UserDetailsRegisterScreen(state: KmmRegisterState?, intents: KmmRegisterIntents?) {
	Column(modifier = Modifier.padding(horizontal = 16.dp)) {
		VerticalSpace(height = 24)
		Text(
			text = state?.header ?: "",
			color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
			style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
		)
		VerticalSpace(height = 24)
		UserDetailsForm(state, intents)
		VerticalSpace(height = 32)
		// Comparing with "== true" makes a null state or null flag give false, so the button stays
		// disabled until the state says otherwise.
		RADComposeButton(
			text = state?.button ?: "",
			type = ButtonType.Primary,
			size = ButtonSize.Big,
			enabled = state?.isRegisterButtonEnabled == true,
			onClick = {
				intents?.registerButtonClicked()
			}
		)
		VerticalSpace(height = 24)
	}
}

/**
 * Shows the provider buttons and the info text only when there are external options; otherwise
 * only an 8dp gap comes before the credential fields. For two options the top spacing runs 16,
 * then 8, button, 8 twice, then 24, the info text and 32.
 */
@Composable
private fun CredentialsRegisterScreen(state: KmmRegisterState?, intents: KmmRegisterIntents?) {
	Column(modifier = Modifier.padding(horizontal = 16.dp)) {
		VerticalSpace(height = 16)
		val externalOptions = state?.externalRegisterOptions
		// isNullOrEmpty covers both a null list and an empty one; the smart cast does not carry
		// through .not(), hence the safe call on forEach below.
		if (externalOptions.isNullOrEmpty().not()) {
			externalOptions?.forEach {
				VerticalSpace(height = 8)
				// Each provider maps to its own branded button, and every branch passes the
				// provider to registerButtonClicked, unlike the main button, which calls it with
				// no argument.
				when (it.provider) {
					ExternalLoginUIOption.Provider.GOOGLE -> {
						GoogleButton(buttonText = it.buttonText) {
							intents?.registerButtonClicked(it.provider)
						}
					}
					ExternalLoginUIOption.Provider.APPLE -> {
						AppleButton(buttonText = it.buttonText) {
							intents?.registerButtonClicked(it.provider)
						}
					}
					ExternalLoginUIOption.Provider.FACEBOOK -> {
						FacebookButton(buttonText = it.buttonText) {
							intents?.registerButtonClicked(it.provider)
						}
					}
				}
				VerticalSpace(height = 8)
			}
			VerticalSpace(height = 24)
			Text(
				modifier = Modifier.fillMaxWidth(),
				text = state?.info.orEmpty(),
				color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
				style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
				textAlign = TextAlign.Center
			)
			VerticalSpace(height = 32)
		} else {
			VerticalSpace(height = 8)
		}
		UserCredentials(state, intents)
		VerticalSpace(height = 32)
		RADComposeButton(
			text = state?.button ?: "",
			type = ButtonType.Primary,
			size = ButtonSize.Big,
			enabled = state?.isRegisterButtonEnabled == true,
			onClick = {
				intents?.registerButtonClicked()
			}
		)
		VerticalSpace(height = 24)
	}
}

/**
 * Fields run first name, last name, phone, email; ImeAction.Next on the first three moves focus
 * forward and Done on email can submit. Names and email are capped at 50 characters, while the
 * phone field sets no maxLength.
 */
@Composable
private fun UserDetailsForm(state: KmmRegisterState?, intents: KmmRegisterIntents?) {
	RADInputFieldCompose(
		null,
		label = getString(MR.strings.firstName),
		keyboardOptions = KeyboardOptions(
			keyboardType = KeyboardType.Text,
			imeAction = ImeAction.Next
		),
		errorText = state?.fieldsErrorData?.firstNameError,
		maxLength = 50,
		maxLines = 1,
		onValueChange = { intents?.onFieldChanged(KmmRegisterFieldType.FIRST_NAME, it) }
	)
	VerticalSpace(height = 24)
	RADInputFieldCompose(
		null,
		label = getString(MR.strings.lastName),
		keyboardOptions = KeyboardOptions(
			keyboardType = KeyboardType.Text,
			imeAction = ImeAction.Next
		),
		errorText = state?.fieldsErrorData?.lastNameError,
		onValueChange = { intents?.onFieldChanged(KmmRegisterFieldType.LAST_NAME, it) },
		maxLength = 50,
		maxLines = 1
	)
	VerticalSpace(height = 24)
	RADInputFieldCompose(
		null,
		label = getString(MR.strings.phone),
		keyboardOptions = KeyboardOptions(
			keyboardType = KeyboardType.Phone,
			imeAction = ImeAction.Next
		),
		errorText = state?.fieldsErrorData?.phoneNumberError,
		onValueChange = { intents?.onFieldChanged(KmmRegisterFieldType.PHONE_NUMBER, it) },
		maxLines = 1
	)
	VerticalSpace(height = 24)
	RADInputFieldCompose(
		null,
		label = getString(MR.strings.email),
		keyboardOptions = KeyboardOptions(
			keyboardType = KeyboardType.Email,
			imeAction = ImeAction.Done
		),
		keyboardActions = KeyboardActions(onDone = {
			if (state?.isRegisterButtonEnabled == true) {
				intents?.registerButtonClicked()
			}
		}),
		errorText = state?.fieldsErrorData?.emailError,
		onValueChange = { intents?.onFieldChanged(KmmRegisterFieldType.EMAIL, it) },
		maxLength = 50,
		maxLines = 1
	)
}

/**
 * The identifier field depends on registrationType: email for EMAIL_AND_PASSWORD, phone for
 * PHONE_AND_PASSWORD, and none for any other value, in which case only the password field and its
 * checks appear.
 */
@Composable
private fun UserCredentials(state: KmmRegisterState?, intents: KmmRegisterIntents?) {
	when (state?.registrationType) {
		KmmRegisterViewModel.Prefs.RegistrationType.EMAIL_AND_PASSWORD -> {
			RADInputFieldCompose(
				null,
				label = getString(MR.strings.email),
				keyboardOptions = KeyboardOptions(
					keyboardType = KeyboardType.Email,
					imeAction = ImeAction.Next
				),
				errorText = state?.fieldsErrorData?.emailError,
				onValueChange = { intents?.onFieldChanged(KmmRegisterFieldType.EMAIL, it) },
				maxLength = 50,
				maxLines = 1
			)
		}
		KmmRegisterViewModel.Prefs.RegistrationType.PHONE_AND_PASSWORD -> {
			RADInputFieldCompose(
				null,
				label = getString(MR.strings.phone),
				keyboardOptions = KeyboardOptions(
					keyboardType = KeyboardType.Phone,
					imeAction = ImeAction.Next
				),
				errorText = state?.fieldsErrorData?.phoneNumberError,
				onValueChange = { intents?.onFieldChanged(KmmRegisterFieldType.PHONE_NUMBER, it) },
				maxLines = 1
			)
		}
		else -> {

		}
	}
	VerticalSpace(height = 16)
	// The password field allows up to 100 characters and copies the default TextFieldStyle only to
	// set the show and hide icons. Done submits under the same enabled check as the details form.
	RADInputFieldCompose(
		null,
		label = getString(MR.strings.password),
		keyboardOptions = KeyboardOptions(
			keyboardType = KeyboardType.Password,
			imeAction = ImeAction.Done
		),
		keyboardActions = KeyboardActions(onDone = {
			if (state?.isRegisterButtonEnabled == true) {
				intents?.registerButtonClicked()
			}
		}),
		errorText = state?.fieldsErrorData?.passwordError,
		onValueChange = { intents?.onFieldChanged(KmmRegisterFieldType.PASSWORD, it) },
		maxLength = 100,
		maxLines = 1,
		theme = TextFieldStyle.default.copy(
			passwordOnIcon = ImageSource(Icons.Default.Visibility),
			passwordOffIcon = ImageSource(Icons.Default.VisibilityOff)
		)
	)
	// The validation list comes straight from the state and may be null when the state is null.
	PasswordValidationsView(list = state?.passwordValidations)
}
