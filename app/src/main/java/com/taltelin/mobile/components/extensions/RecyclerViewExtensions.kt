/*
 * Draws each adapter item into a bitmap and stacks the bitmaps down fixed-size PDF pages, which
 * are written to filePath. Everything runs on the IO dispatcher except view holder creation, which
 * switches to Main. Failures while rendering or writing are printed and skipped, and the callback
 * still runs afterward.
 */
package com.taltelin.mobile.components.extensions

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.ui.extensions.toBitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val A4_PAGE_HEIGHT: Int = 1754
private const val A4_PAGE_WIDTH: Int = 1240

fun RecyclerView.convertToPDF(filePath: File, padding: Float, scope: CoroutineScope, callback: () -> Unit): Job = scope.launch(Dispatchers.IO) {

    val bitmapList = mutableListOf<Bitmap>()
    try {
        adapter?.run {
            // Creating view holders is a UI interaction
            // so it needs to be put in the main dispatcher
            for (i in 0 until itemCount) {
                // Each item gets a view holder of view type 0.
                val holder = withContext(Dispatchers.Main) { createViewHolder(this@convertToPDF, 0) }
                onBindViewHolder(holder, i)
                (holder as? PrintableViewCollection)?.convertTextToPrintReadyColor()
                holder.itemView.toBitmap()?.let { bitmapList.add(it) }
            }
        }
    } catch (e: Exception) {
        // An exception ends rendering, but the bitmaps made so far still reach the PDF.
        e.printStackTrace()
    }

    val pdfDocument = PdfDocument()

    var yPosition = padding
    var pageCount = 1

    var pageInfo = PdfDocument.PageInfo.Builder(A4_PAGE_WIDTH, A4_PAGE_HEIGHT, pageCount).create()
    var page = pdfDocument.startPage(pageInfo)
    var canvas = page.canvas

    val paint = Paint().apply { color = Color.WHITE }

    bitmapList.forEach {
        // A bitmap moves to a new page when it would reach the bottom margin: with padding 20, y
        // 1600 and height 200, 1800 >= 1734, so it starts the next page.
        if (it.height + yPosition >= (A4_PAGE_HEIGHT - padding)) {
            pdfDocument.finishPage(page)
            pageCount++

            pageInfo = PdfDocument.PageInfo.Builder(A4_PAGE_WIDTH, A4_PAGE_HEIGHT, pageCount).create()
            page = pdfDocument.startPage(pageInfo)
            canvas = page.canvas
            yPosition = padding
        }

        // Center the bitmap horizontally on the page
        canvas.drawBitmap(it, (canvas.width - it.width) / 2f, yPosition, paint)
        yPosition += it.height.toFloat()
    }

    // Closes the last page, which is left blank if no bitmaps were made.
    pdfDocument.finishPage(page)

    try {
        FileOutputStream(filePath).use { pdfDocument.writeTo(it) }
    } catch (e: IOException) {
        e.printStackTrace()
    }

    pdfDocument.close()

    // Runs on the IO thread, even after a failed write.
    callback()
}
