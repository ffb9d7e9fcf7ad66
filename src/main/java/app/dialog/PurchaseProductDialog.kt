/*
 * Shows a full-screen purchase offer dialog whose background image, title, content, button label
 * and price travel as fragment arguments. A caller builds it with newInstance from a
 * PurchaseProductDialogData, then registers a click callback through setOnButtonClickListener.
 * onCreate reads the strings and puts the price into the content, and onViewCreated binds them and
 * loads the image with Glide. The binding and the listener live only between view creation and
 * onDestroyView, so the callback has to be set again if a new view is created.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.AdRemoveViewBinding
import util.setOnClick
import com.bumptech.glide.Glide
import com.lorrario.rundayfree.R

class PurchaseProductDialog : DialogFragment() {

    companion object {
        /**
         * Packs every data field into the arguments bundle so the values come back with the
         * fragment when it is recreated; the click listener is not part of the bundle.
         */
        fun newInstance(purchaseProductDialogData: PurchaseProductDialogData) = PurchaseProductDialog().apply {
            arguments = Bundle().apply {
                putByteArray(KEY_BG_IMAGE, purchaseProductDialogData.bgImageByteArray)
                putString(KEY_TITLE, purchaseProductDialogData.title)
                putString(KEY_CONTENT, purchaseProductDialogData.content)
                putString(KEY_BTN_TEXT, purchaseProductDialogData.buttonText)
                putString(KEY_PRICE, purchaseProductDialogData.formattedPrice)
            }
        }

        private const val KEY_BG_IMAGE = "key_bg_image"
        private const val KEY_TITLE = "key_title"
        private const val KEY_CONTENT = "key_content"
        private const val KEY_BTN_TEXT = "key_btn_text"
        private const val KEY_PRICE = "key_price"
    }

    private var _binding: AdRemoveViewBinding? = null
    /**
     * Non-null accessor that throws if it is read before onCreateView or after onDestroyView,
     * while _binding is null.
     */
    val binding: AdRemoveViewBinding get() = _binding!!

    private var title = ""
    private var content = ""
    private var buttonText = ""
    /**
     * Held only in memory, so a fragment recreated by the system has no listener until a caller
     * sets one again.
     */
    private var buttonClickListener: (() -> Unit)? = null

    fun setOnButtonClickListener(onButtonClickListener: () -> Unit) {
        buttonClickListener = onButtonClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because setStyle only takes effect before the dialog is
        // created.
        setStyle(STYLE_NO_TITLE, R.style.FullscreenDialog)

        arguments?.let {
            // Missing keys fall back to empty strings, so absent arguments show blank text rather
            // than failing.
            title = it.getString(KEY_TITLE, "")
            content = it.getString(KEY_CONTENT, "")
            buttonText = it.getString(KEY_BTN_TEXT, "")
            // For example, content "Only {38} today" with price "1.99" becomes "Only 1.99 today".
            // Every occurrence is replaced, and an empty price simply removes the placeholder.
            val price = it.getString(KEY_PRICE, "")
            // The content text carries a "{38}" placeholder for the price
            content = content.replace("{38}", price)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = AdRemoveViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Clearing the listener here releases the caller's lambda together with the view; nothing
        // restores it when a later view is created.
        buttonClickListener = null
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog and its window exist by then.
        dialog?.window?.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When no image bytes were passed, Glide gets a null model and shows the placeholder
        // drawable instead.
        Glide.with(binding.ivBg)
            .load(arguments?.getByteArray(KEY_BG_IMAGE))
            .placeholder(R.drawable.img_remove_ad)
            .centerCrop()
            .into(binding.ivBg)

        binding.tvTitle.text = title
        binding.tvContent.text = content
        binding.btRemoveAd.text = buttonText
        // The click only forwards to the registered callback; the dialog stays open unless the
        // caller dismisses it.
        binding.btRemoveAd.setOnClick {
            buttonClickListener?.invoke()
        }
        binding.ivClose.setOnClick {
            dismiss()
        }
    }

    /**
     * equals and hashCode are overridden because the generated data-class versions compare the
     * array by reference; these compare its bytes.
     */
    data class PurchaseProductDialogData(
        val bgImageByteArray: ByteArray?,
        val title: String,
        val content: String,
        val buttonText: String,
        val formattedPrice: String,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PurchaseProductDialogData

            // Two null images count as equal, while one null and one non-null image do not.
            if (bgImageByteArray != null) {
                if (other.bgImageByteArray == null) return false
                if (!bgImageByteArray.contentEquals(other.bgImageByteArray)) return false
            } else if (other.bgImageByteArray != null) return false
            if (title != other.title) return false
            if (content != other.content) return false
            if (buttonText != other.buttonText) return false
            if (formattedPrice != other.formattedPrice) return false

            return true
        }

        override fun hashCode(): Int {
            // A null image hashes to 0, and each string field is folded in with the factor 31,
            // covering the same fields that equals compares.
            var result = bgImageByteArray?.contentHashCode() ?: 0
            result = 31 * result + title.hashCode()
            result = 31 * result + content.hashCode()
            result = 31 * result + buttonText.hashCode()
            result = 31 * result + formattedPrice.hashCode()
            return result
        }
    }
}
