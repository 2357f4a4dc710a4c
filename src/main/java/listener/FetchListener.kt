package listener

/** Receives the outcome of a catalogue fetch; both calls may come from a background thread. */
interface FetchListener<T> {
    /**
     * Callers must switch to the main thread before touching views here.
     */
    fun onSuccess(fResponse: T)

    /**
     * error may be null.
     */
    fun onError(error: String?)
}
