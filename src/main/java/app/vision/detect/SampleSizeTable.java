/*
 * Serves several unrelated roles that share one pair of int fields and one untyped dispatcher, so
 * each constructor fixes what those fields mean. As a sample-size box it reads a fixed sample size
 * and a sample count from an atom's data; when sizes vary, it reads each size from the same
 * reader. As the success continuation built by TrackingDetector.detectInImage, it splits detected
 * barcodes by format and feeds the corner boxes of unknown-format ones into the detector's
 * ObjectTracker, which may request a zoom. Built with a Context, it lazily caches a package
 * version code and a receiver state.
 */
package app.vision.detect;

import app.atoms.LeafAtom;

import app.collect.EntryIterator;
import app.collect.EntrySetView;

import androidx.media3.common.Format;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;

import app.media.TaskResults;

import app.media2.SuccessContinuation;
import app.media2.CompletableTask;

import app.samples.SampleSizeBox;

import app.util.ByteArrayReader;

import app.vision.results.DetectedBarcode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.google.android.gms.common.wrappers.Wrappers;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.codec2.ArrayChecks;
import app.codec2.ArrayImmutableList;
import app.codec2.BaseMultimap;
import app.codec2.BoundingBox;
import app.codec2.KeySetView;
import app.codec2.ListBackedMultimap;
import app.codec2.NormalizedRect;
import app.codec2.ObjectTracker;
import app.codec2.TrackerEvent;
import app.location2.ImmutableList;
import app.location2.ImmutableListIterator;

public final class SampleSizeTable implements SuccessContinuation, SampleSizeBox {
    /**
     * Holds the fixed sample size (-1 when sizes vary), the frame width, a cached version code (0
     * meaning not yet fetched) or the first int passed, depending on the constructor.
     */
    public int size;
    /**
     * Holds the sample count, the frame height, a cached receiver state (0 meaning unresolved) or
     * the second int, depending on the constructor.
     */
    public int frames;
    /**
     * Holds the TrackingDetector, Context, SparseArray or ByteArrayReader given to the
     * constructor; each method casts it to the type its own role needs, so calling a method from
     * another role throws ClassCastException.
     */
    public final Object dispatcher;

    public SampleSizeTable(TrackingDetector detector, int width, int height) {
        this.dispatcher = detector;
        this.size = width;
        this.frames = height;
    }

    public SampleSizeTable(Context context) {
        this.frames = 0;
        this.dispatcher = context;
    }

    public SampleSizeTable(int n, int n2, SparseArray sparseArray) {
        this.size = n;
        this.frames = n2;
        this.dispatcher = sparseArray;
    }

    public SampleSizeTable(LeafAtom atom, Format format) {
        this.dispatcher = atom.data;
        ((ByteArrayReader) this.dispatcher).seek(12);
        int n = ((ByteArrayReader) this.dispatcher).readInt();
        if (NPStringFog.decode("").equals(format.sampleMimeType)) {
            int encoding = format.pcmEncoding;
            int channelCount = format.channelCount;
            // Example: 16-bit PCM stereo has byte depth 2 and 2 channels, so frameSize is 4; a
            // declared size of 6 gives 6 % 4 = 2 and is replaced by 4.
            int frameSize = Util.getByteDepth(encoding) * channelCount;
            // A fixed size that is not a multiple of the frame size is replaced by the frame size
            if (n == 0 || n % frameSize != 0) {
                String string = new StringBuilder(NPStringFog.decode(""))
                        .append(frameSize).append(NPStringFog.decode("")).append(n)
                        .toString();
                Log.w(NPStringFog.decode(""), string);
                n = frameSize;
            }
        }
        // A size of zero marks variable sample sizes; it is stored as -1 so that readSampleSize
        // knows to read each size from the reader.
        this.size = n == 0 ? -1 : n;
        this.frames = ((ByteArrayReader) this.dispatcher).readInt();
    }

    @Override
    public final int getSampleSize() {
        return this.size;
    }

    @Override
    public final CompletableTask then(Object object) {
        TrackingDetector detector = (TrackingDetector) this.dispatcher;
        int width = this.size;
        int height = this.frames;
        List list = (List) object;
        // Without a tracker, which happens when there are no zoom settings, the result list passes
        // through unchanged, unknown formats included.
        if (detector.tracker == null) {
            return TaskResults.forResult(list);
        }
        // The incremented counter is the frame key under which this call's boxes are stored in the
        // tracker.
        detector.activeFrames++;
        ArrayList known = new ArrayList<>();
        ArrayList unknown = new ArrayList<>();
        for (DetectedBarcode barcode : (List<DetectedBarcode>) list) {
            int format = barcode.source.getFormat();
            // Formats above 4096 or zero count as unknown
            if (format > 4096 || format == 0) {
                // Mapping both cases to -1 lets a single check route them.
                format = -1;
            }
            if (format == -1) {
                unknown.add(barcode);
                continue;
            }
            known.add(barcode);
        }
        // Unknown-format barcodes feed the tracker only when this frame has no known-format
        // barcode; otherwise the detector is marked as having results, and close later passes that
        // flag to the tracker.
        if (known.isEmpty()) {
            int count = unknown.size();
            for (int i = 0; i < count; i++) {
                Point[] corners = ((DetectedBarcode) unknown.get(i)).cornerPoints;
                // A barcode without corner points cannot give a box and is skipped.
                if (corners == null) {
                    continue;
                }
                ObjectTracker tracker = detector.tracker;
                int frame = detector.activeFrames;
                Iterator iterator = Arrays.asList(corners).iterator();
                // Minimums start at the image size and maximums at zero. Example: a 640x480 frame
                // with corners (64,48) and (320,240) gives the normalised box 0.1, 0.1, 0.5, 0.5.
                int minX = width;
                int minY = height;
                int maxY = 0;
                int maxX = 0;
                while (iterator.hasNext()) {
                    Point point = (Point) iterator.next();
                    minX = Math.min(minX, point.x);
                    minY = Math.min(minY, point.y);
                    maxX = Math.max(maxX, point.x);
                    maxY = Math.max(maxY, point.y);
                }
                float w = width;
                float h = height;
                // Bounding box of the corner points, normalised to the image size
                NormalizedRect rect = new NormalizedRect((minX + 0.0F) / w, (minY + 0.0F) / h, (maxX + 0.0F) / w, (maxY + 0.0F) / h);
                synchronized (tracker.lock) {
                    // Boxes are recorded only while the tracker is in state 2, the running state
                    // that the TrackingDetector constructor sets.
                    if (tracker.state != 2) {
                        continue;
                    }
                    if (!rect.isValid()) {
                        continue;
                    }
                    // When the threshold option is on, the box is skipped unless initialThreshold
                    // is zero or below.
                    if (tracker.options.isThresholdEnabled() && !(tracker.options.initialThreshold() <= 0.0F)) {
                        continue;
                    }
                    // The first-detection event is logged once per session; the TrackingDetector
                    // constructor clears this flag when it starts a new session.
                    if (!tracker.firstDetectionLogged) {
                        float zoomRatio = tracker.zoomRatio;
                        tracker.logEvent(TrackerEvent.FIRST_DETECTION, zoomRatio, zoomRatio, rect);
                        tracker.firstDetectionLogged = true;
                    }
                    ObjectTracker.LOG.debug(String.format(Locale.getDefault(), NPStringFog.decode(""),
                            rect.left, rect.top, rect.right, rect.bottom, 0.0F, frame));
                    // Several boxes from the same frame can share this key, since the map is a
                    // multimap.
                    tracker.detections.put(frame, rect);
                    Set keys = tracker.detections.keySet();
                    // Drop the oldest frame once too many frames are tracked
                    if (((KeySetView) keys).backingMap.size() - 1 > tracker.options.maxTrackedFrames()) {
                        Iterator keyIterator = ((KeySetView) keys).iterator();
                        // The scan starts from the current frame and keeps the smallest key.
                        // Example: with maxTrackedFrames 5 and keys 1 to 7, 7 - 1 = 6 > 5, so
                        // frame 1 and all its boxes are removed.
                        int oldest = frame;
                        while (keyIterator.hasNext()) {
                            int key = (Integer) keyIterator.next();
                            if (oldest > key) {
                                oldest = key;
                            }
                        }
                        ObjectTracker.LOG.debug(NPStringFog.decode("")
                                + oldest);
                        ListBackedMultimap detections = tracker.detections;
                        Collection removed = (Collection) detections.map.remove(oldest);
                        List removedList;
                        if (removed == null) {
                            removedList = Collections.EMPTY_LIST;
                        } else {
                            ArrayList copy = new ArrayList<>(3);
                            copy.addAll(removed);
                            // The multimap's cached total is reduced by the removed count before
                            // the collection is cleared, which keeps that total in step with the
                            // stored boxes.
                            detections.size -= removed.size();
                            removed.clear();
                            removedList = Collections.unmodifiableList(copy);
                        }
                    }
                    // Earlier frames whose box overlaps this one enough (intersection over union)
                    HashSet overlapping = new HashSet<>();
                    BaseMultimap multimap = tracker.detections;
                    EntrySetView entries = multimap.entrySetView;
                    // The entry view is created lazily and cached on the multimap for later
                    // iterations.
                    if (entries == null) {
                        entries = new EntrySetView(multimap, 3);
                        multimap.entrySetView = entries;
                    }
                    EntryIterator entryIterator = (EntryIterator) entries.iterator();
                    while (entryIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) entryIterator.next();
                        // Every box of the current frame, this one included, is left out of the
                        // comparison.
                        if ((Integer) entry.getKey() == frame) {
                            continue;
                        }
                        BoundingBox value = (BoundingBox) entry.getValue();
                        float overlap;
                        if (value.isValid() && rect.isValid()) {
                            float left = Math.max(value.getLeft(), rect.left);
                            float top = Math.max(value.getTop(), rect.top);
                            float right = Math.min(value.getRight(), rect.right);
                            float bottom = Math.min(value.getBottom(), rect.bottom);
                            BoundingBox intersection = new NormalizedRect(left, top, right, bottom);
                            // Example: two boxes of area 0.25 whose intersection has area 0.0625
                            // give 0.0625 / (0.25 + 0.25 - 0.0625), about 0.14.
                            overlap = intersection.area() / (value.area() + rect.area() - intersection.area());
                        } else {
                            // An invalid box on either side counts as no overlap.
                            overlap = 0.0F;
                        }
                        if (overlap >= tracker.options.minOverlapRatio()) {
                            overlapping.add((Integer) entry.getKey());
                        }
                    }
                    // The box goes on to the zoom step only if at least minOverlappingDetections
                    // earlier frames overlap it, or if the threshold option is on and
                    // zoomThreshold is not above zero.
                    if (overlapping.size() < tracker.options.minOverlappingDetections()
                            && (!tracker.options.isThresholdEnabled() || tracker.options.zoomThreshold() > 0.0F)) {
                        continue;
                    }
                    synchronized (tracker.lock) {
                        // No zoom is requested until the tracker has seen minFramesBeforeZoom
                        // frames.
                        if (tracker.trackedFrameCount() >= tracker.options.minFramesBeforeZoom()) {
                            Object[] edges = new Object[4];
                            edges[0] = rect.left;
                            edges[1] = rect.top;
                            edges[2] = rect.right;
                            edges[3] = rect.bottom;
                            ImmutableListIterator emptyIterator = ImmutableList.emptyIterator;
                            ArrayChecks.checkElementsNotNull(4, edges);
                            ImmutableListIterator edgeIterator = new ArrayImmutableList(edges, 4).listIterator(0);
                            // Largest scale that keeps every edge within the target coverage around the centre
                            float scale = 1E09F;
                            while (edgeIterator.hasNext()) {
                                float edge = (Float) edgeIterator.next();
                                float candidate = tracker.options.targetCoverage() / 2.0F / Math.max(Math.abs(edge + -0.5F), 0.001F);
                                if (scale > candidate) {
                                    scale = candidate;
                                }
                            }
                            // Example: with targetCoverage 0.8, edges 0.3, 0.4, 0.7 and 0.6 lie
                            // 0.2, 0.1, 0.2 and 0.1 from the centre, giving candidates 2, 4, 2 and
                            // 4 and a scale of 2. From a zoomRatio of 1.5 the zoom becomes 3, and
                            // with maxZoomRatio 2.5 the target becomes 2.5.
                            float zoom = tracker.zoomRatio * scale;
                            float target = tracker.maxZoomRatio;
                            // Zoom is never requested below 1.
                            if (zoom < 1.0F) {
                                zoom = 1.0F;
                            }
                            // Clamp to the maximum zoom ratio, if one is set
                            if (!(target > 0.0F) || !(zoom > target)) {
                                target = zoom;
                            }
                            if (tracker.options.isSmallChangeSkipped()) {
                                float current = tracker.zoomRatio;
                                // This is the change relative to the current ratio. Example: going
                                // from 2.0 to 2.2 gives 0.1, which is skipped when maxZoomInChange
                                // is at least 0.1; a skipped change still stamps lastZoomTime.
                                float change = (target - current) / current;
                                if (change <= tracker.options.maxZoomInChange() && change >= -tracker.options.maxZoomOutChange()) {
                                    ObjectTracker.LOG.debug(NPStringFog.decode("") + target
                                            + NPStringFog.decode(""));
                                    tracker.lastZoomTime = tracker.clock.now();
                                    continue;
                                }
                            }
                            ObjectTracker.LOG.debug(NPStringFog.decode("") + target);
                            // The request carries the box that triggered it along with the target
                            // ratio.
                            tracker.requestZoom(target, TrackerEvent.ZOOM_REQUEST, rect);
                        }
                    }
                }
            }
        } else {
            detector.resultsPending = true;
        }
        detector.options.getClass();
        // Only known-format barcodes are returned here; unknown-format ones served only the
        // tracker.
        return TaskResults.forResult(known);
    }

    @Override
    public final int getSampleCount() {
        return this.frames;
    }

    @Override
    public final int readSampleSize() {
        int n = this.size;
        // With variable sizes each call consumes the next int from the reader, so calls must
        // follow the sample order and come after the constructor has read the count.
        return n == -1 ? ((ByteArrayReader) this.dispatcher).readInt() : n;
    }

    public final synchronized int getVersionCode() {
        // Zero means the version code has not been looked up yet; it is cached in size, and a
        // missing package leaves it at 0 so the next call asks again.
        if (this.size == 0) {
            String string = NPStringFog.decode("");
            PackageInfo packageInfo;
            try {
                packageInfo = Wrappers.packageManager((Context) this.dispatcher).getPackageInfo(string, 0);
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                String string2 = NPStringFog.decode("").concat(nameNotFoundException.toString());
                Log.w(NPStringFog.decode(""), string2);
                packageInfo = null;
            }
            if (packageInfo != null) {
                this.size = packageInfo.versionCode;
            }
        }
        return this.size;
    }

    public final synchronized int resolveReceiverState() {
        int frames = this.frames;
        // A non-zero cached state is returned at once.
        if (frames != 0) {
            return frames;
        }
        Context context = (Context) this.dispatcher;
        PackageManager packageManager = context.getPackageManager();
        PackageManagerWrapper connection = Wrappers.packageManager(context);
        String permission = NPStringFog.decode("");
        String packageName = NPStringFog.decode("");
        // -1 is PackageManager.PERMISSION_DENIED; in that case 0 is returned without caching, so a
        // later call checks again.
        if (connection.checkPermission(permission, packageName) == -1) {
            Log.e(NPStringFog.decode(""),
                    NPStringFog.decode(""));
            return 0;
        }
        Intent intent = new Intent(NPStringFog.decode(""));
        intent.setPackage(NPStringFog.decode(""));
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        // Both outcomes cache 2; a null or empty receiver list only adds a warning.
        if (receivers != null && !receivers.isEmpty()) {
            this.frames = 2;
            return 2;
        }
        Log.w(NPStringFog.decode(""),
                NPStringFog.decode(""));
        this.frames = 2;
        return 2;
    }
}
