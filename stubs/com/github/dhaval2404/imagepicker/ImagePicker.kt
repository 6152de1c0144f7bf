// Stand-in for the ImagePicker library, which no registry here serves: only the members that the app calls.
// start() opens the system's image picker; cropping, compressing and resizing are not rebuilt.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent

class ImagePicker private constructor(private val activity: Activity) {
    fun crop() = this
    fun compress(maxSizeKb: Int) = this
    fun maxResultSize(width: Int, height: Int) = this
    fun galleryOnly() = this

    fun start() {
        activity.startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_CODE)
    }

    companion object {
        private const val REQUEST_CODE = 1
        const val RESULT_ERROR = Activity.RESULT_FIRST_USER
        private const val EXTRA_ERROR = "imagepicker.error"

        fun with(activity: Activity) = ImagePicker(activity)

        fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown error"
    }
}
