package gr.valdato.kmmsharedmodule.logic.onboarding.otp

// Server error codes handled by the OTP flow
const val OTP0002 = "OTP0002"
const val OTP0003 = "OTP0003"
const val AUTHVER002 = "AUTHVER002"
/**
 * In seconds, so 60 means a one-minute wait.
 */
const val DEFAULT_RESEND_ALLOWED_SECONDS = 60
