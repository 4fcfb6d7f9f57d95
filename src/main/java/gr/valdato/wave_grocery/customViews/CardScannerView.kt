/*
 * Hosts a full-size camera preview and runs image analysis on the back camera, passing each
 * BarcodeAnalyzer result to the caller's callback. init creates the controller and a single-thread
 * executor and keeps both in fields. destroy releases them in order, and init calls destroy first
 * so only one camera session runs.
 */
package gr.valdato.wave_grocery.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Back-camera preview that reads barcodes with BarcodeAnalyzer. init binds the camera to the
 * activity's lifecycle and passes every decoded value to the callback; destroy stops the camera.
 */
class CardScannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val previewView = PreviewView(context)
    private var cameraController: LifecycleCameraController? = null
    private var analysisExecutor: ExecutorService? = null

    init {
        addView(previewView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun init(activity: AppCompatActivity, callback: CardScannerCallback) {
        // A second init replaces the running camera rather than binding another one.
        destroy()
        // One thread, so frames are analysed one at a time in arrival order.
        val executor = Executors.newSingleThreadExecutor()
        val controller = LifecycleCameraController(activity)
        controller.cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
        controller.setEnabledUseCases(CameraController.IMAGE_ANALYSIS)
        controller.setImageAnalysisAnalyzer(executor, BarcodeAnalyzer(object : InternalCardScannerCallback {
            override fun onSuccess(code: String) = callback.onSuccess(code)
            override fun onFail() = callback.onFail()
        }))
        // From here the camera starts and stops with the activity's lifecycle.
        controller.bindToLifecycle(activity)
        previewView.controller = controller
        cameraController = controller
        analysisExecutor = executor
    }

    fun destroy() {
        // Removing the analyzer before the executor shuts down stops frames from being handed to a
        // closed executor.
        cameraController?.clearImageAnalysisAnalyzer()
        cameraController?.unbind()
        previewView.controller = null
        cameraController = null
        // shutdown lets a running analysis finish rather than interrupting it. Every step is
        // null-guarded, so a second destroy does nothing.
        analysisExecutor?.shutdown()
        analysisExecutor = null
    }
}
