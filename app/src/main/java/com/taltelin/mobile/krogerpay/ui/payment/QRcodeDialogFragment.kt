/*
 * Shows a QR code bitmap full screen in a frameless dialog that closes when tapped. The bitmap
 * must be passed through newInstance, which stores it in the arguments; onCreate reads it back and
 * onViewCreated puts it into the image view. onStart stretches the dialog window to fill the
 * screen once it exists.
 */
package com.taltelin.mobile.krogerpay.ui.payment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractDialogFragment

class QRcodeDialogFragment : AbstractDialogFragment() {

    var qrBitMap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are required here, so creating the fragment without newInstance throws;
        // reading them in onCreate also restores the bitmap after recreation. The style must be
        // set before the dialog is built.
        qrBitMap = arguments!!.getParcelable(QRCODE_KEY)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.taltelin_pay_qr_dialog, container, false)
        // A tap anywhere on the root view dismisses the dialog.
        rootView.setOnClickListener {
            dismiss()
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.taltelin_pay_qr_image_only).apply {
            setImageBitmap(qrBitMap)
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is only available once the dialog has been created, so the full-screen size
        // is applied here rather than in onCreateView.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
    }

    /**
     * Both analytics names are null for this dialog.
     */
    override fun getAnalyticsFeatureName(): String? = null

    override fun getAnalyticsPageName(): String? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val QRCODE_KEY = "QRCODE"

        @JvmStatic
        fun newInstance(qrCode: Bitmap) =
            QRcodeDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(QRCODE_KEY, qrCode)
                }
            }
    }
}
