package cn.jiguang.verifysdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.device.SmsCountDownTimer;
import cn.jiguang.verifysdk.verify.VerifyManager;
import cn.jiguang.verifysdk.verify.callback.VerifyCallback;

import com.solretra.zfdcegdky.R;

// The SDK's SMS login page, which the SMS login operator opens: the send-code control asks the SMS verification
// manager for a code to the number (a sent code, 3000, starts the resend count-down); the login control checks
// the entered code against the number, and a verified code (4000) closes the page.
public class SmsLoginActivity extends Activity {
    private EditText phoneView;
    private EditText codeView;
    private TextView sendCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        phoneView = findViewById(R.id.sms_phone);
        codeView = findViewById(R.id.sms_code);
        sendCodeView = findViewById(R.id.sms_send_code);
        sendCodeView.setOnClickListener(v -> sendCode());
        findViewById(R.id.sms_login).setOnClickListener(v -> login());
    }

    private void sendCode() {
        VerifyManager.getInstance().requestVerify(this, phoneView.getText().toString(), new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                if (code == 3000) {
                    runOnUiThread(() -> new SmsCountDownTimer(sendCodeView, VerifyManager.timeoutMillis, 1000L).start());
                }
            }
        });
    }

    private void login() {
        VerifyManager.getInstance().startPreVerify(codeView.getText().toString(), phoneView.getText().toString(),
                new VerifyCallback() {
                    @Override
                    public void onResult(int code, String content) {
                    }

                    @Override
                    public void onResult(int code, String content, String detail) {
                        if (code == 4000) {
                            runOnUiThread(SmsLoginActivity.this::finish);
                        }
                    }
                });
    }
}
