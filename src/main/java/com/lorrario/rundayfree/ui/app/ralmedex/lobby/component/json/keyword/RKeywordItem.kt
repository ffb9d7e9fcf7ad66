/*
 * One keyword row, with integer ID, name, tag name and auto fields.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.keyword

data class RKeywordItem(
    val R_Keyword_ID: Int,
    val R_Keyword_Name: Int,
    val R_Keyword_TagName: Int,
    val R_Keyword_Auto: Int,
)
