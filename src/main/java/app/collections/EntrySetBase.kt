package app.collections

/**
 * Base class for sets of map entries: [contains] delegates to [containsEntry],
 * while removal is left to subclasses.
 */
internal abstract class EntrySetBase<E : Map.Entry<K, V>, K, V> : kotlin.collections.AbstractMutableSet<E>() {
    /**
     * Final so every membership check goes through containsEntry, which accepts any Map.Entry.
     */
    final override fun contains(element: E): Boolean = containsEntry(element)
    abstract fun containsEntry(element: Map.Entry<K, V>): Boolean

    abstract override fun remove(element: E): Boolean
}
