/*
 * Drives SMS login: the get-code button asks the server to send a code for the typed phone, and
 * the login button sends the phone and code together with device and build fields. Requests go
 * through the shared API service on RxJava's IO scheduler, and those that update the screen are
 * observed on the main thread and toast the server's message. After a code-1 login, the token is
 * written to SharedUtil under userID before addOpenAPP reads it back. The static addOpenAPP and
 * logout send requests whose answers go only to printingFailure.
 */
package com.valdebex.saleskill.view.sonview.my.login;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valdebex.saleskill.R;
import com.valdebex.saleskill.api.ApiRetrofit;
import com.valdebex.saleskill.entity.Codeentity;
import com.valdebex.saleskill.entity.Loginentity;
import com.valdebex.saleskill.util.SharedUtil;
import com.valdebex.saleskill.view.main.activity.WelcomeActivity;
import com.valdebex.saleskill.view.main.fragment.HomeFragment;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * SMS login: the server texts a code to the phone number, and the number with that code logs in.
 * On success the returned userToken is stored as userID and the screen closes.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Both fields are read again on every click, so the phone sent at login can differ from the
     * one the code was requested for.
     */
    private EditText et_phone, et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        findViewById(R.id.btn_getcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                // Only emptiness is checked here; the number's format is left to the server's
                // answer.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    getcode(phone);
                }
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                // The phone is checked first, so with both fields empty only the phone prompt
                // appears.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    login(phone, code);
                }
            }
        });
    }

    /**
     * Only the server's message is shown, and nothing on the screen changes, so the button can be
     * pressed again at once.
     */
    private void getcode(String phone) {
        ApiRetrofit.getInstance().getApiService().getcode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity response) {
                        Toast.makeText(LoginActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the same device fields as the one-click login in MainActivity.
     */
    private void login(String phone, String code) {
        // Read once and sent twice: inside the combined description and as its own field.
        String versionName = WelcomeActivity.getPackageInfo(this).versionName;
        // The third argument joins the appStore value, the app name, a fixed login label and the
        // version into one string, and the fourth joins brand, model and the pseudo-unique ID with
        // no separator. For example, brand "X", model "Y" and ID "Z" give "XYZ". The same parts
        // are then also sent one by one.
        ApiRetrofit.getInstance().getApiService().login(phone, code, SharedUtil.getString("appStore") + getString(R.string.app_name) + "短信登录" + versionName, Build.BRAND + Build.MODEL + HomeFragment.getPseudoUniqueID(), SharedUtil.getString("appStore"), getString(R.string.app_name), versionName, Build.BRAND, Build.MODEL, HomeFragment.getPseudoUniqueID(), getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Loginentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Loginentity response) {
                        Toast.makeText(LoginActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        if (response.getCode() == 1) {
                            // The token has to be stored before addOpenAPP runs, because
                            // addOpenAPP reads userID from SharedUtil to say who opened the app.
                            SharedUtil.putString("userID", response.getInfo().getUserToken());
                            addOpenAPP("APP登录", LoginActivity.this);
                            // The screen closes only on code 1; any other code leaves both inputs
                            // as typed.
                            finish();
                        }
                    }
                });
    }

    /**
     * Sends one line of the open-app log. A failure is only printed.
     */
    public static void addOpenAPP(String status, Context context) {
        // There is no observeOn because nothing here touches the UI. getIpAddress runs on the
        // calling thread while the arguments are built, before the request moves to the IO
        // scheduler.
        ApiRetrofit.getInstance().getApiService().addOpenAPP(SharedUtil.getString("userID"), status, context.getString(R.string.app_name), SharedUtil.getString("appStore"), WelcomeActivity.getPackageInfo(context).versionName, getIpAddress(), Build.MODEL, HomeFragment.getPseudoUniqueID())
                .subscribeOn(Schedulers.io())
                .subscribe(printingFailure());
    }

    /**
     * Tells the server that the stored userID token is ended. A failure is only printed.
     */
    public static void logout() {
        // userID is read at the time of the call, so a caller that clears the stored token should
        // call this first, or the request carries the cleared value.
        ApiRetrofit.getInstance().getApiService().logout(SharedUtil.getString("userID"), HomeFragment.getPseudoUniqueID())
                .subscribeOn(Schedulers.io())
                .subscribe(printingFailure());
    }

    /**
     * A subscriber for requests whose answer the app does not read: a failure is only printed.
     */
    private static Subscriber<String> printingFailure() {
        // A new subscriber is built for each call, because an RxJava Subscriber is unsubscribed
        // once its request ends and cannot be subscribed again.
        return new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String response) {
            }
        };
    }

    /**
     * The device's first IPv4 address that is not the loopback one, or "" when it has none.
     */
    private static String getIpAddress() {
        try {
            // Interfaces and their addresses are walked in the order the platform lists them, so
            // with several networks up, the result depends on that order. Collections.list turns
            // each Enumeration into a list for the for-each loops.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException ends the search and falls through to "", so the open-app log is
            // still sent, just without an address.
            e.printStackTrace();
        }
        return "";
    }
}
