/*
 * Returns the activity's own ViewModelStore, where its view models are kept.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public fun ComponentActivity.defaultViewModelStore2(): ViewModelStore
  = this.viewModelStore
