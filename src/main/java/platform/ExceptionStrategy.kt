package platform

/**
 * What to do with an exception raised while another one, the cause, is already in flight.
 * By default the new exception is thrown.
 */
open class ExceptionStrategy {
    /**
     * The default ignores cause, so the new exception replaces the one in flight.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        throw exception
    }
}
