/*
 * Tests of MultipartUploader against the stub server. A form field and a file are posted, and the
 * test then finds the request FeedbackHandler recorded, matching it by a unique text. A path the
 * server does not know gives a non-200 status, which execute() reports as an IOException.
 */
package multipart

import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.FeedbackHandler
import stubserver.StubServer
import java.io.File
import java.io.IOException
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class MultipartUploaderTest {
    private val base = RuntimeEnvironment.getApplication().getString(R.string.base_url)

    @Before
    fun startServer() = StubServer.start(base)

    @Test
    fun aTextFieldAndAFilePartReachTheServerIntact() {
        // The text mixes non-ASCII, a CRLF and a leading "--" in order to test how fields are
        // encoded. The UUID makes the text unique for single() below.
        val text = "Zoom ✓ größer\r\n--line two ${UUID.randomUUID()}"
        // toByte wraps, so the 1024 bytes run through all 256 values four times.
        val bytes = ByteArray(1024) { it.toByte() }
        val file = File.createTempFile("screen", ".png").apply { writeBytes(bytes); deleteOnExit() }
        val uploader = MultipartUploader(base + "feedback", "UTF-8")
        uploader.addFormField("package_name", "com.example.sample")
        uploader.addFormField("feedback", text)
        uploader.addFilePart("attachment", file)

        // execute() returns the reply as lines.
        val reply = uploader.execute().joinToString("\n")

        assertTrue(reply, reply.contains("\"ResponseCode\":1"))
        val kept = FeedbackHandler.received().single { it.fields["feedback"] == text }
        assertEquals("com.example.sample", kept.fields["package_name"])
        assertArrayEquals(bytes, kept.files["attachment"])
        assertEquals(file.name, kept.fileNames["attachment"])
    }

    @Test
    fun aStatusOtherThan200IsAnError() {
        val uploader = MultipartUploader(base + "no-such-path", "UTF-8")
        uploader.addFormField("feedback", "lost")
        try {
            uploader.execute()
            fail("expected an IOException")
        } catch (e: IOException) {
            // The message includes the status code, 404 here.
            assertEquals("Server returned non-OK status: 404", e.message)
        }
    }
}
