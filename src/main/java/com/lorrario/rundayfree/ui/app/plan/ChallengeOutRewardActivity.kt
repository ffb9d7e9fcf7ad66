/*
 * Shows one reward item passed in as a JSON string extra under "extra_out_reward_item". Gson turns
 * it into an OutRewardObject, whose title and explanation fill two text views and whose link loads
 * in a web view. A system back press first steps back through the web view's history. When there
 * is no history left, or when the on-screen back button is tapped, a confirmation dialog opens,
 * and only its positive button finishes the activity.
 */
package com.lorrario.rundayfree.ui.app.plan

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import app.binding.ChallengeOutRewardBinding
import com.google.gson.reflect.TypeToken
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.OutRewardObject
import com.lorrario.rundayfree.common.util.createGson
import com.lorrario.rundayfree.ui.app.BaseActivity

class ChallengeOutRewardActivity : BaseActivity() {

    companion object;

    private lateinit var binding: ChallengeOutRewardBinding

    private lateinit var outRewardObject: OutRewardObject

    /**
     * The callback is enabled from the start (true), so once registered it handles every system
     * back press. Each press steps back one page until canGoBack() is false, and only then shows
     * the exit dialog.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                showExitDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChallengeOutRewardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent != null) {
            // The anonymous TypeToken subclass supplies the full Type for Gson. This assignment
            // has to finish before setupViews(), because setupViews reads outRewardObject right
            // away.
            outRewardObject = createGson().fromJson(intent.getStringExtra("extra_out_reward_item"),
                object : TypeToken<OutRewardObject>() {}.type)
        }

        setupViews()
    }

    private fun setupViews() {
        binding.titleText.text = outRewardObject.title
        binding.explanationText.text = outRewardObject.explanation
        binding.webView.loadUrl(outRewardObject.link)
        binding.backButton.setOnClickListener(::onCloseClick)

        // Passing the activity as LifecycleOwner ties the callback to this activity's lifecycle,
        // so it is dropped when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    private fun onCloseClick(view: View) {
        showExitDialog()
    }

    /**
     * The dialog content comes from popupManager.getObj(1299). Only onPositive closes the screen;
     * onNegative adds nothing to the default behaviour, so the user stays on the page.
     */
    private fun showExitDialog() {
        popupManager.createDialog(
            popupManager.getObj(1299),
            object : MaterialDialog.ButtonCallback() {
                override fun onPositive(dialog: AlertDialog) {
                    super.onPositive(dialog)
                    finish()
                }

                override fun onNegative(dialog: AlertDialog) {
                    super.onNegative(dialog)
                }
            }).show()
    }

}
