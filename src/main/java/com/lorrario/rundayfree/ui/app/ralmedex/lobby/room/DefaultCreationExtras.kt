/*
 * Returns the producer's creation extras, or the activity's default view-model creation extras
 * when no producer is given.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public fun ComponentActivity.defaultCreationExtras(extrasProducer: (() -> CreationExtras)?): CreationExtras
  = extrasProducer?.invoke() ?: this.defaultViewModelCreationExtras
