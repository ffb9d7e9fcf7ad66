/*
 * Builds the season lobby screen: it inflates the layout, binds textHome to the view model's text
 * LiveData and clears the binding in onDestroyView. App bar and status bar stay visible, the
 * bottom bar is hidden, and loadData and initViews are empty.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.season

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lorrario.rundayfree.ui.app.BaseFragment
import app.binding.FragmentLobbySeasonBinding
import seasonviewmodel.SeasonViewModel

class SeasonFragment : BaseFragment() {
    private var binding: FragmentLobbySeasonBinding? = null
    private val _binding get() = binding!!

    override fun isAppBarVisible(): Boolean = true

    override fun isBottomBarVisible(): Boolean = false

    override fun isStatusBarVisible(): Boolean = true

    override fun usesAsyncLoad(): Boolean = true

    override fun loadData() {
        /* No-op. */
    }

    override fun initViews(
        view: View?,
        savedInstanceState: Bundle?,
    ) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Scoped to this fragment, so the same instance survives configuration changes.
        val viewModel: SeasonViewModel = ViewModelProvider(this)[SeasonViewModel::class.java]

        binding = FragmentLobbySeasonBinding.inflate(inflater, container, false)
        return _binding.root.apply {
            val textView: TextView = _binding.textHome
            // The observer is removed with the view lifecycle, so it never writes to a released
            // view.
            viewModel.text.observe(viewLifecycleOwner) {
                textView.text = it
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Avoids holding on to the destroyed view.
        binding = null
    }
}
