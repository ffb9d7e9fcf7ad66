/*
 * Response that extends ApiResponse and carries a PushList under the field name pushlist.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.push

import app.version.ApiResponse

data class ResPushStatus (
    val pushlist: PushList): ApiResponse()
