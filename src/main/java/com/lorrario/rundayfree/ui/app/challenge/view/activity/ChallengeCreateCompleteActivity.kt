/*
 * Shows the screen that follows challenge creation, filling two guide texts and the challenge id
 * from the launching intent. The close button opens the challenge detail screen. The other button
 * opens the friend invite screen, and the detail screen follows only if that returns RESULT_OK.
 * Every path to the detail screen finishes this activity, while back simply finishes it.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendNewActivity
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity

/**
 * 챌린지 생성이 끝났을 때 보여주는 액티비티.
 */
class ChallengeCreateCompleteActivity : BaseActivity() {

    /**
     * Stays -1 when the intent lacks the id, and openFriendInvite treats that as no challenge.
     */
    private var challengeId = 0

    /**
     * 친구 초대 화면에서 정상적으로 돌아오면 챌린지 상세 화면으로 이동하도록 등록 합니다.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Any other result, such as a cancel, leaves the user on this screen.
            navigateToChallengeDetail()
        }
    }

    override fun useTopBar(): Boolean {
        return false
    }

    override fun setLayout(): Int {
        return R.layout.challenge_create_complete_act
    }

    override fun useActivityStack(): Activity {
        return this
    }

    override fun setData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackButton(false)
        initViews()
    }

    /**
     * Back finishes the activity without opening the detail screen.
     */
    override fun onBackPressedCallback() {
        finish()
    }

    private fun initViews() {
        val tvGuide1 = findViewById<TextView>(R.id.tvGuide1)!!
        val tvGuide2 = findViewById<TextView>(R.id.tvGuide2)!!

        val guideMessage1 = intent.getStringExtra("extra_category_guide_message_1")
        val guideMessage2 = intent.getStringExtra("extra_category_guide_message_2")
        challengeId = intent.getIntExtra("extra_challenge_id", -1)

        tvGuide1.text = guideMessage1
        tvGuide2.text = guideMessage2

        bindCloseButton()
        bindCreateButton()
    }

    private fun navigateToChallengeDetail() {
        // Passes on the same id this screen received from its intent.
        val intent = Intent(activity, ChallengeDetailActivity::class.java).apply {
            putExtra("extra_challenge_id", challengeId)
        }

        startActivity(intent)
        finish()
    }


    private fun openFriendInvite(challengeID: Int) {

        // An id of 0 or less, including the -1 default, makes the button do nothing.
        if (challengeID > 0) {
            val intent = Intent(this, FriendNewActivity::class.java).apply {
                putExtra("extra_ucc_invite", true)
                putExtra("extra_is_invite", true)
                putExtra("extra_challenge_id", challengeID)
            }
            resultLauncher.launch(intent)
        }
    }

    private fun bindCloseButton() {
        findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener { view: View ->
            onCloseClicked(view)
        }
    }

    private fun onCloseClicked(view: View) {
        navigateToChallengeDetail()
    }

    private fun bindCreateButton() {
        findViewById<TextView>(R.id.tvChallengeCreateComplete)!!.setOnClickListener { view: View ->
            onCreateClicked(view)
        }
    }

    private fun onCreateClicked(view: View) {
        openFriendInvite(challengeId)
    }

    companion object { }
}
