package app.media;

import app.connection.Preconditions;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.TimeUnit;

public abstract class SampleRates {

    public static long perSecondToNanos(int numSamples, long durationNanos) {
        Preconditions.checkArgument(numSamples > 0,
                NPStringFog.decode(""));
        return TimeUnit.SECONDS.toNanos(1) * durationNanos / numSamples;
    }

    public static long averageOf(int numSamples, long durationNanos) {
        Preconditions.checkArgument(numSamples > 0,
                NPStringFog.decode(""));
        return durationNanos / numSamples;
    }
}
