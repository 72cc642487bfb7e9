// Stand-in for CameraX's lifecycle camera provider (see README), over StandInCamera: the device's
// back camera, which these machines lack. What it sees comes as a picture file (the launcher's
// `camera FILE`, or a test's), and one frame of it goes to each image analysis bound to a lifecycle
// that is started.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

class ProcessCameraProvider private constructor() {
    /**
     * The selector goes unchecked, whereas CameraX throws IllegalArgumentException when no camera
     * matches it.
     */
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera {
        // Bindings stay until unbindAll, whereas CameraX also drops them when their lifecycle is
        // destroyed.
        useCases.forEach { StandInCamera.bound += lifecycleOwner to it }
        return object : Camera {}
    }

    fun unbindAll() = StandInCamera.bound.clear()

    companion object {
        private val instance = ProcessCameraProvider()

        // The context is ignored.
        suspend fun awaitInstance(context: Context): ProcessCameraProvider = instance
    }
}

object StandInCamera {
    internal val bound = CopyOnWriteArrayList<Pair<LifecycleOwner, UseCase>>()

    /** The camera sees picture; returns whether an analysis took its frame. */
    fun see(picture: File): Boolean {
        val frame = frameOf(picture)
        return bound.filter { (owner, useCase) -> useCase is ImageAnalysis && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
            .map { (it.second as ImageAnalysis).deliver(frame) }.any { it }
    }

    /** The picture's luminance, as the Y plane of a camera frame. */
    private fun frameOf(picture: File): ImageProxy {
        val image = ImageIO.read(picture) ?: error("not a picture: $picture")
        val luminance = ByteArray(image.width * image.height)
        for (y in 0 until image.height) for (x in 0 until image.width) {
            val rgb = image.getRGB(x, y)
            luminance[y * image.width + x] = ((rgb shr 16 and 0xff) * 299 + (rgb shr 8 and 0xff) * 587 + (rgb and 0xff) * 114).div(1000).toByte()
        }
        val plane = object : ImageProxy.PlaneProxy {
            override val buffer: ByteBuffer = ByteBuffer.wrap(luminance)
            override val rowStride = image.width
            override val pixelStride = 1
        }
        return object : ImageProxy {
            override val planes = arrayOf<ImageProxy.PlaneProxy>(plane)
            override val width = image.width
            override val height = image.height
            override fun close() {}
        }
    }
}
