/*
 * Shows one text view that mirrors the text LiveData of FeedViewModel. It asks for the app bar and
 * status bar to be shown and the bottom bar to be hidden.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lorrario.rundayfree.ui.app.BaseFragment
import app.binding.FragmentLobbyFeedBinding
import viewmodel.FeedViewModel

class FeedFragment : BaseFragment() {

    private var binding: FragmentLobbyFeedBinding? = null
    private val requireBinding get() = requireNotNull(binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Scoped to this fragment, so the same view model survives configuration changes.
        val viewModel = ViewModelProvider(this)[FeedViewModel::class.java]

        binding = FragmentLobbyFeedBinding.inflate(inflater, container, false)
        val root = requireBinding.root

        val textHome: TextView = requireBinding.textHome
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // updates never reach a released binding.
        viewModel.text.observe(viewLifecycleOwner) { it -> textHome.text = it }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the old view be collected; requireBinding throws until the
        // next onCreateView.
        binding = null
    }

    override fun isBottomBarVisible() = false
    override fun isAppBarVisible() = true
    override fun isStatusBarVisible() = true

    override fun usesAsyncLoad() = true
    override fun loadData() {

    }
}
