/*
 * One shared instance keeps a list of listeners and forwards each cursor or pad image index to all
 * of them, in the order they registered. A listener stays in the list until it is removed.
 */
package events

/**
 * Hands a new cursor or pad choice from the picker screen to every live overlay that listens.
 */
class CursorEventManager private constructor() {
    private val listeners = ArrayList<CursorEventListener>()

    fun addCursorEventListener(listener: CursorEventListener) {
        // Duplicates are kept: a listener added twice hears each change twice, and one remove call
        // drops one entry.
        listeners.add(listener)
    }

    fun removeCursorEventListener(listener: CursorEventListener) {
        listeners.remove(listener)
    }

    fun updateImagePosition(imagePosition: Int) {
        listeners.forEach { it.onCursorImageChanged(imagePosition) }
    }

    /**
     * Goes to the same listeners as the cursor change, but calls onPadImageChanged.
     */
    fun updatePadPosition(imagePosition: Int) {
        listeners.forEach { it.onPadImageChanged(imagePosition) }
    }

    interface CursorEventListener {
        fun onCursorImageChanged(imagePosition: Int)
        fun onPadImageChanged(imagePosition: Int)
    }

    companion object {
        private var instance: CursorEventManager? = null

        fun getInstance(): CursorEventManager? {
            if (instance == null) instance = CursorEventManager()
            return instance
        }
    }
}
