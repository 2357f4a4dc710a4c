package dialog

/** Buttons of the dialog shown by AlertDialogHelper; each does nothing unless overridden. */
interface OnDialogClickListener {
    /**
     * Both have empty defaults, so a caller implements only the buttons it shows.
     */
    fun onPositive() {}
    fun onNegative() {}
}
