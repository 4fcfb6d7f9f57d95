/*
 * Feeds each CameraX analysis frame to an ML Kit barcode scanner and reports the outcome through
 * the callback. A success sends the first barcode's raw value, but only if it is non-empty. A
 * failed task calls onFail. The frame is closed only after the scanning task completes.
 */
package gr.valdato.wave_grocery.customViews

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

internal class BarcodeAnalyzer(private val callback: InternalCardScannerCallback) : ImageAnalysis.Analyzer {
    private var scanner: BarcodeScanner? = null
    @SuppressLint("UnsafeOptInUsageError", "UnsafeExperimentalUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        imageProxy.image?.let { image ->
            val options = BarcodeScannerOptions.Builder()
                .setBarcodeFormats(
                    Barcode.FORMAT_CODE_128, Barcode.FORMAT_EAN_13, Barcode.FORMAT_EAN_8,
                    Barcode.FORMAT_ITF, Barcode.FORMAT_UPC_A, Barcode.FORMAT_UPC_E,
                    Barcode.FORMAT_QR_CODE, Barcode.FORMAT_DATA_MATRIX
                )
                .build()

            // The scanner client is built once, on the first frame, with the format list above.
            scanner = scanner ?: BarcodeScanning.getClient(options)
            // Passing the frame's rotation lets ML Kit read codes in a sideways or upside-down
            // frame.
            val inputImage = InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)
            scanner!!.process(inputImage).addOnSuccessListener { barcodes ->
                barcodes.firstOrNull()?.rawValue?.let {
                    if (it.isNotEmpty()) {
                        callback.onSuccess(it)
                    }
                }
            }.addOnFailureListener {
                callback.onFail()
            }.addOnCompleteListener {
                // Runs after either the success or the failure listener, so the frame is closed
                // once per processed image.
                imageProxy.close()
            }
        }
    }
}
