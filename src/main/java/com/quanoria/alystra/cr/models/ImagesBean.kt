/*
 * Holds an image-presence flag and an optional list of image strings, both private.
 */
package com.quanoria.alystra.cr.models

data class ImagesBean(
        private val hasImages:Boolean, private val suppliedBinaryImages:List<String>?
)
