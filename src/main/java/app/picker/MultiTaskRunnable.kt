/*
 * Packs one of several small jobs into a single Runnable: kind selects the job, and first and
 * second carry its two operands, so one class can be handed to any executor or handler. run()
 * casts the operands for that kind and then does one of these things: moves a finished future's
 * outcome into a callback, completion source or coroutine continuation; chains task listeners;
 * turns a picker result Intent into files or a folder path; finishes an account sign-in response;
 * positions a bitmap on an activity; or makes a reflective call. The three fields are final, and
 * run() never changes them.
 */
package app.picker

import androidx.core.util.Consumer
import app.codec2.ResultFuture
import app.auth.AuthListener
import app.auth.AuthResponse
import app.compat.ParcelableList
import app.config2.BackgroundTask
import app.config2.DebugLog
import app.config2.DeviceUtils
import app.connection.AccountAccessorProxy
import app.connection.Preconditions
import app.connection.ServiceInterface
import app.filepicker.PathBuilder
import app.filepicker.PickedFile
import app.filepicker.PickerConfig
import app.filepicker.UriUtils
import app.media.StringUtils
import app.media2.RuntimeExecutionException
import app.media2.SuccessContinuation
import app.media2.OnCompleteListener
import app.media2.ListenerRecord
import app.media2.Task
import app.media2.TaskCompletionSource
import app.media2.TaskExecutors
import app.reflection.RecreateReflection
import app.signin.AccountSignInTask
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.google.android.gms.common.ConnectionResult
import com.google.mlkit.common.MlKitException
import com.solretra.zfdcegdky.np.NPStringFog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcelable
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.util.Log
import android.widget.RelativeLayout
import java.io.File
import java.lang.reflect.Array as ReflectArray
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.regex.Pattern
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi

class MultiTaskRunnable : Runnable {
    // Selects which task run() performs.
    @JvmField
    val kind: Int
    /**
     * Meaning depends on kind: the Future for 0, the Consumer for 1, the Task for 2 and 3, the
     * Callable for 4, the Intent for 7 and the Bitmap for 9. second holds the matching receiver,
     * such as the callback, listener record, completion source, picker config or continuation.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Assigns the same three fields as the primary constructor, but takes second before first; the
     * Boolean argument is never read.
     */
    constructor(second: Any?, first: Any?, kind: Int, ignored: Boolean) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    /**
     * Fixes kind at 10, so run() settles the continuation from the future's outcome.
     */
    constructor(future: ResultFuture, continuation: CancellableContinuation<*>) {
        this.kind = 10
        this.first = future
        this.second = continuation
    }

    /**
     * Each branch casts first and second to the types it expects, so a pair that does not match
     * its kind fails with ClassCastException.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun run() {
        when (kind) {
            // Reports a finished future to a callback. An ExecutionException is unwrapped to its
            // cause when it has one, so the callback sees the task's own failure. Any other
            // RuntimeException (including CancellationException) or Error is passed to onFailure
            // unchanged. onSuccess runs only when reading the result threw nothing.
            0 -> {
                val callback = second as ResultCallback
                val value = try {
                    Results.resultOf(first as Future<*>)
                } catch (e: ExecutionException) {
                    val cause = e.cause
                    if (cause == null) {
                        callback.onFailure(e)
                        return
                    }
                    callback.onFailure(cause)
                    return
                } catch (e: RuntimeException) {
                    callback.onFailure(e)
                    return
                } catch (e: Error) {
                    callback.onFailure(e)
                    return
                }
                callback.onSuccess(value)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (first as Consumer<Any?>).accept(second)
            }
            // Runs the completion listener while holding the record's lock, so it never overlaps
            // other code that synchronizes on that lock.
            2 -> {
                synchronized((second as ListenerRecord).lock) {
                    ((second as ListenerRecord).listener as OnCompleteListener).onComplete(first as Task)
                }
            }
            // Applies a success continuation to the task's result. A RuntimeExecutionException is
            // unwrapped when its cause is an Exception, cancellation goes to onCanceled, and any
            // other exception goes to onError.
            3 -> {
                val listener = second as ListenerRecord
                val nextTask = try {
                    (listener.listener as SuccessContinuation).then((first as Task).getResult())
                } catch (e: RuntimeExecutionException) {
                    if (e.cause is Exception) {
                        listener.onError(e.cause as Exception)
                        return
                    }
                    listener.onError(e)
                    return
                } catch (e: CancellationException) {
                    listener.onCanceled()
                    return
                } catch (e: Exception) {
                    listener.onError(e)
                    return
                }
                // A null task from the continuation is reported as a NullPointerException.
                // Otherwise the same record is registered for failure, success and cancellation of
                // the returned task, so whichever outcome that task ends with is forwarded.
                if (nextTask == null) {
                    listener.onError(NullPointerException(NPStringFog.decode("")))
                } else {
                    val executor = TaskExecutors.direct
                    nextTask.addOnFailureListener(executor, listener)
                    nextTask.addOnSuccessListener(executor, listener)
                    nextTask.addOnCanceledListener(executor, listener)
                }
            }
            // resumeUndispatched resumes the continuation with Unit in the calling thread instead
            // of going through the dispatcher held in first.
            5 -> {
                @Suppress("UNCHECKED_CAST")
                with(second as CancellableContinuation<Any?>) { (first as CoroutineDispatcher).resumeUndispatched(Unit) }
            }
            // Copies the outcome of the future in first into the callback of the CallbackFuture in
            // second. A value goes through set, the cause of an ExecutionException through
            // setException, and a cancellation cancels second without interrupting it. Nothing is
            // delivered when callback is null. The finally block clears pending on every path.
            6 -> {
                try {
                    val future = second as CallbackFuture
                    val value = Results.resultOf(first as ResultFuture)
                    val callback = future.callback
                    callback?.set(value)
                } catch (e: CancellationException) {
                    (second as CallbackFuture).cancel(false)
                } catch (e: ExecutionException) {
                    val future = second as CallbackFuture
                    val cause = e.cause!!
                    val callback = future.callback
                    callback?.setException(cause)
                } finally {
                    (second as CallbackFuture).pending = null
                }
            }
            // Turns a picker result Intent into a call on the PickerConfig. Clip data is checked
            // first, then the single data URI, then a parcelable list in the extras. A null
            // intent, or one with none of these, ends in config.error with errorCode.
            7 -> {
                val errorMessage = NPStringFog.decode("")
                val errorCode = NPStringFog.decode("")
                val extrasKey = NPStringFog.decode("")
                val logInfix = NPStringFog.decode("")
                val logPrefix = NPStringFog.decode("")
                val resizableType = NPStringFog.decode("")
                val failureCode = NPStringFog.decode("")
                val tag = NPStringFog.decode("")
                val config = second as PickerConfig
                val context = config.context
                val intent = first as Intent?
                if (intent != null) {
                    val files = ArrayList<PickedFile>()
                    // Multiple selection: each item may be resized and is then converted. Items
                    // whose file info is null are dropped, and only kept items are logged with
                    // their index and path. success is called even when the list ends up empty.
                    if (intent.clipData != null) {
                        val itemCount = intent.clipData!!.itemCount
                        for (i in 0 until itemCount) {
                            var uri = intent.clipData!!.getItemAt(i).uri
                            // Resizing happens only when the config type equals resizableType,
                            // resize is set and maxSize is positive; a maxSize of 0 or less keeps
                            // the original URI.
                            if (config.type == resizableType && config.resize) {
                                val maxSize = config.maxSize
                                if (maxSize > 0) {
                                    uri = UriUtils.resizeImage(uri, maxSize, context.applicationContext)
                                }
                            }
                            val file = UriUtils.getFileInfo(context, uri, config.mediaType)
                            if (file != null) {
                                files.add(file)
                                Log.d(tag, StringBuilder(logPrefix).append(i).append(logInfix).append(uri.path).toString())
                            }
                        }
                        config.success(files)
                    } else if (intent.data != null) {
                        var data: Uri = intent.data!!
                        if (config.type == resizableType && config.resize) {
                            val maxSize = config.maxSize
                            if (maxSize > 0) {
                                data = UriUtils.resizeImage(data, maxSize, context.applicationContext)
                            }
                        }
                        // For this type the URI is treated as a document tree and mapped to a
                        // filesystem path, which success receives as a String rather than as a
                        // file list.
                        if (config.type.equals(NPStringFog.decode(""))) {
                            val sdkInt = Build.VERSION.SDK_INT
                            val treeUri = DocumentsContract.buildDocumentUriUsingTree(data, DocumentsContract.getTreeDocumentId(data))
                            Log.d(tag, StringBuilder(NPStringFog.decode("")).append(treeUri.toString()).toString())
                            val separatorRegex = NPStringFog.decode("")
                            var path: String? = null
                            // Below API 30, and for one specific authority, the document id is
                            // tested against three patterns. One exact id maps to the public
                            // Downloads directory. Ids matching a regex map to a file name inside
                            // that directory. Ids with a given prefix map to the second piece
                            // produced by splitting on separatorRegex. Any other id leaves path
                            // null.
                            if (sdkInt < 30 && NPStringFog.decode("") == treeUri.authority) {
                                val documentId = DocumentsContract.getDocumentId(treeUri)
                                val downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
                                if (documentId.equals(NPStringFog.decode(""))) {
                                    path = downloadsPath
                                } else if (documentId.matches(Regex(NPStringFog.decode("")))) {
                                    val fileName = UriUtils.getFileName(context, treeUri)
                                    path = StringUtils.concat(downloadsPath, NPStringFog.decode(""), fileName)
                                } else if (documentId.startsWith(NPStringFog.decode(""))) {
                                    path = Pattern.compile(separatorRegex).split(documentId)[1]
                                }
                            } else {
                                val parts = Pattern.compile(separatorRegex).split(DocumentsContract.getTreeDocumentId(treeUri))
                                val volumeId: String? = if (parts.isNotEmpty()) parts[0] else null
                                // Find the storage volume matching the tree's volume id by reflection.
                                try {
                                    // The storage manager's volume list and each entry's id and
                                    // flag getters are looked up by name through reflection. Any
                                    // exception here, such as a missing class or method, resets
                                    // path to null.
                                    val storageManager = context.getSystemService(NPStringFog.decode("")) as StorageManager
                                    val entryClass = Class.forName(NPStringFog.decode(""))
                                    val arrayMethod = storageManager.javaClass.getMethod(NPStringFog.decode(""))
                                    val idMethod = entryClass.getMethod(NPStringFog.decode(""))
                                    val flagMethod = entryClass.getMethod(NPStringFog.decode(""))
                                    val entries = arrayMethod.invoke(storageManager)
                                    if (entries != null) {
                                        val length = ReflectArray.getLength(entries)
                                        for (i in 0 until length) {
                                            val entry = ReflectArray.get(entries, i)
                                            val id = idMethod.invoke(entry) as String?
                                            if ((flagMethod.invoke(entry) as Boolean?) != null
                                                && NPStringFog.decode("") == volumeId) {
                                                path = UriUtils.getVolumePath(entryClass, entry)
                                                break
                                            }
                                            // An entry is also picked when its id equals volumeId.
                                            // Both tests break out of the loop, so the first
                                            // matching entry wins.
                                            if (id != null && id == volumeId) {
                                                path = UriUtils.getVolumePath(entryClass, entry)
                                                break
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    path = null
                                }
                                PathBuilder()
                                // After this block path is never null. A failed lookup gives just
                                // File.separator. Otherwise the volume path loses one trailing
                                // separator and gets the tree id's second piece appended: a volume
                                // path of /storage/x/ and a piece of Music/ reach
                                // StringUtils.concat as /storage/x, a separator and Music.
                                if (path == null) {
                                    path = File.separator
                                } else {
                                    val separator = File.separator
                                    if (path.endsWith(separator)) {
                                        path = path.substring(0, path.length - 1)
                                    }
                                    val subParts = Pattern.compile(separatorRegex).split(DocumentsContract.getTreeDocumentId(treeUri))
                                    // When the id has no second piece, subPath starts as
                                    // File.separator and is stripped to an empty string. Nothing
                                    // is then appended, leaving the bare volume path.
                                    var subPath = if (subParts.size >= 2) subParts[1] else separator
                                    if (subPath.endsWith(separator)) {
                                        subPath = subPath.substring(0, subPath.length - 1)
                                    }
                                    if (subPath.length > 0) {
                                        path = if (subPath.startsWith(separator)) {
                                            StringUtils.concat(path, subPath)
                                        } else {
                                            StringUtils.concat(path, separator, subPath)
                                        }
                                    }
                                }
                            }
                            // Only the pre-API-30 branch can leave path null here, and that case
                            // is reported through config.error.
                            if (path != null) {
                                config.success(path)
                            } else {
                                config.error(failureCode, NPStringFog.decode(""))
                            }
                        } else {
                            // Any other type yields a one-element file list, or an error when no
                            // file info is found.
                            val file = UriUtils.getFileInfo(context, data, config.mediaType)
                            if (file != null) {
                                files.add(file)
                            }
                            if (!files.isEmpty()) {
                                Log.d(tag, StringBuilder(NPStringFog.decode("")).append(files.toString()).toString())
                                config.success(files)
                            } else {
                                config.error(failureCode, NPStringFog.decode(""))
                            }
                        }
                    } else if (intent.extras != null) {
                        val extras = intent.extras!!
                        // Read only when extrasKey is present; the retrieval call differs from API
                        // 33 on.
                        if (extras.keySet().contains(extrasKey)) {
                            val parcelables: ArrayList<*>? = if (Build.VERSION.SDK_INT >= 33) {
                                ParcelableList.getParcelableList(extras)
                            } else {
                                extras.getParcelableArrayList<Parcelable>(extrasKey)
                            }
                            if (parcelables != null) {
                                val size = parcelables.size
                                for (i in 0 until size) {
                                    // Only Uri elements are converted; other parcelables and null
                                    // entries are skipped, and success is called even if nothing
                                    // was kept.
                                    val parcelable = parcelables[i] as Parcelable?
                                    if (parcelable is Uri) {
                                        val file = UriUtils.getFileInfo(context, parcelable, config.mediaType)
                                        if (file != null) {
                                            files.add(file)
                                            Log.d(tag, StringBuilder(logPrefix).append(i).append(logInfix).append(parcelable.path).toString())
                                        }
                                    }
                                }
                            }
                            config.success(files)
                        } else {
                            config.error(failureCode, NPStringFog.decode(""))
                        }
                    } else {
                        config.error(errorCode, errorMessage)
                    }
                } else {
                    config.error(errorCode, errorMessage)
                }
            }
            // Runs the callable and settles the TaskCompletionSource with its result. An
            // MlKitException is passed on unchanged, and any other Exception is wrapped in one
            // with the INTERNAL code. Errors are not caught and leave the source unsettled.
            4 -> {
                val callable = first as Callable<*>
                val source = second as TaskCompletionSource
                val result = try {
                    callable.call()
                } catch (e: MlKitException) {
                    source.setException(e)
                    return
                } catch (e: Exception) {
                    source.setException(MlKitException(NPStringFog.decode(""), MlKitException.INTERNAL, e))
                    return
                }
                source.setResult(result)
            }
            // Finishes a sign-in step from an AuthResponse. A non-zero error code, either at the
            // top level or in the nested account response, is dispatched to resultListener. A zero
            // code leads on to resolving the account accessor. The api client is disconnected
            // exactly once on each path that does not throw.
            8 -> {
                val coordinator = second as AccountSignInTask
                val response = first as AuthResponse
                val status = response.connectionResult
                if (status.errorCode == 0) {
                    val accountResponse = response.accountResponse
                    Preconditions.checkNotNull(accountResponse)
                    val accountStatus = accountResponse.connectionResult
                    if (accountStatus.errorCode != 0) {
                        val statusText = accountStatus.toString()
                        val exception = Exception()
                        val prefix = NPStringFog.decode("")
                        Log.wtf(NPStringFog.decode(""), prefix + statusText, exception)
                        coordinator.resultListener.dispatch(accountStatus)
                        coordinator.apiClient.disconnect()
                        return
                    }
                    val connection = coordinator.resultListener
                    val binder = accountResponse.accountAccessor
                    var accessor: ServiceInterface? = null
                    // The binder is used as is when queryLocalInterface returns a
                    // ServiceInterface. Otherwise it is wrapped in AccountAccessorProxy with the
                    // same descriptor.
                    if (binder != null) {
                        val descriptor = NPStringFog.decode("")
                        val localInterface = binder.queryLocalInterface(descriptor)
                        accessor = if (localInterface is ServiceInterface) {
                            localInterface
                        } else {
                            AccountAccessorProxy(binder, descriptor, 1)
                        }
                    }
                    val scopes = coordinator.scopes
                    // The accessor and scopes are stored on the listener first, and authenticate
                    // runs at once only if the listener is already ready. If either value is null,
                    // a ConnectionResult with code 4 is dispatched instead.
                    if (accessor != null && scopes != null) {
                        connection.listeners = accessor
                        connection.mainHandler = scopes
                        if (connection.ready) {
                            (connection.service as AuthListener).authenticate(accessor, scopes)
                        }
                    } else {
                        val exception = Exception()
                        Log.wtf(NPStringFog.decode(""), NPStringFog.decode(""), exception)
                        connection.dispatch(ConnectionResult(4))
                    }
                } else {
                    coordinator.resultListener.dispatch(status)
                }
                coordinator.apiClient.disconnect()
            }
            // Sets the bitmap from first on activity.O, positions it with RelativeLayout rules and
            // adds it to activity.P. Offsets and sizes from activity.L are in dp and go through
            // DeviceUtils.dpToPx before they are compared with activity.N and activity.M. A
            // negative offset selects anchoring rules instead of a margin.
            9 -> {
                val message = NPStringFog.decode("")
                val tag = NPStringFog.decode("")
                val activity = (second as BackgroundTask).second as GenLoginAuthActivity
                activity.O.setImageBitmap(first as Bitmap)
                val layout = activity.L
                val offsetX = layout.offsetX
                val offsetY = layout.logoMarginTop
                val offsetBottom = layout.offsetBottom
                val width = DeviceUtils.dpToPx(activity.b, layout.logoWidth.toFloat())
                val height = DeviceUtils.dpToPx(activity.b, activity.L.logoHeight.toFloat())
                val layoutParams = RelativeLayout.LayoutParams(width, height)
                val leftMargin: Int
                // A non-negative offsetX becomes the left margin only when activity.N minus width
                // minus the offset in px is positive; otherwise rule 11 (ALIGN_PARENT_RIGHT) is
                // used with no margin. For example, N = 1080, width = 300 and an offset of 900 px
                // give −120, so the right-edge rule is applied.
                if (offsetX >= 0) {
                    val offsetXFloat = offsetX.toFloat()
                    if (activity.N - width - DeviceUtils.dpToPx(activity.b, offsetXFloat) > 0) {
                        leftMargin = DeviceUtils.dpToPx(activity.b, offsetXFloat)
                    } else {
                        DebugLog.logDebug(tag, message)
                        layoutParams.addRule(11)
                        leftMargin = 0
                    }
                } else {
                    // A negative offsetX uses rule 1 (RIGHT_OF) against id 13107 when activity.N −
                    // activity.r.right − width is at least zero, and rule 11 otherwise. The left
                    // margin stays 0 either way.
                    if (activity.N - activity.r.right - width >= 0) {
                        layoutParams.addRule(1, 13107)
                    } else {
                        layoutParams.addRule(11)
                    }
                    leftMargin = 0
                }
                val builder = StringBuilder()
                kotlin.collections.unsigned.a_2.B(builder, activity.M, NPStringFog.decode(""), height, NPStringFog.decode(""))
                val offsetYFloat = offsetY.toFloat()
                val debugMessage = builder.append(DeviceUtils.dpToPx(activity.b, offsetYFloat)).toString()
                DebugLog.logDebug(NPStringFog.decode(""), debugMessage)
                val topMargin: Int
                val bottomMargin: Int
                // With a negative offsetY, a non-negative offsetBottom becomes a bottom margin
                // with rule 12 (ALIGN_PARENT_BOTTOM) when activity.M − height − offset is
                // positive. Otherwise the view takes rule 10 (ALIGN_PARENT_TOP) with no margins.
                if (offsetY < 0) {
                    if (offsetBottom >= 0) {
                        val offsetBottomFloat = offsetBottom.toFloat()
                        if (activity.M - height - DeviceUtils.dpToPx(activity.b, offsetBottomFloat) <= 0) {
                            DebugLog.logDebug(tag, message)
                            layoutParams.addRule(10)
                            topMargin = 0
                            bottomMargin = 0
                        } else {
                            bottomMargin = DeviceUtils.dpToPx(activity.b, offsetBottomFloat)
                            layoutParams.addRule(12)
                            topMargin = 0
                        }
                    } else {
                        // When both vertical offsets are negative, rule 8 (ALIGN_BOTTOM) is
                        // applied against id 13107, and activity.r.height becomes the bottom
                        // margin.
                        DebugLog.logDebug(tag, NPStringFog.decode(""))
                        layoutParams.addRule(8, 13107)
                        bottomMargin = activity.r.height
                        DebugLog.logError(NPStringFog.decode(""), "" + bottomMargin)
                        topMargin = 0
                    }
                } else if (activity.M - height - DeviceUtils.dpToPx(activity.b, offsetYFloat) > 0) {
                    topMargin = DeviceUtils.dpToPx(activity.b, offsetYFloat)
                    bottomMargin = 0
                } else {
                    DebugLog.logDebug(tag, NPStringFog.decode(""))
                    layoutParams.addRule(12)
                    topMargin = 0
                    bottomMargin = 0
                }
                // The right margin is always 0. Rules and margins are complete before the params
                // are assigned and the view is added.
                layoutParams.setMargins(leftMargin, topMargin, 0, bottomMargin)
                activity.O.layoutParams = layoutParams
                activity.P.addView(activity.O)
            }
            // Bridges a future to a coroutine. A cancelled future cancels the continuation with no
            // cause, and a completed one resumes it with the value. An ExecutionException resumes
            // it with the underlying cause as a failure.
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val continuation = second as CancellableContinuation<Any?>
                val future: Future<*> = first as ResultFuture
                if (future.isCancelled) {
                    continuation.cancel(null)
                } else {
                    try {
                        continuation.resumeWith(Result.success(Results.resultOf(future)))
                    } catch (e: ExecutionException) {
                        val cause = e.cause!!
                        continuation.resumeWith(Result.failure(cause))
                    }
                }
            }
            else -> {
                // Every other kind calls a method on first with second and false. The
                // three-argument method, with an added fixed string, is used when
                // RecreateReflection has it; otherwise the two-argument one is used. A plain
                // RuntimeException whose message starts with a fixed prefix is rethrown. Other
                // RuntimeExceptions are dropped without logging, and any other Throwable is
                // logged.
                val argument = second
                val target = first
                try {
                    val threeArgMethod = RecreateReflection.threeArgMethod
                    if (threeArgMethod != null) {
                        threeArgMethod.invoke(target, argument, false, NPStringFog.decode(""))
                    } else {
                        RecreateReflection.twoArgMethod.invoke(target, argument, false)
                    }
                } catch (e: RuntimeException) {
                    if (e.javaClass == RuntimeException::class.java && e.message != null
                        && e.message!!.startsWith(NPStringFog.decode(""))) {
                        throw e
                    }
                } catch (e: Throwable) {
                    Log.e(NPStringFog.decode(""), NPStringFog.decode(""), e)
                }
            }
        }
    }

    /**
     * For kind 0 the text joins this class's simple name with the callback from second; other
     * kinds fall back to the default Object text.
     */
    override fun toString(): String {
        return when (kind) {
            0 -> MultiTaskRunnable::class.java.simpleName + NPStringFog.decode("") + (second as ResultCallback)
            else -> super.toString()
        }
    }
}
