/*
 * Holds the per-build settings shared code reads through KmmCommunication.environment, including
 * backend URL, header value, channel data and release mode.
 */
package gr.valdato.kmmsharedmodule.base

data class Environment(
    val type: EnvironmentType,
    val backendUrl: String,
    val appIdHeader: String,
    val lucentChannel: String,
    val lucentToken: String,
    val lucentLanguage: String,
    val releaseMode: Boolean,
) {

    enum class EnvironmentType(
        val type: String
    ) {
        PRODUCTION("production"),
        STAGE("stage"),
        DEVELOPMENT("development");

        companion object {
            /**
             * Matches case-insensitively, so "Stage" gives STAGE. Unknown or empty input, e.g.
             * "qa", falls back to PRODUCTION.
             */
            fun getEnum(type: String): EnvironmentType {
                return when (type.lowercase()) {
                    PRODUCTION.type -> PRODUCTION
                    STAGE.type -> STAGE
                    DEVELOPMENT.type -> DEVELOPMENT
                    else -> PRODUCTION
                }
            }
        }
    }
}
