package com.taltelin.mobile.shoppinglist.print;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.text.TextPaint;
import android.text.TextUtils;

import com.taltelin.mobile.context.TaltelinContext;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Implementation of PrintDocumentAdapter for the list of shopping list items.
 */
public class PrintItemAdapter extends PrintDocumentAdapter {

    /**
     * Number of points (1/72 in) to inset the content area horizontally.
     */
    private static final float DEFAULT_MARGIN = 30.0f;

    /**
     * Height of each item row, in points.
     */
    private static final float DEFAULT_ITEM_HEIGHT = 30.0f;

    /**
     * Width and height of each checkbox graphic.
     */
    private static final float DEFAULT_CHECKBOX_HEIGHT = 10.0f;

    /**
     * Width/Height of the logo.
     */
    private static final float LOGO_SIZE = 64f;

    /**
     * The following are for calculation of the location of the logo on the print item page.
     */
    private static final float DEFAULT_MARGIN_HALF = DEFAULT_MARGIN / 2;
    /**
     * These are halves of the margin, row height and checkbox size (15, 15 and 5 points), used to
     * offset the logo and centre rows.
     */
    private static final float DEFAULT_ITEM_HEIGHT_HALF = DEFAULT_ITEM_HEIGHT / 2;
    private static final float DEFAULT_CHECKBOX_HEIGHT_HALF = DEFAULT_CHECKBOX_HEIGHT / 2;

    /**
     * Paint context for the header title text.
     */
    private static final Paint TITLE_PAINT = new Paint();

    /**
     * Paint context for the item title text.
     */
    private static final Paint ITEM_PAINT = new Paint();

    /**
     * Paint context for the location (Aisle XX) text.
     */
    private static final Paint LOCATION_PAINT = new Paint();

    /**
     * Paint context for the checkbox lines.
     */
    private static final Paint CHECKBOX_PAINT_STROKE = new Paint();

    /**
     * Paint context for the check marks.
     */
    private static final Paint CHECK_PAINT_STROKE = new Paint();

    /**
     * Paint context for the error text.
     */
    private static final Paint ERROR_PAINT = new Paint();

    /**
     * Paint context for the item lines.
     */
    private static final Paint LINE_PAINT = new Paint();

    /**
     * Path drawn for the check marks.
     */
    private static final Path CHECK_PATH = new Path();

    static {
        // These paints are static and shared by every adapter instance, so changing one alters all
        // printouts. Right alignment makes the x passed to drawText the title's right edge.
        TITLE_PAINT.setColor(Color.BLACK);
        TITLE_PAINT.setTextSize(26f);
        TITLE_PAINT.setTextAlign(Paint.Align.RIGHT);

        CHECKBOX_PAINT_STROKE.setStyle(Paint.Style.STROKE);
        CHECKBOX_PAINT_STROKE.setColor(Color.LTGRAY);
        CHECKBOX_PAINT_STROKE.setStrokeWidth(2.0f);

        CHECK_PAINT_STROKE.setStyle(Paint.Style.STROKE);
        CHECK_PAINT_STROKE.setColor(Color.DKGRAY);
        CHECK_PAINT_STROKE.setStrokeWidth(3.0f);

        ITEM_PAINT.setColor(Color.BLACK);
        ITEM_PAINT.setTextSize(12.0f);

        LINE_PAINT.setStyle(Paint.Style.STROKE);
        LINE_PAINT.setColor(Color.LTGRAY);
        LINE_PAINT.setStrokeWidth(1.0f);

        ERROR_PAINT.setColor(Color.BLACK);
        ERROR_PAINT.setTextSize(12.0f);
        // Centre alignment lets drawErrorPage pass the page's midpoint as x.
        ERROR_PAINT.setTextAlign(Paint.Align.CENTER);

        LOCATION_PAINT.setColor(Color.GRAY);
        LOCATION_PAINT.setTextSize(10.0f);

        // The check mark runs through (0, 6.25), (5, 11.25) and (11.25, 1.25). It rises above and
        // past the checkbox square, which spans x 0–10 and y 5–15.
        CHECK_PATH.moveTo(0, (DEFAULT_CHECKBOX_HEIGHT / 2f) + 1.25f);
        CHECK_PATH.lineTo((DEFAULT_CHECKBOX_HEIGHT / 2f), DEFAULT_CHECKBOX_HEIGHT + 1.25f);
        CHECK_PATH.lineTo((DEFAULT_CHECKBOX_HEIGHT + 1.25f),
                          1.25f);
    }

    /**
     * The name of the list to print.
     */
    private String mListName;

    /**
     * TaltelinContext used to look up the banner logo.
     */
    private final TaltelinContext mTaltelinContext;

    /**
     * Context used to create the document and load the logo.
     */
    private final Context mContext;

    /**
     * A list of the items on the list to print.
     */
    private List<PrintItem> mItems;

    /**
     * Layout resulting attribute: Number of columns per page.
     */
    private int mCols;

    /**
     * Layout resulting attribute: Total number of items on a page.
     */
    private int mItemsPerPage;

    /**
     * Layout resulting attribute: Total number of items in a column on a page.
     */
    private int mItemsPerCol;

    /**
     * Width of the content area for each column, in points.
     */
    private float mContentAreaWidth;

    /**
     * Usable page width and height in points, after subtracting the printer's minimum margins.
     * They are set in onLayout and read by all drawing code.
     */
    private float mPageCanvasWidth;

    private float mPageCanvasHeight;

    /**
     * Layout resulting attribute: Total number of pages comprising the list.
     */
    private int mTotalPages;

    /**
     * Height of the header section, in points.
     */
    private float mHeaderHeight;

    /**
     * PrintedPdfDocument returned when in the onLayout method of this Adapter.
     */
    private PrintedPdfDocument mDocument;

    /**
     * The item list is kept by reference, so changes to it before a layout pass alter the page
     * count and content.
     */
    public PrintItemAdapter(final TaltelinContext taltelinContext,
                            final Context applicationContext,
                            final String listName,
                            final List<PrintItem> items) {
        mTaltelinContext = taltelinContext;
        mContext = applicationContext;
        mListName = listName;
        mItems = items;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         PrintDocumentAdapter.LayoutResultCallback callback,
                         Bundle extras) {
        // A fresh document replaces the previous one on every layout pass, and onWrite draws into
        // whichever was created last.
        if (mDocument != null) {
            mDocument.close();
            mDocument = null;
        }
        // Without a media size or minimum margins, no page dimensions can be computed.
        if (newAttributes.getMediaSize() == null || newAttributes.getMinMargins() == null) {
            callback.onLayoutFailed("Invalid page dimensions.");
            return;
        }
        mDocument = new PrintedPdfDocument(mContext, newAttributes);

        // page width in points
        final float w = newAttributes.getMediaSize().getWidthMils() / 1000f * 72f;
        // page height in points
        final float h = newAttributes.getMediaSize().getHeightMils() / 1000f * 72f;

        // With 250-mil margins on each side (18 points), a 612-point page leaves 576 points of
        // canvas width.
        final float marginLeft = newAttributes.getMinMargins().getLeftMils() / 1000f * 72f;
        final float marginTop = newAttributes.getMinMargins().getTopMils() / 1000f * 72f;
        final float marginRight = newAttributes.getMinMargins().getRightMils() / 1000f * 72f;
        final float marginBottom = newAttributes.getMinMargins().getBottomMils() / 1000f * 72f;

        // store off the content width
        mPageCanvasWidth = w - marginLeft - marginRight;
        // store off the content height
        mPageCanvasHeight = h - marginTop - marginBottom;

        // calculate item layout
        calcLayoutSizes();

        // Cancellation is only checked after the layout sizes are computed, so those fields are
        // already updated when cancel is reported.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // Zero pages means either no column fits or the list is empty. Reporting one page lets
        // onWrite print the error page or, for an empty list, one page of blank note rows.
        if (mTotalPages == 0) {
            mTotalPages = 1;
        }

        PrintDocumentInfo info = new PrintDocumentInfo.Builder("shoppingList.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(mTotalPages)
                .build();

        // The layout is always reported as changed, even when the attributes match the previous
        // call.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pageRanges,
                        ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal,
                        PrintDocumentAdapter.WriteResultCallback callback) {
        // The document is null until the first layout and again after each write or cancel, so
        // every write needs a preceding onLayout.
        if (mDocument == null) {
            callback.onWriteFailed("Paper size not supported.");
            return;
        }

        // When no column fits, a single error page is written whatever pages were requested.
        if (mCols == 0) {
            printErrorPage();
        } else {
            // For every page, check if this page is in the requested range and if so, write it
            for (int i = 0; i < mTotalPages; i++) {
                if (pageInRange(pageRanges, i)) {
                    // Pages keep their absolute index. Pages outside the requested ranges are not
                    // added to the document at all.
                    PdfDocument.Page page = mDocument.startPage(i);

                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        // Closing and clearing the document here means a later write fails until a
                        // new layout builds one.
                        mDocument.close();
                        mDocument = null;
                        return;
                    }

                    drawPage(page, i);
                    mDocument.finishPage(page);
                }
            }
        }

        try {
            mDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            // This runs on success and failure alike, so each laid-out document can be written
            // only once.
            mDocument.close();
            mDocument = null;
        }

        // Reports exactly the requested ranges as written.
        callback.onWriteFinished(pageRanges);
    }

    /**
     * Called when the page is too small to fit any items.
     */
    private void printErrorPage() {
        PdfDocument.Page page = mDocument.startPage(0);
        drawErrorPage(page);
        mDocument.finishPage(page);
    }

    /**
     * Draws the error page when the page is too small to fit any items.
     *
     * @param page reference to the pdf document page
     */
    private void drawErrorPage(PdfDocument.Page page) {
        final Canvas canvas = page.getCanvas();

        final int pageWidth = canvas.getWidth();
        final int pageHeight = canvas.getHeight();

        // The padding spaces leave a gap at both page edges once the text is scaled to full width.
        final String errorMsg = "  " + "Page size not supported." + "  ";

        final float textWidth = ERROR_PAINT.measureText(errorMsg);
        // This scale stretches the padded text across the page width. For 150 points of text on a
        // 600-point page it is 4, giving 48-point text.
        final float scaleX = pageWidth / textWidth;

        canvas.save();
        canvas.scale(scaleX, scaleX);
        // Coordinates are divided by the scale because the canvas is scaled, so pageWidth / scale
        // / 2 maps back to the page centre.
        canvas.drawText(errorMsg,
                        pageWidth / scaleX / 2,
                        pageHeight / scaleX / 2,
                        ERROR_PAINT);
        canvas.restore();
    }

    /**
     * Checks whether the given page index falls within any of the requested page ranges.
     */
    private boolean pageInRange(PageRange[] pageRanges, int page) {
        for (int i = 0; i < pageRanges.length; i++) {
            // Both range ends are inclusive.
            if ((page >= pageRanges[i].getStart()) && (page <= pageRanges[i].getEnd())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called when the page is large/wide enough to fit items.
     *
     * @param page      reference to the pdf document page
     * @param pageIndex the index of the page to draw
     */
    private void drawPage(PdfDocument.Page page, int pageIndex) {
        final Canvas canvas = page.getCanvas();
        drawBannerHeader(canvas);
        drawPageItems(canvas, pageIndex);
    }

    /**
     * Draws the shopping list header, including the logo image and
     * the shopping list name.
     *
     * @param canvas reference to the pdf document canvas
     */
    private void drawBannerHeader(Canvas canvas) {
        // The logo is resolved from the current banner on every page drawn.
        final Drawable logoDrawable =
                mContext.getDrawable(mTaltelinContext.getBanner().getLogoResourceId());
        drawSVG(canvas, logoDrawable);
        drawTitle(canvas);
    }

    /**
     * Draws the svg image of the logo at the top of every printed page.
     *
     * @param canvas        reference to the pdf document canvas
     * @param logoDrawable  reference to the logo drawable
     */
    private void drawSVG(final Canvas canvas, final Drawable logoDrawable) {
        final float logoResourceIntrinsicWidth = logoDrawable.getIntrinsicWidth();
        final float logoResourceIntrinsicHeight = logoDrawable.getIntrinsicHeight();

        // One factor for both sides keeps the aspect ratio and fits the larger side to 64 points,
        // enlarging small logos too. For example, 256×128 gives a factor of 4, so 64×32.
        final float scaleDownFactor =
                Math.max((logoResourceIntrinsicWidth / LOGO_SIZE),
                         (logoResourceIntrinsicHeight / LOGO_SIZE));
        final float scaledWidth = logoResourceIntrinsicWidth / scaleDownFactor;
        final float scaledHeight = logoResourceIntrinsicHeight / scaleDownFactor;

        // This centres the scaled logo in the 64-point square, offset 15 points from the corner. A
        // 64×32 logo gets left 15 and top 31.
        final int left =
                (int) ((DEFAULT_MARGIN_HALF
                        + (Math.abs(LOGO_SIZE - scaledWidth) / 2)));
        final int top =
                (int) ((DEFAULT_MARGIN_HALF
                        + (Math.abs(LOGO_SIZE - scaledHeight) / 2)));
        // Right and bottom add the scaled size, so the bounds match it. For 64×32
        // they are 15–79 by 31–63.
        final int right = (int) (left + scaledWidth);
        final int bottom = (int) (top + scaledHeight);

        logoDrawable.setBounds(left, top, right, bottom);
        logoDrawable.draw(canvas);
    }

    /**
     * Draws the list name at the top of the page.
     *
     * @param canvas reference to the pdf document canvas
     */
    private void drawTitle(final Canvas canvas) {
        final String title = mListName;
        // 26/4 + 32 + 15 = 53.5 points, near the vertical middle of the logo square.
        final float titleBaseLine = (TITLE_PAINT.getTextSize() / 4f)
                + (LOGO_SIZE / 2f)
                + DEFAULT_MARGIN_HALF;
        // Because TITLE_PAINT is right-aligned, this x is where the title ends, 15 points in from
        // the canvas's right edge.
        final float titleRight = mPageCanvasWidth
                - DEFAULT_MARGIN_HALF;

        TextPaint mTextPaint = new TextPaint(TITLE_PAINT);
        // The room left beside the logo is the canvas width minus 139 points. On a 576-point
        // canvas, the title is cut to 437 points.
        final CharSequence titleEllipsized =
                TextUtils.ellipsize(title,
                                    mTextPaint,
                                    mPageCanvasWidth
                                            - ((3 * DEFAULT_MARGIN_HALF)
                                            + LOGO_SIZE
                                            + DEFAULT_MARGIN),
                                    TextUtils.TruncateAt.END);
        canvas.drawText(titleEllipsized.toString(), titleRight, titleBaseLine, TITLE_PAINT);
    }

    /**
     * Draws the shopping list items in a single page.
     *
     * @param canvas               reference to the pdf document canvas
     * @param verticalColumnNumber the index of the page to print
     */
    private void drawPageItems(final Canvas canvas,
                               final int verticalColumnNumber) {
        // Loop over each column (horizontal portion) of the page
        for (int horizontalColumnNumber = 0;
             horizontalColumnNumber < mCols;
             horizontalColumnNumber++) {
            // Loop over each item in the column
            final int startIndex =
                    (mItemsPerCol * horizontalColumnNumber)
                            + (mItemsPerPage * verticalColumnNumber);
            // Items fill a column top to bottom, then the next column, then the next page. With 22
            // per column and 2 columns, column 1 of page 1 starts at 22 + 44 = 66.
            final int endIndex = startIndex + mItemsPerCol;
            for (int j = startIndex; j < endIndex; j++) {
                // Save and restore keep each row's translation absolute instead of adding to the
                // previous row's.
                canvas.save();
                // Move canvas to the appropriate location
                canvas.translate((horizontalColumnNumber
                                          * (mContentAreaWidth + DEFAULT_MARGIN)
                                          + DEFAULT_MARGIN_HALF),
                                 (mHeaderHeight + (DEFAULT_ITEM_HEIGHT * (j - startIndex))));

                // If this is a valid list item, draw the item. Otherwise, draw an empty row
                // where the user can write a short note about the item.
                if (j < mItems.size()) {
                    final PrintItem item = mItems.get(j);
                    drawCheckbox(canvas, item.isChecked());
                    drawItem(canvas, item);
                } else {
                    drawCheckbox(canvas, false);
                    drawLineItem(canvas);
                }
                canvas.restore();
            }
        }
    }

    /**
     * Print the checkbox for the shopping list item. Also handles drawing the checkmark in the
     * checkbox if the item is checked.
     *
     * @param canvas  reference to the pdf document canvas
     * @param checked the flag to indicate if the checkbox should be checked or not
     */
    private void drawCheckbox(final Canvas canvas, final boolean checked) {
        // Draw the square for the checkbox
        canvas.drawRect(0,
                        DEFAULT_CHECKBOX_HEIGHT_HALF,
                        DEFAULT_CHECKBOX_HEIGHT,
                        DEFAULT_CHECKBOX_HEIGHT + DEFAULT_CHECKBOX_HEIGHT_HALF,
                        CHECKBOX_PAINT_STROKE);

        // Draw the check mark for checked items
        if (checked) {
            // The path sits at the row's origin, like the square it marks.
            canvas.drawPath(CHECK_PATH, CHECK_PAINT_STROKE);
        }
    }

    /**
     * Prints a shopping list item, including the title of the item and the following
     * optional pieces of information: quantity and location.
     *
     * @param canvas reference to the pdf document canvas
     * @param item   reference to the item being printed
     */
    private void drawItem(final Canvas canvas,
                          final PrintItem item) {
        // Text starts 20 points in, clear of the 10-point checkbox, and may use the column width
        // minus 20.
        final float itemTextIndent = (DEFAULT_CHECKBOX_HEIGHT * 2);
        final float itemTextMaxWidth = mContentAreaWidth - DEFAULT_CHECKBOX_HEIGHT - DEFAULT_CHECKBOX_HEIGHT;
        // The title sits 5 points above the line drawn for blank rows, leaving room for the
        // location line below.
        final float titleBaseLine =
                (ITEM_PAINT.descent() / 2f)
                        + DEFAULT_ITEM_HEIGHT_HALF
                        + (ITEM_PAINT.getTextSize() / 4f)
                        - (DEFAULT_MARGIN_HALF / 3f);

        // Draw the title of the item
        TextPaint itemTextPaint = new TextPaint(ITEM_PAINT);
        final CharSequence itemTextEllipsized = TextUtils.ellipsize(item.getPrintTitle(),
                                                                    itemTextPaint,
                                                                    itemTextMaxWidth,
                                                                    TextUtils.TruncateAt.END);
        canvas.drawText(itemTextEllipsized.toString(),
                        itemTextIndent,
                        titleBaseLine,
                        ITEM_PAINT);

        // If either the quantity or the location are available for the item, print the location /
        // quantity line underneath the item name.
        if (item.hasPrintAisle() || item.getPrintQuantity() > 1) {
            // Determine the quantity text to print, or print a blank string if the quantity is one
            // or less
            final CharSequence quantityString;
            // Quantities of one, zero or less are not printed.
            if (item.getPrintQuantity() > 1) {
                // Print the quantity
                quantityString = "Qty: " + item.getPrintQuantity();
            } else {
                // Do not print the quantity, as it is just one item
                quantityString = "";
            }

            // If the item has location information available, print the location along with the
            // quantity if the quantity is available as well.
            final CharSequence quantityAndAislequantityAndAisle;
            // This shows the aisle alone, or "aisle, Qty: N" when the quantity is above one.
            // Either form is cut to the same width as the title.
            if (item.hasPrintAisle()) {
                if (quantityString.length() == 0) {
                    quantityAndAislequantityAndAisle = TextUtils.ellipsize(item.getPrintAisle(),
                                                                           itemTextPaint,
                                                                           itemTextMaxWidth,
                                                                           TextUtils.TruncateAt.END);
                } else {
                    quantityAndAislequantityAndAisle = TextUtils.ellipsize(
                            item.getPrintAisle() + ", " + quantityString,
                            itemTextPaint,
                            itemTextMaxWidth,
                            TextUtils.TruncateAt.END);
                }
            } else {
                // No location information available, just print the quantity
                quantityAndAislequantityAndAisle =
                        TextUtils.ellipsize(quantityString,
                                            itemTextPaint,
                                            itemTextMaxWidth,
                                            TextUtils.TruncateAt.END);

            }

            // Calculate the position to print the quantity / location information
            final float locationBaseLine =
                    (ITEM_PAINT.descent() / 2f)
                            + DEFAULT_ITEM_HEIGHT_HALF
                            + (ITEM_PAINT.getTextSize() / 4f)
                            + ITEM_PAINT.descent()
                            + DEFAULT_CHECKBOX_HEIGHT_HALF;

            // Draw the location / quantity information.
            canvas.drawText(quantityAndAislequantityAndAisle.toString(),
                            itemTextIndent,
                            locationBaseLine,
                            LOCATION_PAINT);
        }
    }

    /**
     * Draw an empty item row in which the user can make a short hand note about the item.
     *
     * @param canvas reference to the pdf document canvas
     */
    private void drawLineItem(Canvas canvas) {
        // Blank rows use the same horizontal span as item text, so they line up with printed ones.
        // The y matches the title baseline without its 5-point lift.
        final float xLeft = (DEFAULT_CHECKBOX_HEIGHT * 2);
        final float xRight = mContentAreaWidth - DEFAULT_CHECKBOX_HEIGHT - DEFAULT_CHECKBOX_HEIGHT;
        final float y =
                (ITEM_PAINT.descent() / 2f)
                        + DEFAULT_ITEM_HEIGHT_HALF
                        + (ITEM_PAINT.getTextSize() / 4f);
        canvas.drawLine(xLeft, y, xRight, y, LINE_PAINT);
    }

    /**
     * Calculate the item layout information based on the printable area.
     */
    private void calcLayoutSizes() {
        // Calculate the number of columns of items that can be printed on the page (216 points,
        // three inches, per column). If the visible page is too small, default to zero columns.
        mCols = (int) (mPageCanvasWidth / 216f);
        // With less than 216 points of usable width no grid is drawn. The other layout fields keep
        // their values from any earlier layout.
        if (mCols == 0) {
            mTotalPages = 0;
            return;
        }

        // Print a header on each page
        mHeaderHeight = DEFAULT_MARGIN + LOGO_SIZE;

        // Width of each column of items (excluding margins)
        mContentAreaWidth =
                (mPageCanvasWidth - DEFAULT_MARGIN - ((mCols - 1) * (DEFAULT_MARGIN)))
                        / mCols;

        // Number of items per column, and number of items per page
        mItemsPerCol = (int) ((mPageCanvasHeight - mHeaderHeight) / DEFAULT_ITEM_HEIGHT);
        // For a 576 × 756 canvas: 2 columns of (576 − 30 − 30) / 2 = 258 points, (756 − 94) / 30 =
        // 22 rows, and 44 items per page, so 45 items need 2 pages.
        mItemsPerPage = mItemsPerCol * mCols;

        // Number of pages required to print all of the items.
        mTotalPages = (int) Math.ceil(mItems.size() / (float) mItemsPerPage);
    }
}
