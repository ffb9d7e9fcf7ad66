/*
 * Wraps the keyword rows that Gson reads from the RKeywordList JSON key.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.keyword

import com.google.gson.annotations.SerializedName

data class TableRoomKeyword(
    @SerializedName("RKeywordList")
    val keywordList: List<RKeywordItem>,
)
