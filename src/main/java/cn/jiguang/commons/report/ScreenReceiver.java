package cn.jiguang.commons.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Reports the screen state each time the screen broadcasts that ScreenStateReporter listens to arrive.
final class ScreenReceiver extends BroadcastReceiver {
    final ScreenStateReporter reporter;

    ScreenReceiver(ScreenStateReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ScreenStateReporter.reportScreenState(this.reporter, intent == null ? null : intent.getAction());
    }
}
