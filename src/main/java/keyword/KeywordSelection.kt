/*
 * Holds only the listener interface through which KeywordAdapter reads and changes the ticked
 * keyword ids.
 */
package keyword

/**
 * The selection of room keywords that a keyword list edits.
 */
object KeywordSelection {

    interface KeywordSelectListener {
        fun removeKeyword(keywordId: Int)

        fun addKeyword(keywordId: Int)

        fun containsKeyword(keywordID: Int): Boolean
    }
}
