/*
 * Checks that the two comparator objects sort ascending and descending, and that reversed() on
 * either one returns the other.
 */
package util.order

import org.junit.Assert.assertEquals
import org.junit.Test

class OrderComparatorsTest {

    /**
     * The unchecked cast only fits the comparators' Comparable<Any> element type; the strings
     * still compare as usual.
     */
    @Suppress("UNCHECKED_CAST")
    private val words = listOf("pear", "apple", "fig") as List<Comparable<Any>>

    @Test
    fun naturalAndReverseOrders() {
        assertEquals(listOf("apple", "fig", "pear"), words.sortedWith(NaturalOrderComparator))
        assertEquals(listOf("pear", "fig", "apple"), words.sortedWith(ReverseOrderComparator))
        assertEquals(ReverseOrderComparator, NaturalOrderComparator.reversed())
        assertEquals(NaturalOrderComparator, ReverseOrderComparator.reversed())
    }
}
