/*
 * Contract for a settings section: a title and an adapter holding its rows.
 */
package app.settings

import app.settings.ui.SettingAdapter

interface SettingsProvider {
    fun getTitle(): String
    fun createSettingAdapter(): SettingAdapter
}
