package app.audio

import android.media.MediaRecorder
import org.robolectric.RuntimeEnvironment
import audio.capture.AudioCodec
import audio.capture.CaptureConfig
import audio.capture.RecorderState
import audio.listener.RecorderListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AndroidAudioRecorderTest {
    private val states = ArrayList<RecorderState>()
    private val listener = object : RecorderListener {
        override fun onStateChanged(state: RecorderState) { states.add(state) }
        override fun reportError(e: Exception) {}
    }

    @Test
    fun recordsPausesResumesAndCancelDeletesTheFile() {
        val file = File.createTempFile("rec", ".m4a")
        val recorder = AndroidAudioRecorder(RuntimeEnvironment.getApplication(), listener)
        recorder.start(CaptureConfig(file.path, AudioCodec.AAC, 128000, 44100, 1, MediaRecorder.AudioSource.MIC))
        assertTrue(recorder.isActive)
        assertFalse(recorder.isPaused)
        recorder.pause()
        assertTrue(recorder.isPaused)
        recorder.resume()
        assertFalse(recorder.isPaused)
        val amplitudes = recorder.getAmplitudes()
        assertEquals(2, amplitudes.size)
        assertTrue(amplitudes[0] <= 0.0)
        recorder.cancel()
        assertFalse(recorder.isActive)
        assertFalse(file.exists())
        assertEquals(listOf(RecorderState.STOP, RecorderState.RECORD, RecorderState.PAUSE, RecorderState.RECORD, RecorderState.STOP), states)
    }

    // Built with the context alone (no listener, nothing recorded yet): it stands idle, and still records and cancels
    @Test
    fun contextOnlyRecorderStartsIdle() {
        val recorder = AndroidAudioRecorder(RuntimeEnvironment.getApplication())
        assertFalse(recorder.isActive)
        assertEquals(-160.0, recorder.getAmplitudes()[0], 0.0)
        recorder.cancel()
        val file = File.createTempFile("rec", ".m4a")
        recorder.start(CaptureConfig(file.path, AudioCodec.AAC, 128000, 44100, 1, MediaRecorder.AudioSource.MIC))
        assertTrue(recorder.isActive)
        recorder.cancel()
        assertFalse(file.exists())
    }
}
