package app.delay

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class DelayCoroutine(
    private val timeMillis: Long,
    private val target: suspend () -> Unit,
) {
    // Runs the target on the main dispatcher forever, waiting timeMillis before each run
    suspend operator fun invoke(): Nothing {
        while (true) {
            // Zero or negative intervals skip the wait, so runs follow back to back.
            if (timeMillis > 0) delay(timeMillis)
            withContext(Dispatchers.Main) { target() }
        }
    }
}
