/*
 * A Material text field that shapes typed digits into a day-month-year or month-year date. Every
 * edit goes through the text watcher, which takes the leading date-length text, checks or
 * autocorrects its day, month and min/max bounds, inserts dividers at fixed positions, and writes
 * the result back with the cursor at the end. A flag makes the watcher skip the callback that its
 * own write triggers. When a check fails without autocorrect, the error path stores a restore
 * string, and an edit that adds characters replaces the text with that string. XML attributes set
 * the divider, format, bounds, autocorrect and helper-text colour, and errors and helper text go
 * to an enclosing TextInputLayout when there is one.
 */
package com.example.jdrodi.dateedittext

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.example.jdrodi.extensions.toDate
import com.example.jdrodi.extensions.toFormattedDateString
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import resources.R

class DateEditText : TextInputEditText {

    /**
     * The code default is Minus, but when attributes are inflated, readDividerCharacter maps the
     * attribute's default of 0 to Slash.
     */
    private var dividerCharacter = DividerCharacter.Minus
    private var dateFormat = DateFormat.DDMMyyyy
    /**
     * Index where the first divider goes, right after the two leading digits ("12" becomes "12-").
     */
    private val firstDividerIndex = 2
    /**
     * Index of the second divider in the day-month-year layout, after "dd-MM" ("12-05" becomes
     * "12-05-").
     */
    private val secondDividerIndex = 5
    /**
     * The code default is false, but initView reads the attribute with a default of true whenever
     * attributes are present.
     */
    var autoCorrect = false
    var helperTextEnabled = false
    var helperTextHighlightedColor = Color.BLUE
    /**
     * Set by showError; a non-null value is written back into the field on the next edit that adds
     * characters.
     */
    private var restoreText: String? = null
    /**
     * Set just before the watcher calls setText; the next onTextChanged consumes it and returns at
     * once.
     */
    private var suppressTextChange = false


    /**
     * The setter checks ordering against minDate before storing, so an equal or earlier max date
     * throws and leaves the old value.
     */
    var maxDate: Date? = null
        set(date) {
            checkMinMaxOrder(minDate, date)
            field = date
        }

    /**
     * Checked against maxDate before storing; a null on either side skips the check.
     */
    var minDate: Date? = null
        set(date) {
            checkMinMaxOrder(date, maxDate)
            field = date
        }



    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs)
    }

    enum class DividerCharacter(val value: String) {
        Minus("-"), Slash("/")
    }

    enum class DateFormat(val value: String) {
        DDMMyyyy("ddMMyyyy"), MMyy("MMyy")
    }



    /**
     * Builds the SimpleDateFormat pattern and the default hint, e.g. DDMMyyyy with Slash gives
     * "dd/MM/yyyy", and MMyy with Minus gives "MM-yy".
     */
    private fun getDateFormatFromDivider(): String {
        return when (dateFormat) {
            DateFormat.DDMMyyyy -> "${dateFormat.value.substring(0, 2)}${dividerCharacter.value}" +
                    "${dateFormat.value.substring(2, 4)}${dividerCharacter.value}${dateFormat.value.substring(4, 8)}"

            DateFormat.MMyy -> "${dateFormat.value.substring(0, 2)}${dividerCharacter.value}" +
                    dateFormat.value.substring(2, 4)
        }
    }

    /**
     * Full length of a formatted value: 10 for "dd-MM-yyyy" and 5 for "MM-yy".
     */
    private val dateLength: Int
        get() = if (dateFormat == DateFormat.DDMMyyyy) 10 else 5

    /**
     * Cuts overflow typing down to the full date length, e.g. "12-05-20241" becomes "12-05-2024".
     */
    private val dateText: String
        get() = if ((text?.length ?: 0) >= dateLength) {
            text.toString().substring(0, dateLength)
        } else {
            text.toString()
        }

    /**
     * Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
     */
    private fun isLeapYear(year: Int): Boolean {
        return if (year % 4 == 0) {
            year % 100 != 0 || year % 400 == 0
        } else {
            false
        }
    }

    /**
     * Throws unless min is strictly before max, so equal dates are rejected as well.
     */
    private fun checkMinMaxOrder(min: Date?, max: Date?) {
        if (min == null) return
        if (max == null) return
        if (min.compareTo(max) < 0) return
        throw IllegalArgumentException("min date must be smaller than max date")
    }

    private fun normalizeByFormat(string: String): String {
        return when (dateFormat) {
            DateFormat.MMyy -> normalizeMonth(string)
            DateFormat.DDMMyyyy -> normalizeDate(string)
        }
    }

    /**
     * With two or more characters, the first two are read as the month, and 00 or anything above
     * 12 becomes "12" or raises an error. Once the full "MM-yy" length is reached, the text is
     * parsed with the divider pattern and compared with maxDate first, then minDate, and clamped
     * to the bound or flagged.
     */
    private fun normalizeMonth(string: String): String {
        var toRet = string

        if (string.length >= 2) {
            val monthPart = string.substring(0, 2).toInt()

            if (monthPart > 12 || monthPart == 0) {
                if (autoCorrect) {
                    toRet = "12"
                } else {
                    showError(context.getString(R.string.invalid_month), monthPart.toString())
                }
            }
        }

        if (toRet.length == 5) {
            val maxDate = maxDate
            if (maxDate != null) {
                val datePattern = getDateFormatFromDivider()
                val textDate = string.toDate(datePattern)

                if (textDate != null && textDate.compareTo(maxDate) > 0) {
                    if (autoCorrect) {
                        toRet = maxDate.toFormattedDateString(datePattern)
                    } else {
                        showError(context.getString(R.string.invalid_date_max), toRet)
                    }
                }
            }

            val minDate = minDate
            if (minDate != null) {
                val datePattern = getDateFormatFromDivider()
                val textDate = string.toDate(datePattern)
                if (textDate != null && textDate.compareTo(minDate) < 0) {
                    if (autoCorrect) {
                        toRet = minDate.toFormattedDateString(datePattern)
                    } else {
                        showError(context.getString(R.string.invalid_date_min), toRet)
                    }
                }
            }
        }
        return toRet
    }

    /**
     * Used only for bound strings from XML. It reads digits at fixed positions and throws on a
     * wrong length or an impossible date, e.g. "31-04-2024" or "29-02-2023". A wrong divider
     * character is left for the later parse to reject.
     */
    private fun validateDate(string: String) {
        if (dateFormat == DateFormat.MMyy) {
            if (string.length == 5) {
                val monthPart = string.substring(0, 2).toInt()

                if (monthPart > 12 || monthPart <= 0) {
                    throw IllegalArgumentException("Invalid date")
                }
            } else {
                throw IllegalArgumentException("Invalid date")
            }
        } else if (dateFormat == DateFormat.DDMMyyyy) {
            if (string.length == 10) {

                val dayPart = string.substring(0, 2).toInt()
                val monthPart = string.substring(3, 5).toInt()
                val yearPart = string.substring(6, 10).toInt()
                val isLeapYear = yearPart % 4 == 0 && (yearPart % 100 != 0 || yearPart % 400 == 0)

                if (monthPart > 12 || monthPart <= 0) {
                    throw IllegalArgumentException("Invalid date")
                }

                if (dayPart > 31 || dayPart == 0) {
                    throw IllegalArgumentException("Invalid date")
                }

                if (dayPart == 31 && (monthPart == 4 || monthPart == 6 || monthPart == 9 || monthPart == 11)) {
                    throw IllegalArgumentException("Invalid date")
                }

                if (monthPart == 2 && dayPart > 29) {
                    throw IllegalArgumentException("Invalid date")
                }

                if (monthPart == 2 && dayPart == 29 && !isLeapYear) {
                    throw IllegalArgumentException("Invalid date")
                }
            } else {
                throw IllegalArgumentException("Invalid date")
            }
        }
    }

    private fun normalizeDate(string: String): String {
        var toRet = string

        // The first two characters hold the day in this layout; a value of 00 or above 31 becomes
        // "31" with autoCorrect on.
        if (string.length >= 2) {
            val dayPart = string.substring(0, 2).toInt()

            if (dayPart > 31 || dayPart == 0) {
                if (autoCorrect) {
                    toRet = "31"
                } else {
                    showError(context.getString(R.string.invalid_day), string.substring(0, 2))
                }
            }
        }

        // Month checks start once "dd-MM" is present. With autocorrect, "31-04" becomes "30-04",
        // and "30-02" becomes "29-02".
        if (toRet.length >= 5) {
            val month = toRet.substring(3, 5).toInt()

            if (month > 12 || month == 0) {
                if (autoCorrect) {
                    // Only the month part (characters 3 and 4) is replaced.
                    toRet = toRet.replaceRange(3, 5, "12")
                } else {
                    showError(
                        context.getString(R.string.invalid_month),
                        toRet.substring(0, 5)
                    )
                }
            }

            // The day is read again from toRet because the month may just have been replaced,
            // which changes the day limit.
            val day = toRet.substring(0, 2).toInt()

            if (day == 31 && (month == 4 || month == 6 || month == 9 || month == 11)) {
                if (autoCorrect) {
                    toRet = toRet.replaceRange(0, 2, "30")
                } else {
                    showError(
                        context.getString(R.string.invalid_day_of_month),
                        toRet.substring(0, 5)
                    )
                }
            } else if (month == 2 && day > 29) {
                if (autoCorrect) {
                    toRet = toRet.replaceRange(0, 2, "29")
                } else {
                    showError(
                        context.getString(R.string.invalid_day_of_month),
                        toRet.substring(0, 5)
                    )
                }
            }
        }

        // Bound checks run only on a complete date, so partial input is never compared with
        // minDate or maxDate.
        if (toRet.length == 10) {
            // The year is taken before any clamping, so the leap-year test below uses the typed
            // year.
            val year = toRet.substring(6, 10).toInt()
            val maxDate = maxDate
            if (maxDate != null) {
                val datePattern = getDateFormatFromDivider()
                val textDate = toRet.toDate(datePattern)

                if (textDate != null && textDate.compareTo(maxDate) > 0) {
                    if (autoCorrect) {
                        toRet = maxDate.toFormattedDateString(datePattern)
                    } else {
                        showError(context.getString(R.string.invalid_date_max), toRet)
                    }
                }
            }

            val minDate = minDate
            if (minDate != null) {
                val datePattern = getDateFormatFromDivider()
                val textDate = toRet.toDate(datePattern)
                if (textDate != null && textDate.compareTo(minDate) < 0) {
                    if (autoCorrect) {
                        toRet = minDate.toFormattedDateString(datePattern)
                    } else {
                        showError(context.getString(R.string.invalid_date_min), toRet)
                    }
                }
            }

            // Runs after the min and max checks, so a clamped bound date is still corrected to day
            // 28 if it lands on a late February day in a non-leap year.
            if (!isLeapYear(year)) {
                val month = toRet.substring(3, 5).toInt()
                val day = toRet.substring(0, 2).toInt()

                if (month == 2 && day > 28) {
                    if (autoCorrect) {
                        toRet = toRet.replaceRange(0, 2, "28")
                    } else {
                        showError(
                            context.getString(R.string.invalid_day_of_month_leap_year),
                            toRet
                        )
                    }
                }
            }
        }

        return toRet
    }

    /**
     * The cursor is hidden and clicks jump to the end, so editing always happens at the tail,
     * which is where insertDivider expects it.
     */
    @SuppressLint("RtlHardcoded")
    private fun initView(attrs: AttributeSet?) {
        gravity = Gravity.LEFT
        isCursorVisible = false
        setOnClickListener {
            setSelection(text?.length ?: 0)
        }

        // A number-only keyboard keeps the fixed-position toInt calls working on digits; dividers
        // come only from insertDivider.
        inputType = InputType.TYPE_CLASS_NUMBER
        addTextChangedListener(textWatcher)

        // Without attributes, the fields keep their code defaults: Minus, DDMMyyyy and autoCorrect
        // off.
        if (attrs == null) return

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DateEditText, 0, 0)

        // Divider and format must be read before the bounds, because the bounds are validated and
        // parsed with the pattern built from them.
        readDividerCharacter(typedArray)
        readDateFormat(typedArray)
        readMaxDate(typedArray)
        readMinDate(typedArray)

        autoCorrect = typedArray.getBoolean(
            R.styleable.DateEditText_autoCorrect, true
        )

        helperTextEnabled = typedArray.getBoolean(
            R.styleable.DateEditText_helperTextEnabled, false
        )

        helperTextHighlightedColor = typedArray.getColor(
            R.styleable.DateEditText_helperTextHighlightedColor, Color.BLUE
        )

        checkMinMaxOrder(minDate, maxDate)

        typedArray.recycle()
    }

    private fun readDividerCharacter(typedArray: TypedArray) {
        // Attribute 0 gives Slash and 1 gives Minus; any other value keeps the current divider.
        when (typedArray.getInt(R.styleable.DateEditText_dividerCharacter, 0)) {
            0 -> dividerCharacter = DividerCharacter.Slash
            1 -> dividerCharacter = DividerCharacter.Minus
        }
    }

    private fun readDateFormat(typedArray: TypedArray) {
        when (typedArray.getInt(R.styleable.DateEditText_dateFormat, 0)) {
            0 -> dateFormat = DateFormat.DDMMyyyy
            1 -> dateFormat = DateFormat.MMyy
        }

        // Only an empty hint is replaced, so a hint set in XML wins over the generated pattern.
        if (hint.isNullOrEmpty())
            hint = getDateFormatFromDivider()
    }

    private fun readMaxDate(typedArray: TypedArray) {
        // A missing attribute leaves maxDate null. Otherwise the string must pass validateDate and
        // then parse with the current pattern in the default locale, and a ParseException is
        // rethrown as IllegalArgumentException.
        val s = typedArray.getString(R.styleable.DateEditText_maxDate) ?: return
        val pattern = this.getDateFormatFromDivider()
        this.validateDate(s)
        try {
            maxDate = SimpleDateFormat(
                pattern,
                Locale.getDefault()
            ).parse(s)
        } catch (ex: ParseException) {
            throw IllegalArgumentException("max date must be entered as a format and divider character")
        }
    }

    /**
     * Same flow as readMaxDate; the minDate setter then checks it against a maxDate that was
     * already read.
     */
    private fun readMinDate(typedArray: TypedArray) {
        val s = typedArray.getString(R.styleable.DateEditText_minDate) ?: return

        val pattern = this.getDateFormatFromDivider()

        this.validateDate(s)

        try {
            minDate = SimpleDateFormat(
                pattern,
                Locale.getDefault()
            ).parse(s)
        } catch (ex: ParseException) {
            throw IllegalArgumentException("min date must be entered as a format and divider character")
        }
    }

    /**
     * All formatting happens in onTextChanged; the other two callbacks are intentionally empty.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (suppressTextChange) {  // Check the flag to avoid recursive calls
                suppressTextChange = false
                return
            }

            // Normalizing first lets the error path set restoreText before the branch below checks
            // it.
            val text = normalizeByFormat(dateText)

            // before < count means characters were added. The restore string replaces the text,
            // and the skipped callback keeps the error shown.
            if (restoreText != null && before < count) {
                suppressTextChange = true  // Set the flag to true to avoid recursive calls

                // Set the restore text and move the cursor at the end of the text.
                setText(restoreText)
                setSelection(this@DateEditText.text?.length ?: 0)
                restoreText = null
            } else {

                // Taken on deletions and on valid additions. It clears the layout error, and the
                // restoreText that normalization may just have set.
                showError(null, null)

                val newText = insertDivider(text, firstDividerIndex, start, before)

                val finalText = if (dateFormat == DateFormat.DDMMyyyy) {
                    insertDivider(newText, secondDividerIndex, start, before)
                } else {
                    newText
                }

                suppressTextChange = true  // Set the flag to true to avoid recursive calls

                // setText fires onTextChanged again synchronously, and the flag set just above
                // turns that call into a no-op.
                setText(finalText)
                setSelection(this@DateEditText.text?.length ?: 0)

                // Runs only on the non-restore path, so a restored value keeps its error instead
                // of helper text.
                showHelperText(finalText)
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * Acts only when the text length equals the divider index. Typing "12" (start 1, before 0)
     * gives "12-". Deleting the divider from "12-" leaves "12" with start 2, before 1, which drops
     * the last digit to give "1".
     */
    private fun insertDivider(text: String, index: Int, start: Int, before: Int): String {
        return if (text.length == index) {
            when {
                before <= index && start < index -> "$text${dividerCharacter.value}"
                else -> text.dropLast(1)
            }
        } else {
            text
        }
    }

    /**
     * Expects the TextInputLayout as the grandparent view, and does nothing if it is not found. It
     * colours the first text.length characters of the pattern, e.g. "12-0" highlights "dd-M" in
     * "dd-MM-yyyy". Empty text clears the helper.
     */
    private fun showHelperText(text: String) {
        val textInputLayout = parent.parent as? TextInputLayout

        textInputLayout?.run {
            if (!helperTextEnabled) return

            if (text.isEmpty()) {
                helperText = null
                return
            }

            isHelperTextEnabled = true

            val patternWithDivider =
                getDateFormatFromDivider()
            val spannableString = SpannableString(patternWithDivider)

            spannableString.setSpan(
                ForegroundColorSpan(helperTextHighlightedColor),
                0,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            helperText = spannableString
        }
    }

    /**
     * A null error clears the message and turns off the layout's error area. Without a
     * TextInputLayout grandparent, the error goes to the field's own setError. restoreString is
     * stored in every case, including null.
     */
    private fun showError(error: String?, restoreString: String?) {
        restoreText = restoreString

        val textInputLayout = parent.parent as? TextInputLayout

        textInputLayout?.run {
            helperText = null
            this.error = error

            if (error == null) {
                isErrorEnabled = false
            }
        } ?: run {
            setError(error)
        }
    }
}
