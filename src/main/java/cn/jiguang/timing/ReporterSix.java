/*
 * Times one interval at a time and folds each result into running statistics that can be restored
 * from and written back to JSON. recordElapsed arms the timer with a start reading, addOffset adds
 * paused milliseconds, and endSimpleTiming or endTiming measure against the current clock, fold
 * the result into the unlabelled SixStats or the labelled SixLabelStats aggregate, reset the timer
 * and call scheduleReport. Because stopped is private and only ever set to true here, a reporter
 * finishes at most one timed interval. The timer fields are guarded by this object's monitor,
 * while the aggregates are guarded by the inherited lock.
 */
package cn.jiguang.timing;

import android.content.Context;

import cn.jiguang.crypto.FileStore;

import cn.jiguang.log.ErrorLogger;

import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

public class ReporterSix extends TimingReporter {

    /**
     * True from a successful recordElapsed until the next successful finish.
     */
    private boolean started = false;

    /**
     * Set by the first successful finish and never cleared, after which recordElapsed, addOffset
     * and finish only log.
     */
    private boolean stopped = false;

    /**
     * Finish subtracts this from System.currentTimeMillis, so the value given to recordElapsed
     * must be a reading on that clock for the result to be a duration.
     */
    private long startMillis = 0;

    /**
     * Sum of the accepted non-negative offsets, subtracted from the real time to give the second
     * recorded value.
     */
    private long pausedMillis = 0;
    public ReporterSix(Context context, long periodInMin) {
        super(context, NPStringFog.decode(""), NPStringFog.decode(""), periodInMin);
    }
    @Override
    public long endSimpleTiming(long elapsed) {
        return finish(elapsed, true);
    }

    @Override
    public long recordElapsed(long timeInterval){
        synchronized (this){
            if(stopped){
                Logger2.i(NPStringFog.decode(""),NPStringFog.decode(""));
            }else if(!started){
                startMillis = timeInterval;
                started = true;
                pausedMillis = 0;
                return 1;
            }else{
                Logger2.i(NPStringFog.decode(""),NPStringFog.decode(""));
            }
        }
        return 0;
    }


    @Override
    public long startTiming(){
        Logger2.i(NPStringFog.decode(""),NPStringFog.decode(""));
        return 0;
    }

    @Override
    public long endTiming(long elapsed, int v, String extra) {
        return finish(elapsed, false, v);
    }

    /**
     * Offsets count only while the timer is armed and not stopped, and negative values are logged
     * and dropped. Example: offsets of 200 and 300 leave pausedMillis at 500.
     */
    public void addOffset(long millis){
        synchronized (this){
            if(!started || stopped){
                Logger2.i(NPStringFog.decode(""), NPStringFog.decode(""));
            }else{
                if (millis < 0) {
                    Logger2.i(NPStringFog.decode(""), NPStringFog.decode("") + millis);
                } else {
                    pausedMillis += millis;
                }
            }
        }
    }

    private long finish(long timeInterval, boolean isSingle){
        return finish(timeInterval,isSingle,0);
    }

    /**
     * Holds this monitor while recordTiming or recordLabelled take lock, so the order is always
     * this first, then lock. Example: startMillis 1000, clock 6000, pausedMillis 1500 gives
     * realTime 5000 and elapsed 3500; 5000 is recorded as the main value, 3500 as the second, and
     * 5000 is returned.
     */
    private long finish(long timeInterval, boolean isSingle, int v){
        synchronized (this){
            if(!started){
                Logger2.i(NPStringFog.decode(""),NPStringFog.decode(""));
            }else if(!stopped){
                long realTime = System.currentTimeMillis() - startMillis;
                long elapsed = (realTime - pausedMillis);
                Logger2.i(NPStringFog.decode(""),NPStringFog.decode("") + elapsed);
                if(isSingle){
                    recordTiming(realTime,elapsed);
                }else{
                    recordLabelled(realTime,v,elapsed);
                }
                // Clearing the timer and setting stopped before reporting makes any later finish
                // call log and return 0 instead of recording twice.
                started = false;
                stopped = true;
                startMillis = 0;
                pausedMillis = 0;
                scheduleReport();
                return realTime;
            }else{
                Logger2.i(NPStringFog.decode(""),NPStringFog.decode(""));
            }
        }
        return 0;
    }

    @Override
    public void recordSample(long elapsed, int v) {
        // Records a given duration under label v directly, without the timer, with 0 as the second
        // value.
        recordLabelled(elapsed, v, 0);
    }

    @Override
    public void recordStat(long timeInterval) {
        // Records a given duration directly into the unlabelled aggregate, with 0 as the second
        // value.
        recordTiming(timeInterval, 0);
    }

    /**
     * Bumps the inherited total count and the aggregate's own count, then updates mean, min and
     * max for both the main value and the second value.
     */
    public void recordTiming(long timeInterval, long instantTime) {
        synchronized (lock) {
            // 总次数更新
            setCount(getCount() + 1);

            // The cast needs the stored aggregate to be null or a SixStats; any other subtype
            // throws ClassCastException.
            SixStats stats = (SixStats) getStats();
            if (stats == null) {
                stats = new SixStats();
                setStats(stats);
            }
            // 当前阶段上报次数更新
            int currentCount = stats.getCount() + 1;
            stats.setCount(currentCount);
            // 平均值、最小值、最大值
            long average = stats.getMean();
            // Incremental mean in integer arithmetic, so each step truncates toward zero. Example:
            // mean 100 over one sample, new value 151, count 2 gives 100 + 51 / 2 = 125, not
            // 125.5.
            average += (timeInterval - average) / currentCount;
            stats.setMean(average);
            // The first sample sets min and max outright, so their zero defaults never win.
            if (currentCount == 1 || timeInterval < stats.getMin()) {
                stats.setMin(timeInterval);
            }
            if (currentCount == 1 || timeInterval > stats.getMax()) {
                stats.setMax(timeInterval);
            }
            // 第二组数据的平均值、最小值、最大值
            long extra2 = stats.getExtra1();
            // The second value uses the same running mean, kept in Extra1, with its min in Extra2
            // and its max in Extra3.
            extra2 += (instantTime - extra2) / currentCount;
            stats.setExtra1(extra2);
            if (currentCount == 1 || instantTime < stats.getExtra2()) {
                stats.setExtra2(instantTime);
            }
            if (currentCount == 1 || instantTime > stats.getExtra3()) {
                stats.setExtra3(instantTime);
            }
        }
    }

    /**
     * Same folding as recordTiming on the labelled aggregate, plus the label's decimal text passed
     * to addLabel.
     */
    public void recordLabelled(long timeInterval, int label, long instantTime) {
        synchronized (lock) {
            // 总次数更新
            setCount(getCount() + 1);

            SixLabelStats stats = (SixLabelStats) getLabelStats();
            if (stats == null) {
                stats = new SixLabelStats();
                setLabelStats(stats);
            }
            // 当前阶段上报次数更新
            int currentCount = stats.getCount() + 1;
            stats.setCount(currentCount);
            // 平均值、最小值、最大值
            long average = stats.getMean();
            average += (timeInterval - average) / currentCount;
            stats.setMean(average);
            if (currentCount == 1 || timeInterval < stats.getMin()) {
                stats.setMin(timeInterval);
            }
            if (currentCount == 1 || timeInterval > stats.getMax()) {
                stats.setMax(timeInterval);
            }
            // 标签次数
            stats.addLabel(String.valueOf(label));
            // 第二组数据的平均值、最小值、最大值
            long extra2 = stats.getExtra1();
            extra2 += (instantTime - extra2) / currentCount;
            stats.setExtra1(extra2);
            if (currentCount == 1 || instantTime < stats.getExtra2()) {
                stats.setExtra2(instantTime);
            }
            if (currentCount == 1 || instantTime > stats.getExtra3()) {
                stats.setExtra3(instantTime);
            }
        }
    }

    @Override
    public boolean loadFromStorage() {
        if (key == null || key.isEmpty()) {
            Logger2.i(NPStringFog.decode(""), NPStringFog.decode(""));
            return false;
        }
        try {
            JSONObject content = FileStore.readJsonObject(key);
            if (content == null) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + key);
                return false;
            }
            JSONObject data = content.optJSONObject(NPStringFog.decode(""));
            if (data == null) {
                Logger2.i(NPStringFog.decode(""), NPStringFog.decode("") + key);
                return false;
            }
            // 加载缓存上报数据
            setCount(data.optInt(NPStringFog.decode(""), 0));
            JSONObject serialData = data.optJSONObject(NPStringFog.decode(""));
            if (serialData != null) {
                SixStats stats = new SixStats();
                stats.setCount(serialData.optInt(NPStringFog.decode(""), 0));
                stats.setMean(serialData.optLong(NPStringFog.decode(""), 0));
                stats.setMin(serialData.optLong(NPStringFog.decode(""), 0));
                stats.setMax(serialData.optLong(NPStringFog.decode(""), 0));
                stats.setExtra1(serialData.optLong(NPStringFog.decode(""), 0));
                stats.setExtra2(serialData.optLong(NPStringFog.decode(""), 0));
                stats.setExtra3(serialData.optLong(NPStringFog.decode(""), 0));
                setStats(stats);
            }
            JSONObject labelledData = data.optJSONObject(NPStringFog.decode(""));
            if (labelledData != null) {
                SixLabelStats stats = new SixLabelStats();
                stats.setCount(labelledData.optInt(NPStringFog.decode(""), 0));
                stats.setMean(labelledData.optLong(NPStringFog.decode(""), 0));
                stats.setMin(labelledData.optLong(NPStringFog.decode(""), 0));
                stats.setMax(labelledData.optLong(NPStringFog.decode(""), 0));
                stats.setExtra1(labelledData.optLong(NPStringFog.decode(""), 0));
                stats.setExtra2(labelledData.optLong(NPStringFog.decode(""), 0));
                stats.setExtra3(labelledData.optLong(NPStringFog.decode(""), 0));
                String labels = labelledData.optString(NPStringFog.decode(""), "");
                // Labels are decoded only when non-empty, so the new aggregate otherwise keeps its
                // default labels.
                if (labels != null && !labels.isEmpty()) {
                    stats.setLabels(decodeCounts(labels));
                }
                setLabelStats(stats);
            }
            Logger2.log(NPStringFog.decode(""), NPStringFog.decode("") + key);
            return true;
        } catch (Throwable e) {
            Logger2.logError(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage(), e);
            return false;
        }
    }

    @Override
    public JSONObject buildContent() {
        if (getCount() <= 0) {
            return null;
        }
        try {
            JSONObject result = new JSONObject();
            result.put(NPStringFog.decode(""), getCount());
            if (getStats() != null && getStats() instanceof SixStats) {
                SixStats stats = (SixStats) getStats();
                JSONObject serialData = new JSONObject();
                serialData.put(NPStringFog.decode(""), stats.getCount());
                serialData.put(NPStringFog.decode(""), stats.getMean());
                serialData.put(NPStringFog.decode(""), stats.getMin());
                serialData.put(NPStringFog.decode(""), stats.getMax());

                serialData.put(NPStringFog.decode(""), stats.getExtra1());
                serialData.put(NPStringFog.decode(""), stats.getExtra2());
                serialData.put(NPStringFog.decode(""), stats.getExtra3());

                result.put(NPStringFog.decode(""), serialData);
            }
            if (getLabelStats() != null && getLabelStats() instanceof SixLabelStats) {
                SixLabelStats stats = (SixLabelStats) getLabelStats();
                JSONObject labelledData = new JSONObject();
                labelledData.put(NPStringFog.decode(""), stats.getCount());
                labelledData.put(NPStringFog.decode(""), stats.getMean());
                labelledData.put(NPStringFog.decode(""), stats.getMin());
                labelledData.put(NPStringFog.decode(""), stats.getMax());

                labelledData.put(NPStringFog.decode(""), stats.getExtra1());
                labelledData.put(NPStringFog.decode(""), stats.getExtra2());
                labelledData.put(NPStringFog.decode(""), stats.getExtra3());

                if (stats.getLabels() != null && !stats.getLabels().isEmpty()) {
                    String encoded = encodeCounts(stats.getLabels());
                    labelledData.put(NPStringFog.decode(""), encoded);
                }
                result.put(NPStringFog.decode(""), labelledData);
            }
            return result;
        } catch (Throwable t) {
            ErrorLogger.log(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return null;
        }
    }

    /**
     * Running statistics plus three longs for the mean, min and max of the second value. Accessor
     * ExtraN reads and writes field extra(N+1), and the private constructor limits creation to
     * ReporterSix.
     */
    public static class SixStats extends RunningStats {

        private long extra2;

        private long extra3;

        private long extra4;

        private SixStats() {}

        public long getExtra1() {
            return extra2;
        }

        public long getExtra2() {
            return extra3;
        }

        public void setExtra2(long value) {
            this.extra3 = value;
        }

        public void setExtra3(long value) {
            this.extra4 = value;
        }

        public void setExtra1(long value){
            this.extra2 = value;
        }

        public long getExtra3() {
            return extra4;
        }
    }

    /**
     * Labelled statistics with the same three extra longs and the same ExtraN to field extra(N+1)
     * mapping as SixStats.
     */
    public static class SixLabelStats extends LabelStats {

        private long extra2;

        private long extra3;

        private long extra4;

        private SixLabelStats() {}

        public long getExtra1() {
            return extra2;
        }

        public void setExtra3(long value) {
            this.extra4 = value;
        }

        public void setExtra1(long value){
            this.extra2 = value;
        }

        public void setExtra2(long value) {
            this.extra3 = value;
        }

        public long getExtra2() {
            return extra3;
        }

        public long getExtra3() {
            return extra4;
        }

    }
}
