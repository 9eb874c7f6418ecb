/*
 * A cold Flow built from a producer block: collect opens a coroutine scope and passes the
 * collector, this builder and that scope to ChannelBufferSetup, while the context, capacity and
 * overflow policy are only held here.
 */
package app.flow

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A flow whose block sends values into a buffered channel; each collection runs the block anew.
 */
class ChannelBufferBuilder<T>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    val context: CoroutineContext = EmptyCoroutineContext,
    val capacity: Int = Channel.BUFFERED,
    val onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : Flow<T> {
    /**
     * Runs the block with scope as its receiver, so whatever the block sends goes to that scope's
     * channel.
     */
    suspend fun collectTo(scope: ProducerScope<T>) = block(scope)

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<T>) = coroutineScope {
        ChannelBufferSetup(collector, this@ChannelBufferBuilder)(this)
    }
}
