package com.example.jdrodi.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Parses this text with [pattern]; null when it does not parse.
 */
fun String.toDate(pattern: String): Date? = try {
    // A new formatter is made on each call, since SimpleDateFormat is not thread-safe. Text after
    // a valid date is ignored.
    SimpleDateFormat(pattern, Locale.getDefault()).parse(this)
} catch (e: ParseException) {
    null
}

/**
 * Formats this date with [pattern].
 */
fun Date.toFormattedDateString(pattern: String): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(this)
