/*
 * Each case sends 1 to 5 through a ChannelBufferBuilder with a given capacity and overflow policy.
 * It collects them with toList inside runBlocking, whose single thread makes the interleaving
 * repeatable.
 */
package app.flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ChannelBufferBuilderTest {
    private fun collect(capacity: Int, overflow: BufferOverflow = BufferOverflow.SUSPEND) = runBlocking {
        ChannelBufferBuilder<Int>({ for (i in 1..5) send(i) }, capacity = capacity, onBufferOverflow = overflow).toList()
    }

    @Test
    fun everySentValueArrives() {
        assertEquals(listOf(1, 2, 3, 4, 5), collect(Channel.BUFFERED))
        assertEquals(listOf(1, 2, 3, 4, 5), collect(0))
        assertEquals(listOf(1, 2, 3, 4, 5), collect(Channel.UNLIMITED))
    }

    @Test
    fun droppingPoliciesKeepOnlyWhatTheBufferHolds() {
        // The collector waits first and takes 1; the rest go through the buffer.
        assertEquals(listOf(1, 5), collect(Channel.BUFFERED, BufferOverflow.DROP_OLDEST))
        // Capacity 0: 1 goes to the waiting collector, 2 fills one slot, and 3 to 5 are dropped.
        assertEquals(listOf(1, 2), collect(0, BufferOverflow.DROP_LATEST))
        // Two slots hold 2 and 3, so 4 and 5 are dropped.
        assertEquals(listOf(1, 2, 3), collect(2, BufferOverflow.DROP_LATEST))
        assertEquals(listOf(1, 5), collect(Channel.CONFLATED))
    }

    @Test(expected = IllegalArgumentException::class)
    fun conflatedWithADroppingPolicyThrows() {
        collect(Channel.CONFLATED, BufferOverflow.DROP_OLDEST)
    }
}
