/*
 * Holds a feedback reply's numeric code and message, both nullable.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.rateandfeedback.network

import androidx.annotation.Keep

@Keep
data class ModelResponseFeedback(
    var ResponseCode: Int? = null,
    var ResponseMessage: String? = null
)
