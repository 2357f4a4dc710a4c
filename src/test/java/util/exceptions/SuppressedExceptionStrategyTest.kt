package util.exceptions

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric: on Android, Kotlin's addSuppressed reads Build.VERSION, which only the sandbox can load.
@RunWith(RobolectricTestRunner::class)
class SuppressedExceptionStrategyTest {

    @Test
    fun theExceptionIsAttachedToTheCauseNotThrown() {
        val cause = IllegalStateException("write failed")
        val exception = java.io.IOException("close failed")
        SuppressedExceptionStrategy().addSuppressed(cause, exception)
        // The test passes only if nothing is thrown and the cause holds exactly the one exception
        // passed.
        assertArrayEquals(arrayOf<Throwable>(exception), cause.suppressed)
    }
}
