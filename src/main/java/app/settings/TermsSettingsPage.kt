/*
 * Builds the terms section of the settings screen as three text rows and opens the matching
 * document in a web view when one is clicked. Each row key comes from a string resource that the
 * click listener compares against, so createItems and the listener must use the same resource for
 * a row. A click logs an analytics event and resolves the title. It also turns a URL template into
 * a URL through AppConfig.replaceLangTag. The result goes to PopupManager.showWebView.
 */
package app.settings

import android.app.Dialog
import android.content.Context
import analytics.Analytics
import app.prefs.AppConfig
import app.settings.listener.SettingActionListener
import setting.SettingItem
import app.settings.ui.SettingAdapter
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.common.util.getLocalizedText

class TermsSettingsPage(private val context: Context, private val popupManager: PopupManager) : SettingsProvider {

    private fun showWebView(title: String, url: String) {
        // Localized text 1 is passed along as the third argument. The trailing lambda receives the
        // shown dialog and only dismisses it.
        popupManager.showWebView(title, url, context.getLocalizedText(1)) { dialog -> dismissDialog(dialog) }
    }

    private fun dismissDialog(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun createSettingAdapter(): SettingAdapter {
        return SettingAdapter(context, createItems()).apply {
            setListener(object : SettingActionListener {
                override fun onItemClick(key: String) {
                    // The branches run the same three steps: log an event, take the title from the
                    // same localized id used for the row label, and build the URL from a {Lang}
                    // template. A key that matches none of them is ignored.
                    if (key == context.getString(R.string.setting_term_service)) {
                        Analytics.logEvent("버튼선택", "설정_서비스이용약관")

                        val title: String = context.getLocalizedText(514) // 서비스 이용약관
                        // The {Lang} token stays literal here. The template goes to
                        // replaceLangTag together with the context instead of being opened as
                        // is.
                        val url: String = AppConfig.replaceLangTag(context, "http://popup.service.example/terms/standardterms_{Lang}.html") // 서비스 이용약관 표준안
                        showWebView(title, url)
                    } else if (key == context.getString(R.string.setting_term_private)) {
                        Analytics.logEvent("버튼선택", "설정_개인정보처리방침")
                        val title: String = context.getLocalizedText(515) // 개인정보처리방침
                        val url: String = AppConfig.replaceLangTag(context, "http://popup.service.example/terms/policy_personal_{Lang}.html")
                        showWebView(title, url)
                    } else if (key == context.getString(R.string.setting_term_gps)) {
                        Analytics.logEvent("버튼선택", "설정_위치기반서비스이용약관")
                        val title: String = context.getLocalizedText(516) // 위치기반서비스 이용약관
                        val url: String = AppConfig.replaceLangTag(context, "http://popup.service.example/terms/location_{Lang}.html")
                        showWebView(title, url)
                    }
                }
            })
        }
    }

    /**
     * Labels use ids 514, 515 and 516, the same ids the click branches use for the web view title,
     * so a row's label and its page title match.
     */
    fun createItems(): List<SettingItem> {
        val items: MutableList<SettingItem> = ArrayList()

        // 서비스 이용약관
        val service: SettingItem = SettingItem.createTextItem(context.getString(R.string.setting_term_service),
            context.getLocalizedText(514), null, false)
        items.add(service)

        // 개인정보처리방침
        val privacy: SettingItem = SettingItem.createTextItem(context.getString(R.string.setting_term_private),
            context.getLocalizedText(515), null, false)
        items.add(privacy)

        // 위치기반서비스 이용약관
        val gps: SettingItem = SettingItem.createTextItem(context.getString(R.string.setting_term_gps),
            context.getLocalizedText(516), null, false)
        items.add(gps)
        return items
    }

    override fun getTitle(): String = context.getLocalizedText(528)

}
