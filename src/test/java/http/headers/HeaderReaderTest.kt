/*
 * Tests of HeaderReader's byte budget. limit starts at 262144, and each header line read subtracts
 * its length without the CRLF. A line longer than what remains fails with EOFException.
 */
package http.headers

import java.io.EOFException
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class HeaderReaderTest {

    @Test
    fun readsUntilTheBlankLineAndSpendsTheBudget() {
        val source = Buffer().writeUtf8("Host: example.org\r\nAccept: */*\r\n\r\nbody")
        val reader = HeaderReader(source)
        val headers = reader.readHeaders()
        assertEquals(setOf("Accept", "Host"), headers.names())
        assertEquals("*/*", headers["Accept"])
        assertEquals(262144L - 17 - 11, reader.limit)
        // The reader stops at the blank line and leaves the body in the source.
        assertEquals("body", source.readUtf8())
    }

    @Test
    fun aLineBeyondTheRemainingBudgetFails() {
        val reader = HeaderReader(Buffer().writeUtf8("A: 1\r\nB: 22222222\r\n\r\n"))
        reader.limit = 12
        assertThrows(EOFException::class.java) { reader.readHeaders() }
        // "A: 1" uses 4 of the 12, leaving 8. The 11-character "B" line exceeds that, so reading
        // fails and the 8 remain.
        assertEquals(8L, reader.limit)
    }
}
