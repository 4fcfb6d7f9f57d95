package gr.valdato.wave_grocery.helpers

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.startCamera
import gr.valdato.wave_grocery.base.startImagePicker
import gr.valdato.wave_grocery.utils.DialogUtils
import gr.valdato.wave_grocery.utils.getBitmapFromInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Upper bounds in pixels passed to the decoder for both picked and captured images.
 */
private const val MAX_WIDTH = 800
private const val MAX_HEIGHT = 800

class AddOrUpdateUserAvatar(
    private val activity: BaseActivity<*>,
    private val callback: IAddOrUpdateUserAvatar
) {

    /**
     * Creating this object shows the chooser dialog at once. The removal option appears only when
     * a stored avatar path exists.
     */
    init {
        val remoteConfig = AppPrefs.remoteConfig
        val currentPath = AppPrefs.userAvatarFilePath
        DialogUtils.showDialog(
            activity,
            DialogUtils.DialogStrings(
                remoteConfig?.superMarketName,
                getKmmString(MR.strings.add_avatar_message).toString(activity),
                getKmmString(MR.strings.add_avatar_from_camera).toString(activity),
                getKmmString(MR.strings.add_avatar_from_collection).toString(activity),
                if (currentPath.isNullOrEmpty()) null else getKmmString(MR.strings.add_avatar_removal).toString(activity)
            ),
            DialogUtils.DialogActions(
                { addPhotoFromCamera() },
                { addPhotoFromGallery() },
                {
                    // Only the file path is removed from the shared preferences, not the stored file.
                    AppPrefs.userAvatarFilePath = null
                    callback.onImagePicked()
                }
            ),
            true
        )
    }

    private fun addPhotoFromCamera() {
        // The camera starts only after the permission is granted. A denial ends the flow silently.
        activity.checkPermission(Manifest.permission.CAMERA) { permissionGranted ->
            if (permissionGranted) {
                // The URI is created before launch so the same one is read back in the camera
                // callback.
                val uri = createOutputUri()
                activity.startCamera(uri) {
                    // Only camera output asks for rotation; gallery images pass false.
                    handleOutput(uri, true)
                }
            }
        }
    }

    private fun addPhotoFromGallery() {
        activity.startImagePicker {
            handleOutput(it.data?.data, false)
        }
    }

    /**
     * Creates and returns a content URI for storing an image to be used as an output for taking a photo.
     * The URI is derived using the application's external cache directory and a FileProvider.
     *
     * @return The content URI for the photo output file.
     */
    private fun createOutputUri(): Uri {
        // The fixed name means each capture overwrites the previous cached photo. If
        // externalCacheDir is null, the child name alone is used as the path.
        val photoFile = File(activity.externalCacheDir?.path, "profile.png")
        return FileProvider.getUriForFile(activity, "com.example.grocery.provider", photoFile)
    }

    /**
     * Handles the output URI of an operation, such as capturing a photo or selecting an image,
     * by retrieving the input stream, decoding the bitmap, and saving it to a file.
     *
     * @param outputUri The URI representing the output of the operation.
     * @param shouldRotateIfNeeded Flag indicating whether the bitmap should be rotated if necessary.
     */
    private fun handleOutput(outputUri: Uri?, shouldRotateIfNeeded: Boolean) {
        // If the stream cannot be opened, nothing is saved and the loader is never shown. A null
        // URI passes a null stream on to the decoder.
        val imageStream: InputStream? = if (outputUri != null) {
            try {
                activity.contentResolver.openInputStream(outputUri)
            } catch (e: Exception) {
                println(e)
                return
            }
        } else {
            null
        }
        // The outer finally closes the stream even when decoding or saving throws something other
        // than IOException.
        try {
            try {
                val bitmap = getBitmapFromInputStream(
                    imageStream,
                    MAX_WIDTH,
                    MAX_HEIGHT,
                    shouldRotateIfNeeded
                )
                saveBitmapToFile(bitmap)
            } catch (e: IOException) {
                println(e)
            }
        } finally {
            imageStream?.close()
        }
    }

    /**
     * Saves the given bitmap to a file with a random name, updates the user's avatar path
     * and deletes the previous avatar file.
     *
     * @param bitmap The bitmap to be saved to a file.
     */
    private fun saveBitmapToFile(bitmap: Bitmap?) {
        callback.showLoader(true)
        // The suffix ranges from 0 to 9999, giving names such as avatar42.
        val newImageName = "avatar${Random.nextInt(10000)}"
        // The old path is read before the save replaces it in the preferences.
        val oldImage = File(AppPrefs.userAvatarFilePath ?: "")

        // The save runs in a new IO scope, so callbacks inside the block run off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                val folder = File(activity.filesDir.path + "/images/")
                if (!folder.exists()) {
                    folder.mkdir()
                }

                val file = File("${folder.path}/$newImageName.jpg")

                if (!file.exists()) {
                    file.createNewFile()
                }

                // Throwing here ends runCatching with a failure, so onSuccess does not run.
                if (bitmap?.isRecycled == true || bitmap == null) {
                    callback.showLoader(false)
                    FirebaseCrashlytics.getInstance()
                        .log("AddOrUpdateUserAvatar / Invalid bitmap.")
                    throw IOException("AddOrUpdateUserAvatar / Invalid bitmap.")
                }

                // `use` closes the stream even if compress throws. JPEG quality 100 is the
                // maximum.
                FileOutputStream(file).use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
                val isSaved = file.path.isNotEmpty()
                if (isSaved) {
                    AppPrefs.userAvatarFilePath = file.path
                } else {
                    callback.showLoader(false)
                    FirebaseCrashlytics.getInstance()
                        .log("AddOrUpdateUserAvatar / Failed to handle image.")
                }
            }.onSuccess {
                // The previous file is deleted only when the block finished without throwing.
                try {
                    // Remove the previous avatar file.
                    oldImage.delete()
                } catch (e: Exception) {
                    println(e)
                }
                withContext(Dispatchers.Main) {
                    callback.onImagePicked()
                    callback.showLoader(false)
                }
            }.onFailure { error ->
                withContext(Dispatchers.Main) {
                    println(error)
                    callback.showLoader(false)
                }
            }
        }
    }
}
