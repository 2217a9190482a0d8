/*
 * Count-down timer that shows the remaining seconds on a TextView and keeps it unclickable while
 * counting. When done it restores a fixed label, its colour and clickability. Each tick rewrites
 * the text and then reapplies it with the first two characters in red.
 */
package cn.jiguang.verifysdk.device;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.solretra.zfdcegdky.np.NPStringFog;

public class SmsCountDownTimer extends CountDownTimer {

    private TextView textView;

    public SmsCountDownTimer(TextView textview, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView=textview;
    }

    @Override
    public void onTick(long l) {

        textView.setClickable(false);
        // Integer division drops the fraction, so 59999 ms left shows as 59.
        textView.setText((l / 1000) + NPStringFog.decode(""));
        textView.setTextColor(Color.parseColor(NPStringFog.decode("")));
        // Highlight the leading seconds in red
        SpannableString spanString = new SpannableString(textView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // The span always covers characters 0 to 2. With a one-digit count it reaches the first
        // character after the digit, and text shorter than two characters would make setSpan
        // throw.
        spanString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
    }

    @Override
    public void onFinish() {
        // CountDownTimer calls onTick and onFinish on the thread whose Looper created it, so the
        // view is touched from that thread.
        textView.setText(NPStringFog.decode(""));
        textView.setClickable(true);
        textView.setTextColor(Color.parseColor(NPStringFog.decode("")));
    }
}
