/*
 * Marker interface checked by Plan.isWalkingPlan; NiceWalking implements it.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise

interface WalkingPlan
