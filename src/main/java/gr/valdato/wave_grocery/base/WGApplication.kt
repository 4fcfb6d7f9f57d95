/*
 * Sets up process-wide parts in a fixed order: the app context first, then settings, logging,
 * Firebase, the shared module's communication layer and the design system. The shared module
 * receives the server setup as a lambda and the app details through AppCommunication.
 */
package gr.valdato.wave_grocery.base

import android.app.Application
import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import androidx.startup.AppInitializer
import com.russhwolf.settings.SettingsInitializer
import com.google.firebase.FirebaseApp
import gr.valdato.kmmsharedmodule.base.Environment
import gr.valdato.kmmsharedmodule.base.IKmmCommunication
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.appContext
import gr.valdato.wave_grocery.designSystem.DSQDesignSystem
import gr.valdato.wave_grocery.helpers.FirebaseCommunication
import gr.valdato.wave_grocery.helpers.PhoneNumberUtils
import timber.log.Timber

/**
 * Starts the program: the shared module's context, servers and callbacks, logging and the design
 * system, before any screen (also one restored after the process was killed) is created.
 */
class WGApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        // Runs the settings library's initializer through androidx.startup before the shared
        // module is set up.
        AppInitializer.getInstance(this).initializeComponent(SettingsInitializer::class.java)
        // Planting only when no tree exists keeps each log line from printing twice.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        // Firebase is set up before FirebaseCommunication is built in the next call.
        FirebaseApp.initializeApp(this)
        // The environment property is assigned at construction, so the lambda already sees it
        // here.
        KmmCommunication.init(
            environment = { environment },
            communicationInterface = AppCommunication(this),
            phoneNumberUtilsInterface = PhoneNumberUtils(),
            firebaseCommunicationInterface = FirebaseCommunication(this),
        )
        DSQDesignSystem.shared.setup()
    }

    /**
     * The app's servers. A run or a test points them elsewhere with the shared module's
     * ServerAddresses setting (-Dwave.server=URL), which KmmApiEnvironment applies to backendUrl.
     */
    private val environment = Environment(
        type = Environment.EnvironmentType.PRODUCTION,
        backendUrl = "https://m.$APP_ID.api.storefront.example",
        appIdHeader = APP_ID,
        lucentChannel = "",
        lucentToken = "",
        lucentLanguage = "el",
        releaseMode = true,
    )

    /**
     * The shared module sends appName and appVersion with every request and compares appName with
     * the version a forced update asks for, so appName carries the version name.
     */
    private class AppCommunication(context: Context) : IKmmCommunication {
        private val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // versionName may be null, which gives an empty appName.
        override val appName: String = packageInfo.versionName ?: ""
        // Combines the major and minor version codes into one long; versionCode 42 with no major
        // part gives "42".
        override val appVersion: String = PackageInfoCompat.getLongVersionCode(packageInfo).toString()
    }

    private companion object {
        /**
         * Used both in the backend host and in the app id header, so the two stay in step.
         */
        const val APP_ID = "wave-grocery"
    }
}
