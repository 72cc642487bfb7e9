// Stand-in for CameraX's core (see README): the use cases the app binds (a preview, an image
// analysis), the camera selector and the frames (ImageProxy) an analysis gets. The camera itself is
// StandInCamera (androidx/camera/lifecycle): a device these machines lack, whose frames the
// launcher or a test gives.
package androidx.camera.core

import java.nio.ByteBuffer
import java.util.concurrent.Executor

abstract class UseCase

interface Camera

class CameraSelector private constructor() {
    companion object {
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}

class Preview private constructor() : UseCase() {
    /** Where the preview's frames show; nothing is drawn here. */
    interface SurfaceProvider

    var surfaceProvider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder {
        fun build() = Preview()
    }
}

/** One frame: its luminance (Y) plane, one byte a pixel. */
interface ImageProxy : AutoCloseable {
    /**
     * One plane per frame, unlike CameraX's default YUV_420_888 frames, which have three.
     */
    val planes: Array<PlaneProxy>
    val width: Int
    val height: Int

    interface PlaneProxy {
        val buffer: ByteBuffer
        val rowStride: Int
        val pixelStride: Int
    }
}

class ImageAnalysis private constructor() : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var analyzer: Pair<Executor, Analyzer>? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.analyzer = executor to analyzer
    }

    fun clearAnalyzer() {
        analyzer = null
    }

    /** Hands a frame of the camera to the analyzer, on its executor; whether there is one. */
    fun deliver(frame: ImageProxy): Boolean {
        val (executor, analyzer) = analyzer ?: return false
        executor.execute { analyzer.analyze(frame) }
        return true
    }

    class Builder {
        /**
         * The strategy is ignored, so every frame reaches the analyzer, whereas keep-only-latest
         * drops frames while one is analyzed.
         */
        fun setBackpressureStrategy(strategy: Int) = this
        fun build() = ImageAnalysis()
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}
