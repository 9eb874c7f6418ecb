/*
 * Builds a channel from the builder's capacity and overflow settings and starts a producer
 * coroutine that fills it by running the builder's collection. It then re-emits every received
 * element into the collector. The steps run in a fixed order: capacity is normalized, the channel
 * is chosen, the producer is started, and emitAll drains the channel in the caller's coroutine.
 * The file-level suppression allows references the compiler would otherwise reject as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.newCoroutineContext

internal class ChannelBufferSetup<T>(
    private val collector: FlowCollector<T>,
    private val builder: ChannelBufferBuilder<T>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        var bufferCapacity = builder.capacity
        // An optional channel is produced with the default buffer
        if (bufferCapacity == Channel.OPTIONAL_CHANNEL) {
            bufferCapacity = Channel.BUFFERED
        }
        
        val actualOnOverflow = builder.onBufferOverflow
        val collectJob = ChannelCollectJob(builder)
        // BUFFERED and 0 with a non-suspending overflow both become a one-slot channel. For
        // example, capacity 0 with DROP_OLDEST keeps the latest element instead of acting as a
        // rendezvous.
        val newChannel = when {
            bufferCapacity == Channel.CONFLATED -> {
                // Conflation already drops older values, so any other overflow policy is rejected
                // with IllegalArgumentException.
                if (actualOnOverflow != BufferOverflow.SUSPEND) {
                    throw IllegalArgumentException(
                        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                    )
                }
                Channel<T>(Channel.CONFLATED)
            }
            bufferCapacity == Channel.BUFFERED -> {
                if (actualOnOverflow == BufferOverflow.SUSPEND) {
                    Channel<T>(Channel.BUFFERED)
                } else {
                    Channel<T>(1, actualOnOverflow)
                }
            }
            bufferCapacity == 0 -> {
                if (actualOnOverflow == BufferOverflow.SUSPEND) {
                    Channel<T>(0)
                } else {
                    Channel<T>(1, actualOnOverflow)
                }
            }
            bufferCapacity == Channel.UNLIMITED -> {
                Channel<T>(Channel.UNLIMITED)
            }
            else -> {
                if (actualOnOverflow == BufferOverflow.SUSPEND) {
                    Channel<T>(bufferCapacity)
                } else {
                    Channel<T>(bufferCapacity, actualOnOverflow)
                }
            }
        }
        
        // The producer fills the new channel from the builder and is started atomically
        val producer = ProducerCoroutine(scope.newCoroutineContext(builder.context), newChannel)
        // ATOMIC start means the producer cannot be cancelled before its body begins, and it
        // passes itself as the ProducerScope that the collect job sends into.
        producer.start(CoroutineStart.ATOMIC, producer) { collectJob(this) }
        // emitAll consumes the channel, so the producer is cancelled when collection ends or
        // fails.
        collector.emitAll(producer)
    }
}
