/*
 * Runs one of several behaviours chosen by kind when invoked. Kind 0 prunes a mutable batch of
 * pending actions in place. Kind 1 routes router events through the EventRouter held as receiver.
 * Kind 2 fails a CompletableJob with the given throwable. Kinds 3 to 6 pass the argument to
 * DebugLog. Any other kind builds a TrackingDetector from the DetectorFactory in
 * ComponentRegistry. Only kinds 1 and 2 read the receiver.
 */
package app.camera.factory

import android.util.Log
import app.bridge.DebugLog
import app.core.KeyWrapper
import app.camera.events.EventRouter
import app.camera.events.RouterEvent
import app.camera.events.RouterFlow
import app.camera.events.RouterMessage
import app.infra.ComponentRegistry
import app.vision.detect.DetectorFactory
import app.vision.detect.TrackingDetector
import com.solretra.zfdcegdky.np.NPStringFog
import app.vision.api.DetectorOptions
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Function object whose behaviour is selected by [kind].
 */
class ActionBatchFunction(val kind: Int, private val receiver: Any? = null) : (Any?) -> Any? {

    /**
     * The job becomes the receiver, so invoking this object with a Throwable completes that job
     * exceptionally.
     */
    constructor(job: CompletableJob) : this(2, job)

    /**
     * Kinds 0 through 6 return Unit; only the fallback branch returns a value, the new detector.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // Prunes a batch of pending actions in place: cancel requests go first,
            // everything before the last channel action is flushed, and actions
            // superseded by a later action are dropped.
            @Suppress("UNCHECKED_CAST")
            val actions = p1 as MutableList<PendingAction>
            
            // 1. Move all cancel requests to the front, keeping their order
            val cancellations = actions.filterIsInstance<CancelAction>()
            actions.removeAll(cancellations)
            // Inserting the reversed list at index 0 one element at a time restores the original
            // order: [c1, c2] reversed inserts c2 and then c1 at the front, giving [c1, c2, ...].
            cancellations.asReversed().forEach { actions.add(0, it) }
            
            // 2. Drop everything before the last channel action and chain their completions onto it
            val lastChannelIndex = actions.indexOfLast { it is ChannelAction }
            // Index -1 means there is no channel action, and index 0 means nothing precedes it;
            // both skip the flush.
            if (lastChannelIndex > 0) {
                val flushAction = actions[lastChannelIndex] as ChannelAction
                // Each pass removes the current head, so after lastChannelIndex removals the
                // channel action is at index 0; for index 3, three actions go, including any
                // cancel requests moved forward in step 1.
                repeat(lastChannelIndex) {
                    val removed = actions.removeAt(0)
                    val groupToDone = when (removed) {
                        is KeyedAction -> removed.completion
                        is ChannelAction -> removed.completion
                        else -> null
                    }
                    if (groupToDone != null) {
                        // Registers a TaskInvoker, built from the removed action's completion with
                        // argument 0, to run when the surviving channel action's completion
                        // finishes.
                        flushAction.completion.invokeOnCompletion(TaskInvoker(groupToDone, 0))
                    }
                    if (removed is CompletionAction) {
                        // Completion actions dropped here get setError(null) on their config, as
                        // the ones removed in step 4 do.
                        removed.config.setError(null)
                    }
                }
            }
            
            // 3. Collect the indices of actions that a later action supersedes
            val completionsToRemove = mutableSetOf<Int>()
            
            // Nothing is removed during this pass, so the indices stay valid, and the set keeps
            // them in ascending insertion order for step 4.
            actions.forEachIndexed { i, action ->
                var matchIndex: Int? = null
                if (action is CompletionAction) {
                    val targetId = action.config.key
                    // The action's own config key, wrapped, is added to its keys to form the group
                    // set that later actions are compared against.
                    val targetGroups = (action.keys + KeyWrapper(targetId)).toSet()
                    for (j in i + 1 until actions.size) {
                        val next = actions[j]
                        val match = when (next) {
                            is KeyedAction -> targetGroups.contains(KeyWrapper(next.key))
                            is CompletionAction -> {
                                val nextId = next.config.key
                                val requiredGroups = (next.keys + KeyWrapper(nextId)).toSet()
                                // A later completion action matches when it has the same config
                                // key or when its group set differs from this action's set.
                                targetId == nextId || requiredGroups != targetGroups
                            }
                            else -> false
                        }
                        if (match) {
                            matchIndex = j
                            break
                        }
                    }
                } else if (action is KeyedAction) {
                    for (j in i + 1 until actions.size) {
                        val next = actions[j]
                        // Only the first later keyed action with an equal key counts as the match.
                        if (next is KeyedAction && next.key == action.key) {
                            matchIndex = j
                            break
                        }
                    }
                }
                
                val foundIndex = matchIndex
                if (foundIndex != null) {
                    val targetTask = actions[foundIndex]
                    Log.d(TAG, "$action${NPStringFog.decode("")}$targetTask")
                    completionsToRemove.add(i)
                    
                    // The superseding keyed action is notified once the dropped one is done
                    if (action is KeyedAction && targetTask is KeyedAction) {
                        // Registers TaskInvoker(action, 1) on the later keyed action's completion,
                        // so it runs when that later action completes.
                        targetTask.completion.invokeOnCompletion(TaskInvoker(action, 1))
                    }
                }
            }
            
            // 4. Remove the superseded actions, shifting each index by the removals made so far
            val finalCompletions = mutableListOf<PendingAction>()
            completionsToRemove.forEach {
                // Each earlier removal shifts the remaining elements left by one, so the count
                // removed so far is subtracted: marks {1, 3, 4} remove at 1, then at 3-1=2, then
                // at 4-2=2.
                val actualIndex = it - finalCompletions.size
                finalCompletions.add(actions.removeAt(actualIndex))
            }
            
            finalCompletions.forEach { action ->
                if (action is CompletionAction) {
                    action.config.setError(null)
                }
            }
            Unit
        }
        1 -> {
            // Dispatches each event through the router; flow events are collected in the router's scope

            @Suppress("UNCHECKED_CAST")
            val events = p1 as List<RouterEvent>
            // Kind 1 requires an EventRouter receiver; any other receiver fails this cast.
            val router = receiver as EventRouter
            for (event in events) {
                when (event) {
                    is RouterMessage -> router.dispatch(event.message)
                    is RouterFlow -> router.scope.launch(start = CoroutineStart.UNDISPATCHED) {
                        event.flow.collect { router.dispatch(it) }
                    }
                    else -> {}
                }
            }
            Unit
        }
        2 -> {
            (receiver as CompletableJob).completeExceptionally(p1 as Throwable)
            Unit
        }
        3 -> {
            DebugLog.logInfo(p1)
            Unit
        }
        4 -> {
            DebugLog.logError(p1)
            Unit
        }
        5 -> {
            DebugLog.logError(p1)
            Unit
        }
        6 -> {
            DebugLog.logError(p1)
            Unit
        }
        else -> {
            // Null options fall back to TrackingDetector.DEFAULT_OPTIONS; both paths fetch the
            // factory from the ComponentRegistry instance.
            val options = p1 as DetectorOptions?
            val detector: TrackingDetector
            if (options == null) {
                val factory = ComponentRegistry.getInstance().get(DetectorFactory::class.java) as DetectorFactory
                detector = factory.createDetector(TrackingDetector.DEFAULT_OPTIONS)
            } else {
                detector = (ComponentRegistry.getInstance().get(DetectorFactory::class.java) as DetectorFactory).createDetector(options)
            }
            detector
        }
    }
    companion object {
        private val TAG = NPStringFog.decode("")
    }
}
