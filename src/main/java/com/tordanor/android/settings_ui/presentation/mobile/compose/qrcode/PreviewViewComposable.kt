/*
 * Shows the back camera's live preview and scans its frames for a QR code once the camera
 * permission is held. The permission flag is remembered state that the system's answer updates, so
 * a grant recomposes straight into the preview. The camera is bound inside an effect that lives as
 * long as the composable stays composed, and unbound in its finally block. Frames go from the
 * analyzer through readQrCode, then to onAction or onScanError.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose.qrcode

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsDialogOkLabels
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsDialogTexts
import kotlinx.coroutines.awaitCancellation

/**
 * The back camera's preview, whose frames are read for a QR code while it shows: a code read goes to
 * onAction as a QrCodeAction, a frame without one to onScanError. Without the camera permission it
 * shows the permission dialog instead, whose OK asks the system for it.
 */
@Composable
fun PreviewViewComposable(
    activity: ComponentActivity,
    viewModel: MobileSettingsViewModel,
    onAction: (Any?) -> Unit,
    onScanError: (Any?) -> Unit,
    composer: Composer? = null,
    changed: Int = 0,
) {
    // Read once, when first composed; after that only the launcher's answer changes it.
    val granted = remember { mutableStateOf(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted.value = it }
    if (!granted.value) {
        CameraPermissionDialog { permissionLauncher.launch(Manifest.permission.CAMERA) }
        return
    }
    val previewView = remember { PreviewView(activity) }
    AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())
    // Keyed on Unit, the effect runs once while the composable stays composed. Leaving composition
    // cancels it, which ends awaitCancellation and runs the unbinding.
    LaunchedEffect(Unit) {
        val provider = ProcessCameraProvider.awaitInstance(activity)
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
        // Frames that arrive while the analyzer is busy are dropped in favour of the newest, so
        // scanning never falls behind the preview.
        val analysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
        // Decoding runs on the main thread. Each frame ends in exactly one callback: onAction with
        // the code's text, or onScanError(null) when none is read. A run of frames without a code
        // therefore reports an error for each one. `use` closes the frame, which CameraX needs
        // before it delivers the next.
        analysis.setAnalyzer(ContextCompat.getMainExecutor(activity)) { image ->
            image.use { readQrCode(it) }?.let { onAction(SettingsAction.QrCodeAction(it)) } ?: onScanError(null)
        }
        try {
            provider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            awaitCancellation()
        } finally {
            provider.unbindAll()
        }
    }
}

/** The text of the QR code in the frame's luminance, or null when none can be read. */
private fun readQrCode(image: ImageProxy): String? {
    val plane = image.planes[0]
    val bytes = ByteArray(plane.buffer.remaining()).also { plane.buffer.get(it) }
    // Rows may carry padding, so the data width is the row stride and the crop keeps the image's
    // own width. With a width of 640 and a stride of 704, the last 64 bytes of each row are
    // skipped. The final false leaves the image unmirrored.
    val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false)
    return try {
        QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    } catch (e: ReaderException) {
        // A frame with no code, or one that fails to decode, gives null; other exceptions
        // propagate.
        null
    }
}

/** Tells why the camera is needed; OK asks for it. */
@Composable
private fun CameraPermissionDialog(onOk: () -> Unit) = AlertDialog(
    onDismissRequest = {},
    confirmButton = { TextButton(onOk, content = MobileSettingsDialogOkLabels.permissionOk) },
    title = MobileSettingsDialogTexts.permissionTitle,
    text = MobileSettingsDialogTexts.permissionMessage,
)
