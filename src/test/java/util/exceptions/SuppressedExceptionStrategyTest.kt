package util.exceptions

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class SuppressedExceptionStrategyTest {

    @Test
    fun theExceptionIsAttachedToTheCauseNotThrown() {
        val cause = IllegalStateException("write failed")
        val exception = java.io.IOException("close failed")
        SuppressedExceptionStrategy().addSuppressed(cause, exception)
        assertArrayEquals(arrayOf<Throwable>(exception), cause.suppressed)
    }
}
