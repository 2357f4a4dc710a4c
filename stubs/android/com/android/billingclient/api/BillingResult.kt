// Stand-in for Google Play Billing's BillingResult (com.android.billingclient:billing), which is not
// served here: the response code and debug message of one billing call.
package com.android.billingclient.api

/**
 * Public constructor; the real class is built through newBuilder().
 */
class BillingResult(val responseCode: Int, val debugMessage: String = "")
