/*
 * Marker interface with no members, so it declares no behaviour of its own.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise

interface CoachingPlan
