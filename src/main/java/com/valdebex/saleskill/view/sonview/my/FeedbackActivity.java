/*
 * Takes feedback text from a screen and posts it through the shared Retrofit API service, together
 * with the userID token stored in SharedUtil. The submit click trims the input and calls
 * addSuggestions only when something is left. The request runs on RxJava's IO scheduler and is
 * observed on the main thread, so the toasts and finish() run on the UI thread. The server's
 * message is toasted on every reply, and the screen closes only on code 1.
 */
package com.valdebex.saleskill.view.sonview.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valdebex.saleskill.R;
import com.valdebex.saleskill.api.ApiRetrofit;
import com.valdebex.saleskill.entity.Codeentity;
import com.valdebex.saleskill.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends the logged-in user's feedback. Empty text is refused before any request.
 */
public class FeedbackActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the submit listener is set, and read again on each click.
     */
    private EditText et_feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_feedback = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty: "   " becomes "" and is
                // refused before any request.
                String content = et_feedback.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(FeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                } else {
                    addSuggestions(content);
                }
            }
        });
    }

    private void addSuggestions(String content) {
        ApiRetrofit.getInstance().getApiService()
                .addSuggestions(SharedUtil.getString("userID"), content, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request prints the error and shows a generic network-fault
                        // toast, and the screen stays open, so the user can press submit again.
                        System.out.println(e);
                        Toast.makeText(FeedbackActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity response) {
                        Toast.makeText(FeedbackActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        // Only code 1 closes the screen; any other code shows the server's message
                        // and keeps the typed text for another try.
                        if (response.getCode() == 1) {
                            finish();
                        }
                    }
                });
    }
}
