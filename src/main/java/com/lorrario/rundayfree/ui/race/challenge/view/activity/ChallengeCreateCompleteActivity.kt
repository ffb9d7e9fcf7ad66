/*
 * Shows the outcome of a challenge creation, taking two guide texts and the new challenge id from
 * intent extras set by ChallengeCreateActivity. The close icon opens ChallengeDetailActivity for
 * that id and finishes. The complete button opens FriendNewActivity in invite mode through an
 * activity-result launcher, and only a RESULT_OK return leads on to the same detail screen. Back
 * simply finishes.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts

import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity
import com.lorrario.rundayfree.ui.main.friend.view.activity.FriendNewActivity
import com.lorrario.rundayfree.util.LogUtil

class ChallengeCreateCompleteActivity : BaseActivity() {

    /**
     * Holds the id from the extra, or -1 when the extra is missing; it is 0 only before initViews
     * runs.
     */
    private var challengeId = 0

    override fun setLayout() = R.layout.challenge_create_complete_act
    override fun useTopBar() = false
    override fun setData() {}
    override fun useActivityStack() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackButton(false)
        initViews()
    }

    override fun onBackPressed() {
        finish()
    }


    private fun initViews() {

        val tvGuide1 = findViewById<TextView>(R.id.tvGuide1)
        val tvGuide2 = findViewById<TextView>(R.id.tvGuide2)

        val message1 = intent.getStringExtra("extra_category_guide_message_1")
        val message2 = intent.getStringExtra("extra_category_guide_message_2")

        challengeId = intent.getIntExtra("extra_challenge_id", -1)

        tvGuide1.text = message1
        tvGuide2.text = message2

        setupCloseButton()
        setupCompleteButton()
    }

    private fun setupCloseButton() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            openChallengeDetail()
        }
    }

    private fun setupCompleteButton() {
        findViewById<TextView>(R.id.tvChallengeCreateComplete).setOnClickListener {
            moveToFriendList(challengeId)
        }
    }

    private fun moveToFriendList(challengeId: Int) {
        LogUtil.debug("moveFriendList : $challengeId")

        // An id of 0 or less, such as the -1 default, does nothing, so the button only works with
        // a positive id.
        if (challengeId > 0) {

            val intent = Intent(this, FriendNewActivity::class.java).apply {
                putExtra("extra_ucc_invite", true)
                putExtra("extra_is_invite", true)
                putExtra("extra_challenge_id", challengeId)
            }

            friendLauncher.launch(intent)
        }
    }

    private fun openChallengeDetail() {
        val intent = Intent(activity, ChallengeDetailActivity::class.java)
        intent.putExtra("extra_challenge_id", challengeId)

        startActivity(intent)
        // Finishing removes this screen, so back from the detail screen does not return here.
        finish()
    }

    /**
     * Registered in a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires; any result other than RESULT_OK leaves the user on this
     * screen.
     */
    private val friendLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            openChallengeDetail()
        }
    }

    companion object
}
