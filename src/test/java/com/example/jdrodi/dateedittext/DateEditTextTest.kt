/*
 * Types digits into a DateEditText held in a TextInputLayout and checks the formatted text, hint
 * and helper text. It also covers auto-correction of out-of-range days and months, the errors
 * shown when auto-correction is off, min and max limits, and rejection of bad XML attributes.
 * field() stores the latest layout in a property, so error and helper text are read from the field
 * just built.
 */
package com.example.jdrodi.dateedittext

import android.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import resources.R

@RunWith(RobolectricTestRunner::class)
class DateEditTextTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private lateinit var layout: TextInputLayout

    private fun field(vararg attrs: Pair<Int, String>): DateEditText {
        val set = Robolectric.buildAttributeSet().apply { attrs.forEach { addAttribute(it.first, it.second) } }.build()
        return DateEditText(context, set).also { layout = TextInputLayout(context).apply { addView(it) } }
    }

    /**
     * Appends each digit separately, so the field reacts after every keystroke as it would to
     * typing.
     */
    private fun DateEditText.type(digits: String) = digits.forEach { text!!.append(it.toString()) }

    private fun day(s: String) = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(s)

    @Test
    fun typedDigitsBecomeADateWithHelperText() {
        val et = field(R.attr.helperTextEnabled to "true")
        et.type("12052024")
        assertEquals("12/05/2024", et.text.toString())
        assertEquals("dd/MM/yyyy", layout.helperText.toString())
        assertEquals("dd/MM/yyyy", et.hint.toString())
    }

    @Test
    fun autoCorrectFixesDayMonthAndFebruary() {
        // Each typed string maps to its expected text. "45" caps the day at 31, "1313" caps month
        // 13 at 12, and "3104" trims 31 to April's 30. February days clamp to 28, or to 29 in the
        // leap year 2024.
        val cases = mapOf("45" to "31/", "1313" to "13/12/", "3104" to "30/04/",
            "31022023" to "28/02/2023", "30022030" to "28/02/2030", "29022024" to "29/02/2024", "30022024" to "29/02/2024")
        cases.forEach { (typed, shown) ->
            val et = field(R.attr.dateFormat to "ddMMyyyy")
            et.type(typed)
            assertEquals(typed, shown, et.text.toString())
        }
    }

    @Test
    fun withoutAutoCorrectErrorsBlockTypingUntilDeleted() {
        // With auto-correct off and a minus divider, the invalid month 13 is kept with an error,
        // and the next digit "2" is not accepted. Deleting the bad digit clears the error.
        val et = field(R.attr.autoCorrect to "false", R.attr.dividerCharacter to "minus")
        et.type("05132")
        assertEquals("05-13", et.text.toString())
        assertEquals(context.getString(R.string.invalid_month), layout.error?.toString())
        et.text!!.delete(4, 5)
        assertEquals("05-1", et.text.toString())
        assertNull(layout.error)

        field(R.attr.autoCorrect to "false").type("28022023")
        assertNull(layout.error)
        field(R.attr.autoCorrect to "false").type("29022023")
        assertEquals(context.getString(R.string.invalid_day_of_month_leap_year), layout.error?.toString())
    }

    @Test
    fun minAndMaxHold() {
        val et = field(R.attr.minDate to "01/01/2020", R.attr.maxDate to "31/12/2030")
        // The year 2040 is past maxDate, so the whole date is clamped to 31/12/2030.
        et.type("15062040")
        assertEquals("31/12/2030", et.text.toString())

        val mmyy = field(R.attr.dateFormat to "MMyy", R.attr.minDate to "06/25", R.attr.autoCorrect to "false")
        mmyy.type("0124")
        assertEquals(context.getString(R.string.invalid_date_min), layout.error?.toString())

        // maxDate can be moved in code while it stays after minDate; setting it equal to minDate
        // 01/01/2020 throws.
        et.maxDate = day("01/01/2021")
        assertThrows(IllegalArgumentException::class.java) { et.maxDate = day("01/01/2020") }
    }

    @Test
    fun badXmlDatesThrow() {
        // Rejected in turn: an impossible day (31 April), unpadded digits, the wrong divider,
        // month 13 for the MMyy format, and a minDate equal to maxDate.
        listOf(
            arrayOf(R.attr.maxDate to "31/04/2030"),
            arrayOf(R.attr.maxDate to "1/1/2030"),
            arrayOf(R.attr.maxDate to "31-12-2030"),
            arrayOf(R.attr.dateFormat to "MMyy", R.attr.minDate to "13/25"),
            arrayOf(R.attr.minDate to "01/01/2030", R.attr.maxDate to "01/01/2030"),
        ).forEach { assertThrows(IllegalArgumentException::class.java) { field(*it) } }
    }
}
