/*
 * Collects a challenge's subject, summary, description and cover image, mirroring each one into
 * local fields from both the view model's live data and the input views' validate callbacks.
 * Assigning the subject or summary re-runs the next-button check, while the next click shows an
 * alert if any of the three texts is blank. A subject placeholder is fetched over the network on
 * resume while the subject input is empty. The cover image comes from a gallery activity started
 * through a result launcher registered in onViewCreated, and goNext copies every non-null field
 * back to the view model.
 */
package app.challenge.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengePlaceHolder
import com.lorrario.rundayfree.common.util.AppUtils
import com.lorrario.rundayfree.common.util.FileUtil
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.common.util.TextUtil
import com.lorrario.rundayfree.ui.app.record.image.gallery.view.activity.ImageGalleryActivity
import com.lorrario.rundayfree.ui.common.view.component.PhotoView
import com.lorrario.rundayfree.ui.common.view.component.UserInputView
import app.binding.ChallengeSetInfoBinding
import app.network.CommunityApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date
import kotlin.properties.Delegates

/**
 * Challenge creation step for the subject, summary, description and cover image.
 */
class CrewEditFragment : ChallengeCreateBaseFragment() {

    /**
     * Creates the fragment with no arguments; its state comes from the view model and user input.
     */
    companion object Factory {
        fun newInstance(): CrewEditFragment = CrewEditFragment()
    }

    // Subject and summary changes refresh the next button's state.
    private var inputSubject: String? by Delegates.observable(null) {
        _, _, _ ->
        refreshNextButtonState()
    }

    /**
     * Like inputSubject, every assignment triggers refreshNextButtonState, even one with the same
     * value or one made by the view model observer.
     */
    private var inputSummary: String? by Delegates.observable(null) {
        _, _, _ ->
        refreshNextButtonState()
    }

    /**
     * Treats null as blank, so nullable fields need no separate null test.
     */
    private val isBlankInput: (String?) -> Boolean = { input -> input == null || TextUtil.isBlank(input) }

    /**
     * Not observable, so description changes do not refresh the next button; it is checked only on
     * click through hasMissingInput.
     */
    private var description: String? = null
    /**
     * Holds the picked image path, or an empty string after the image is cleared; goNext sends
     * that empty string to the view model too.
     */
    private var coverImgPath: String? = null

    private var displayMetrics: DisplayMetrics? = null

    private lateinit var binding: ChallengeSetInfoBinding

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * The metrics are read here, before onViewCreated runs, so bindCoverImage can use them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChallengeSetInfoBinding.inflate(inflater, container, false)
        displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)

        return binding.root
    }

    /**
     * Runs on every resume, so returning from the gallery also requests the placeholder while the
     * subject is still empty.
     */
    override fun onResume() {
        super.onResume()
        if (binding.vSubject.userInput.isEmpty()) {
            requestPlaceholder()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindSubjectField()
        bindSummaryField()
        bindDescriptionField()
        bindCoverImage()
        bindActionButton()

        // registerForActivityResult must be called before the fragment reaches STARTED;
        // onViewCreated comes before onStart, so this is in time.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val receivedPath = data?.getStringExtra("extra_change_profile_image_path")

                // A missing or empty path leaves the current image and coverImgPath unchanged.
                if (!TextUtil.isNullOrEmpty(receivedPath)) {
                    val orientedBitmap = FileUtil.loadOrientedBitmap(receivedPath)
                    binding.pvCoverImg.setImgPhoto(orientedBitmap)
                    coverImgPath = receivedPath
                    updateCoverVisibility(true)
                }
            }
        }
    }

    override fun isNextEnabled(): Boolean {
        val subject = inputSubject
        val summary = inputSummary
        return subject != null && !subject.isBlank() && summary != null && !summary.isBlank()
    }

    /**
     * Null fields are skipped, so a value never set keeps whatever the view model already holds.
     */
    override fun goNext() {
        inputSubject?.let { viewModel.updateSubject(it) }
        inputSummary?.let { viewModel.updateSummary(it) }
        description?.let { viewModel.updateDescription(it) }
        coverImgPath?.let { viewModel.updateCoverImgPath(it) }
    }

    /**
     * View-model values are pushed into the input view, and typed values come back through
     * onInputValidated, so inputSubject follows whichever changed last.
     */
    private fun bindSubjectField() {
        // The observer lifetime follows this fragment's view.
        viewModel.subject.observe(viewLifecycleOwner) { title ->
            inputSubject = title
            binding.vSubject.setValue(title)
        }

        binding.vSubject.validateListener = object : UserInputView.ValidateListener {
            override fun onInputValidated(code: Int, inputData: String) {
                inputSubject = inputData
            }

            // Returns 0 for every input; blank checks happen in isNextEnabled and hasMissingInput
            // instead.
            override fun validateInput(inputData: String): Int {
                return 0
            }
        }
    }

    /**
     * Same two-way wiring as bindSubjectField, for inputSummary and vSummary.
     */
    private fun bindSummaryField() {
        viewModel.summary.observe(viewLifecycleOwner) { goalSummary ->
            inputSummary = goalSummary
            binding.vSummary.setValue(goalSummary)
        }

        binding.vSummary.validateListener = object : UserInputView.ValidateListener {
            override fun onInputValidated(code: Int, inputData: String) {
                inputSummary = inputData
            }

            override fun validateInput(inputData: String): Int {
                return 0
            }
        }
    }

    private fun bindDescriptionField() {
        viewModel.description.observe(viewLifecycleOwner) { goalDescription ->
            description = goalDescription
            binding.vDescription.setValue(goalDescription)
        }

        binding.vDescription.validateListener = object : UserInputView.ValidateListener {
            override fun onInputValidated(code: Int, inputData: String) {
                description = inputData
            }

            override fun validateInput(inputData: String): Int {
                return 0
            }
        }
    }

    private fun bindCoverImage() {
        // Sets the cover area height to the screen height divided by 5.2, so a height of 2080 px
        // gives 400 px. Any exception is reported to Crashlytics, and the layout params are then
        // left as they were.
        try {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (displayMetrics!!.heightPixels / 5.2).toInt()
            )
            binding.vgCoverImg.layoutParams = layoutParams
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Reacts only to blank paths, clearing the image and showing the empty cover area;
        // non-blank paths from the view model do not load an image here.
        viewModel.coverImgPath.observe(viewLifecycleOwner) { imgPath ->
            if (imgPath.isBlank()) {
                binding.pvCoverImg.setImgPhoto(null as Bitmap?)
                coverImgPath = ""
                updateCoverVisibility(false)
            }
        }

        // A tap on the empty cover area and a tap on the photo open the same picker dialog; cancel
        // clears the image.
        binding.rlNoneCoverImg.setOnClickListener { showChangeProfileDialog() }

        binding.pvCoverImg.setPhotoListener(object : PhotoView.PhotoListener {
            override fun onPhotoClick() {
                showChangeProfileDialog()
            }

            override fun onCancelClick() {
                binding.pvCoverImg.setImgPhoto(null as Bitmap?)
                coverImgPath = ""
                updateCoverVisibility(false)
            }
        })
    }

    private fun bindActionButton() {
        btnNext.text = getFragmentText(85)
        btnNext.setOnClickListener {
            // The click checks hasMissingInput, which also requires a description, before handing
            // off to handleNext.
            if (hasMissingInput()) {
                showAlertDialog()
            } else {
                handleNext()
            }
        }
    }

    /**
     * Sends the user's uid, accessToken and lSeq together with the current time formatted by
     * AppUtils.formatDateTime.
     */
    private fun requestPlaceholder() {
        CommunityApiClient
            .create(challengeActivity)
            .getChallengePlaceholder(
                user.uid,
                user.accessToken,
                user.lSeq,
                AppUtils.formatDateTime(Date()),
                object : Callback<ResChallengePlaceHolder> {
                    override fun onResponse(call: Call<ResChallengePlaceHolder>, response: Response<ResChallengePlaceHolder>) {
                        if (response.body()?.isSuccess == true) {
                            val placeholder = response.body()?.placeholder

                            // Checks emptiness again because the user may have typed while the
                            // request was in flight; the placeholder sets only defaultString, not
                            // inputSubject.
                            if (placeholder != null && binding.vSubject.userInput.isEmpty()) {
                                binding.vSubject.defaultString = placeholder
                            }
                        }
                    }

                    // The safe call skips the dialog when challengeActivity is null.
                    override fun onFailure(call: Call<ResChallengePlaceHolder>, t: Throwable) {
                        challengeActivity?.notConnectDialog()
                    }
                })
    }

    private fun showAlertDialog() {
        // Skips the dialog when the fragment is not added to an activity.
        if (!isAdded) return

        dialogFactory
            .createDialog(1086)
            .show()
    }

    private fun showChangeProfileDialog() {
        if (!isAdded) return

        dialogFactory.showChangeProfileImage(requireContext()) { _, which ->
            when (which) {
                // Choice 0 clears the bitmap and empties coverImgPath.
                0 -> {
                    binding.pvCoverImg.setImgPhoto(null as Bitmap?)
                    coverImgPath = ""
                    updateCoverVisibility(true)
                }

                // Choice 1 opens ImageGalleryActivity with the CREW_PROFILE ordinal, and the
                // picked path comes back through resultLauncher.
                1 -> {
                    val intent = Intent(activity, ImageGalleryActivity::class.java)
                    intent.putExtra(
                        "extra_select_type",
                        ImageGalleryActivity.ESelectType.CREW_PROFILE.ordinal
                    )
                    resultLauncher.launch(intent)
                }
            }
        }
    }

    /**
     * Keeps exactly one of the photo view and the empty cover area visible.
     */
    private fun updateCoverVisibility(visible: Boolean) {
        binding.pvCoverImg.visibility = if (visible) View.VISIBLE else View.GONE
        binding.rlNoneCoverImg.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * Unlike isNextEnabled, this also requires a description and uses TextUtil.isBlank.
     */
    private fun hasMissingInput(): Boolean =
        isBlankInput(inputSubject) || isBlankInput(inputSummary) || isBlankInput(description)

}
