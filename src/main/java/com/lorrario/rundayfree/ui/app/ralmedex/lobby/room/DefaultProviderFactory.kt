/*
 * Gives the activity's default ViewModelProvider factory through an extension function.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public fun ComponentActivity.defaultProviderFactory(): ViewModelProvider.Factory = this.defaultViewModelProviderFactory
