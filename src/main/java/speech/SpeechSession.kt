package speech

import android.content.Context
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import io.flutter.plugin.common.MethodChannel

// A speech session that DeferredAction (mode 4) gives a recognizer; it listens to that recognizer.
interface SpeechSession : RecognitionListener {
    val useComponent: Boolean
    val context: Context?
    var recognizer: SpeechRecognizer?
    var errorCallback: MethodChannel.Result?

    fun log(message: String)
}
