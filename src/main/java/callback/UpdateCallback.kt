package callback

/** Answer of the forced-update check made by forceupdate.FetchTask: the reply body or why it failed. */
interface UpdateCallback {
    fun onSuccess(response: String)
    /**
     * Called instead of onSuccess when the check fails, with the reason.
     */
    fun onFailure(message: String)
}
