/*
 * Checks that the block given to DelayCoroutine runs on the main looper again and again, at least
 * 20 ms apart, and stops once the launching job is cancelled.
 */
package app.delay

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DelayCoroutineTest {
    @Test
    fun targetRunsOnTheMainThreadAgainAndAgainApart() {
        val runs = mutableListOf<Long>()
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            DelayCoroutine(20) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper())
                runs += System.nanoTime()
            }()
        }
        // At most 500 rounds of a 5 ms sleep plus main-looper idling, about 2.5 s, to collect
        // three runs.
        for (i in 0 until 500) {
            if (runs.size >= 3) break
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        job.cancel()
        val count = runs.size
        assertTrue(count >= 3)
        assertTrue(runs.zipWithNext().all { (a, b) -> b - a >= 20_000_000 })
        // 60 ms covers three periods, yet no run may appear after the cancel.
        Thread.sleep(60)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(runs.size == count)
    }
}
