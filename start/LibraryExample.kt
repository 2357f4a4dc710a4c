// The library parts used as a caller would, in the app's host (Robolectric): a BaseVBActivity
// subclass whose binding holds a DateEditText in a TextInputLayout, fed a good date and an
// impossible one; a BaseActivity subclass on a layout id, its hooks printing as they run;
// HeaderReader on a header block; the order comparators; a TriFunction; the suppressed-exception
// strategy; BitmapBlur. It prints what each gave back and asserts nothing.
// Run: mvn -q -Pstart test -Dstart.class=LibraryExample
package library

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import org.robolectric.RuntimeEnvironment
import androidx.viewbinding.ViewBinding
import app.blur.BitmapBlur
import com.example.jdrodi.base.BaseActivity
import com.example.jdrodi.base.BaseVBActivity
import com.example.jdrodi.dateedittext.DateEditText
import com.google.android.material.textfield.TextInputLayout
import functions.TriFunction
import http.headers.HeaderReader
import okio.Buffer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import resources.R
import util.exceptions.SuppressedExceptionStrategy
import util.order.NaturalOrderComparator
import util.order.ReverseOrderComparator

/**
 * The binding is built in code rather than inflated, and getRoot hands out the TextInputLayout
 * that wraps the date field.
 */
class DateFieldBinding(val layout: TextInputLayout, val date: DateEditText) : ViewBinding {
    override fun getRoot(): View = layout
}

class DateScreen : BaseVBActivity<DateFieldBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate, so anything built during that call already uses
        // it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
    override fun getActivity(): Activity = this
    /**
     * The factory uses the inflater only for its context: it creates the DateEditText, puts it
     * inside a new TextInputLayout and returns both in the binding.
     */
    override fun getInflater(): (LayoutInflater) -> DateFieldBinding = {
        val date = DateEditText(it.context).apply { helperTextEnabled = true }
        DateFieldBinding(TextInputLayout(it.context).apply { addView(date) }, date)
    }
    /**
     * mBinding is inherited from BaseVBActivity, and this line prints the types that ended up in
     * the binding.
     */
    override fun initViews() = println("DateScreen.initViews: ${mBinding.date.javaClass.simpleName} in ${mBinding.layout.javaClass.simpleName}")
}

class ListItemScreen : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // simple_list_item_1 is a platform layout whose root is a TextView with id
        // android.R.id.text1, which initViews below looks up.
        setContentView(android.R.layout.simple_list_item_1)
    }
    override fun getActivity(): Activity = this
    /**
     * Each hook prints its name, so the output shows the order in which BaseActivity calls them
     * during setup.
     */
    override fun onPreInit() = println("ListItemScreen.onPreInit")
    override fun onInitReady() = println("ListItemScreen.onInitReady")
    override fun initViews() = println("ListItemScreen.initViews: ${findViewById<View>(android.R.id.text1).javaClass.simpleName}")
    override fun initData() = println("ListItemScreen.initData")
}

@RunWith(RobolectricTestRunner::class)
class LibraryExample {

    @Test
    fun run() {
        // setup drives the activity through create, start, resume and visible, so the binding and
        // initViews are ready before the field is used.
        val screen = Robolectric.buildActivity(DateScreen::class.java).setup().get()
        val field = screen.mBinding.date
        // The field is cleared and then fed one character per append, so any text watcher on it
        // sees each digit the way typing would deliver it.
        fun feed(digits: String) {
            field.setText("")
            digits.forEach { field.text!!.append(it.toString()) }
            println("DateEditText(autoCorrect=${field.autoCorrect}) fed $digits -> '${field.text}'" +
                " helper='${screen.mBinding.layout.helperText}' error='${screen.mBinding.layout.error}'")
        }
        // First a real date, then 31 February, once with the default autoCorrect and once with it
        // switched on. The printout shows how the text, helper and error differ between these
        // cases.
        feed("12052024")
        feed("31022023")
        field.autoCorrect = true
        feed("31022023")

        // Only the printed hooks matter here, so the built activity is not kept.
        Robolectric.buildActivity(ListItemScreen::class.java).setup()

        // The blank CRLF line ends the header block. The four-byte body after it lets the printed
        // rest show how far readHeaders consumed the source.
        val source = Buffer().writeUtf8("Content-Type: text/plain\r\nContent-Length: 4\r\n\r\nbody")
        val reader = HeaderReader(source)
        println("HeaderReader -> ${reader.readHeaders().toMultimap()}, budget left ${reader.limit}, rest '${source.readUtf8()}'")

        @Suppress("UNCHECKED_CAST")
        val fruit = listOf("pear", "apple", "fig") as List<Comparable<Any>>
        println("NaturalOrderComparator -> ${fruit.sortedWith(NaturalOrderComparator)}")
        println("ReverseOrderComparator -> ${fruit.sortedWith(ReverseOrderComparator)}")

        // The object implements TriFunction's invoke, so volume(2, 3, 4) calls it directly and
        // gives 2 * 3 * 4 = 24.
        val volume = object : TriFunction<Int, Int, Int, Int> {
            override fun invoke(p1: Int, p2: Int, p3: Int) = p1 * p2 * p3
        }
        println("TriFunction(length * width * height) on 2, 3, 4 -> ${volume(2, 3, 4)}")

        val cause = IllegalStateException("write failed")
        // The IOException is attached to cause as suppressed and is not thrown, so the printout
        // lists it under cause.suppressed.
        SuppressedExceptionStrategy().addSuppressed(cause, java.io.IOException("close failed"))
        println("SuppressedExceptionStrategy -> $cause suppressed ${cause.suppressed.toList()}")

        // Robolectric has no RenderScript: its native calls do nothing, so the output stays blank.
        val image = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK); setPixel(4, 4, Color.WHITE) }
        // blurBitmap may return null, hence the safe calls below.
        val blurred = BitmapBlur.blurBitmap(RuntimeEnvironment.getApplication(), image)
        // A null result prints as size nullxnull and centre #0. isRecycled shows whether
        // blurBitmap recycled the input.
        println("BitmapBlur -> ${blurred?.width}x${blurred?.height}, centre #${Integer.toHexString(blurred?.getPixel(4, 4) ?: 0)}, source recycled ${image.isRecycled}")
    }
}
