/*
 * Keeps recently used image bitmaps in memory for Volley's image loader, with entries keyed by URL
 * and evicted least-recently-used once the total bytes pass the limit.
 */
package com.quanoria.alystra.cr.volley.base

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import com.android.volley.toolbox.ImageLoader

class BitmapCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize), ImageLoader.ImageCache {
    constructor(context: Context) : this(getCacheSize(context))

    companion object {
        fun getCacheSize(context: Context): Int {
            val displayMetrics = context.resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels
            // 4 bytes per pixel
            val screenBytes = screenWidth * screenHeight * 4

            // For a 1080×1920 screen the limit is 1080·1920·4 = 8,294,400 bytes per screen, times
            // 3, which gives 24,883,200 bytes.
            return screenBytes * 3
        }
    }

    /**
     * Entries are weighed in bytes to match the byte limit, and a null bitmap counts as zero.
     */
    override fun sizeOf(key: String?, value: Bitmap?): Int =
        value?.let { it.rowBytes * it.height } ?: 0

    override fun getBitmap(url: String?): Bitmap? =
        get(url)

    override fun putBitmap(url: String?, bitmap: Bitmap?) {
        put(url, bitmap)
    }
}
