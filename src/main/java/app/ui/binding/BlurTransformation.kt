/*
 * Glide bitmap transformation that blurs images with BlurKit; every instance is equal and shares
 * one cache identity.
 */
package app.ui.binding

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import io.alterac.blurkit.BlurKit
import java.security.MessageDigest

class BlurTransformation : BitmapTransformation() {
    /**
     * This fixed id feeds both hashCode and the disk cache key, so changing it invalidates cached
     * blurred images.
     */
    private val transformationId = "com.bumptech.glide.transformations.FillSpace"
    private val idBytes = transformationId.toByteArray(Charsets.UTF_8)

    override fun transform(
        pool: BitmapPool,
        original: Bitmap,
        width: Int,
        height: Int
    ): Bitmap {
        // Blurs the bitmap in place with radius 20
        return BlurKit.getInstance().blur(original, 20)
    }

    /**
     * Equality by type alone matches the constant hashCode, letting Glide reuse memory-cache
     * entries across instances.
     */
    override fun equals(other: Any?): Boolean {
        return other is BlurTransformation
    }

    override fun hashCode(): Int {
        return transformationId.hashCode()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }
}
