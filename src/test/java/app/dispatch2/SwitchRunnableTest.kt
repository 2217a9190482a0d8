package app.dispatch2

import android.graphics.Matrix
import android.graphics.Rect
import android.util.Size
import com.google.firebase.messaging.B_2
import effect.ProcessorNode
import effect.StreamSpec
import effect.SurfaceEdge
import java.util.AbstractMap
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import output.OutConfig
import pipeline.CameraHandle

@RunWith(RobolectricTestRunner::class)
class SwitchRunnableTest {
    // Kind 5, which the processor node (B_2) sets on each output edge for its invalidation: it submits the output edge
    // to its consumer again; an edge that has its consumer already is refused.
    @Test
    fun outputEdgeIsSubmittedToItsConsumerOnce() {
        val node = B_2(object : CameraHandle {}, ProcessorNode(), "node")
        val rect = Rect(0, 0, 640, 480)
        val input = SurfaceEdge(1, 34, StreamSpec(Size(640, 480)), Matrix(), false, rect, 0, -1, false)
        val output = SurfaceEdge(1, 34, StreamSpec(Size(640, 480)), Matrix(), false, rect, 0, -1, false)
        val entry = AbstractMap.SimpleEntry<Any, Any>(OutConfig(1, 34, Size(640, 480), rect, 0, false, false), output)

        SwitchRunnable(node, input, entry, 5).run()

        assertTrue(output.hasConsumer)
        assertThrows(IllegalStateException::class.java) { SwitchRunnable(node, input, entry, 5).run() }
    }
}
