/*
 * Records the given exception as suppressed on the cause, using the standard Throwable method.
 */
package util.exceptions

import platform.ExceptionStrategy

open class SuppressedExceptionStrategy : ExceptionStrategy() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
