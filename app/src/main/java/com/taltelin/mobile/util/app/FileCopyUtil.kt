package com.taltelin.mobile.util.app

import java.io.File

/**
 * Copies files.
 */
object FileCopyUtil {
    /**
     * Copies the file over the destination, creating its folders.
     */
    @JvmStatic
    fun copyFile(source: File, destination: File) {
        source.copyTo(destination, overwrite = true)
    }
}
