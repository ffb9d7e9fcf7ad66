package com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.keyword

import b6.c_2

/**
 * Holds the full list of keyword rows read from one table.
 */
data class TableRoomKeyword(
    @c_2("RKeywordList")
    val keywordList: List<RKeywordItem>,
)
