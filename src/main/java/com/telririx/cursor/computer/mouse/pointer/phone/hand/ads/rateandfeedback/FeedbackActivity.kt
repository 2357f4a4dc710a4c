/*
 * Takes a written note after a rating and posts it, together with the rating and the package name,
 * as form fields through MultipartUploader to the base address followed by "feedback". onCreate
 * reads the rating from the extra that createIntent sets, shows it, and wires the send button to
 * sendFeedback. sendFeedback uploads on a new thread and parses the joined reply lines as
 * ModelResponseFeedback. It then hands the result back to the main thread, where onReply closes
 * the screen only when ResponseCode is 1.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.rateandfeedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.rateandfeedback.network.ModelResponseFeedback
import config.AppVersion
import multipart.MultipartUploader

/**
 * Shown after a low rating: the user writes what to make better, and the text is posted with the
 * rating and the package name to the feedback address. The screen closes once the server accepts
 * it and stays open on a rejection or a failure.
 */
class FeedbackActivity : AppCompatActivity() {
    private val TAG = "FeedbackActivity"
    private var rating = 0
    private lateinit var etFeedback: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // Falls back to 0 when the activity is started without the extra, for example not through
        // createIntent.
        rating = intent.getIntExtra(EXTRA_RATING, 0)
        findViewById<TextView>(R.id.tvRating).text = getString(R.string.feedback_rating, rating)
        etFeedback = findViewById(R.id.etFeedback)
        findViewById<Button>(R.id.btnSend).setOnClickListener { sendFeedback() }
    }

    private fun sendFeedback() {
        val text = etFeedback.text.toString()
        // Only an empty string is refused here; text made only of spaces passes and is sent.
        if (text.isEmpty()) {
            etFeedback.error = getString(R.string.feedback_empty)
            return
        }
        val url = AppVersion.getBaseUrl(this) + "feedback"
        // The upload runs off the main thread, so any work on views has to come back through
        // runOnUiThread.
        Thread {
            val reply: ModelResponseFeedback? = try {
                val uploader = MultipartUploader(url, "UTF-8")
                uploader.addFormField(FIELD_PACKAGE, packageName)
                uploader.addFormField(FIELD_RATING, rating.toString())
                uploader.addFormField(FIELD_TEXT, text)
                // The reply lines are joined with newlines into one JSON text. Any exception, a
                // parse error included, turns the reply into null below.
                Gson().fromJson(uploader.execute().joinToString("\n"), ModelResponseFeedback::class.java)
            } catch (e: Exception) {
                Log.e(TAG, "sendFeedback: $e")
                null
            }
            runOnUiThread { onReply(reply) }
        }.start()
    }

    private fun onReply(reply: ModelResponseFeedback?) {
        // A null reply and any code other than 1 both go to the else branch, so the screen stays
        // open for another try.
        if (reply?.ResponseCode == 1) {
            Toast.makeText(this, reply.ResponseMessage, Toast.LENGTH_LONG).show()
            finish()
        } else {
            // With no reply at all, the message shown falls back to the feedback_no_reply text.
            val why = reply?.ResponseMessage ?: getString(R.string.feedback_no_reply)
            Toast.makeText(this, getString(R.string.feedback_failed, why), Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        const val EXTRA_RATING = "rating"
        const val FIELD_PACKAGE = "package_name"
        /**
         * This holds the same text as EXTRA_RATING, but one is an intent key and the other a form
         * field name, so each can change alone.
         */
        const val FIELD_RATING = "rating"
        const val FIELD_TEXT = "feedback"

        fun createIntent(activity: Activity, rating: Int): Intent =
            Intent(activity, FeedbackActivity::class.java).putExtra(EXTRA_RATING, rating)
    }
}
