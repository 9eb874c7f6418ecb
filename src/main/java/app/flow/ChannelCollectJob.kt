/*
 * Adapts the builder's collection into a producer body that sends into the given ProducerScope.
 */
package app.flow

import kotlinx.coroutines.channels.ProducerScope

internal class ChannelCollectJob<T>(
    private val builder: ChannelBufferBuilder<T>,
) {
    suspend operator fun invoke(scope: ProducerScope<T>) {
        builder.collectTo(scope)
    }
}
