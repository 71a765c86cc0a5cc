/*
 * Shows one article fetched by the id in the "ArticleID" extra and lets a logged-in user collect
 * it or take it out of the collection. onCreate finds the views, wires the buttons and starts
 * getdetails, which asks the API on an IO thread and handles the reply on the main thread: the
 * title and content on code 1, an image and a message otherwise or on failure. The collected
 * field, set from that reply, decides which request collect sends, and each successful reply flips
 * it along with the button label. A tap without a stored userID opens the login screen instead.
 */
package com.valdebex.saleskill.view.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valdebex.saleskill.R;
import com.valdebex.saleskill.api.ApiRetrofit;
import com.valdebex.saleskill.entity.Codeentity;
import com.valdebex.saleskill.entity.Detailsentity;
import com.valdebex.saleskill.util.SharedUtil;
import com.valdebex.saleskill.view.sonview.my.login.LoginActivity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One article, from the "ArticleID" extra under the "title" extra, with a button that collects it
 * or takes it out of the collection.
 */
public class ArticledetailsActivity extends AppCompatActivity {

    /**
     * Read once from the starting intent and sent as is with every request.
     */
    private String articleID;
    /**
     * Whether the logged-in user has collected this article, as the server last said.
     */
    private boolean collected;
    private TextView tv_title, tv_content, tv_no_date, btn_collect;
    private ImageView icon_novisitor;
    private ProgressBar bufferid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articledetails);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_sign_in)).setText(getIntent().getStringExtra("title"));
        articleID = getIntent().getStringExtra("ArticleID");
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_no_date = findViewById(R.id.tv_no_date);
        icon_novisitor = findViewById(R.id.image_no_visitor);
        bufferid = findViewById(R.id.bufferid);
        btn_collect = findViewById(R.id.btn_collect);
        // The stored token is checked at tap time, so a login finished after this screen opened is
        // used on the next tap.
        btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    collect();
                } else {
                    startActivity(new Intent(ArticledetailsActivity.this, LoginActivity.class));
                    Toast.makeText(ArticledetailsActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The fetch starts last, once every view its callbacks write to has been found.
        getdetails();
    }

    public void getdetails() {
        // The userID goes with the request so that the reply's collected flag is for this user;
        // without a login it is null.
        ApiRetrofit.getInstance().getApiService()
                .details("YOUR_API_KEY", articleID, SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Detailsentity>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted is not called after onError, so the error path hides the
                        // spinner itself.
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        bufferid.setVisibility(View.GONE);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Detailsentity response) {
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + response.toString());
                        // Only code 1 fills the article; any other code shows the server's message
                        // under the no-content image.
                        if (response.getCode() == 1) {
                            tv_title.setText(response.getInfo().getTitle());
                            tv_content.setText(response.getInfo().getContent());
                            // iscollect 1 gives collected true and the collected label; 0 gives
                            // false and the plain label.
                            collected = response.getInfo().getIscollect() == 1;
                            btn_collect.setText(collected ? "已收藏" : "收藏");
                        } else {
                            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_date.setText(response.getMsg());
                            tv_no_date.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Collects the article, or takes it out of the collection when it is already in.
     */
    private void collect() {
        String userID = SharedUtil.getString("userID");
        // true sends the uncollect request and false the collect request, so a button tap always
        // asks for the opposite of the current state.
        Observable<Codeentity> request = collected
                ? ApiRetrofit.getInstance().getApiService().unCollectionArticles(userID, articleID)
                : ApiRetrofit.getInstance().getApiService().collectionArticles(userID, articleID);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // On a failed request collected and the label stay as they were.
                        Toast.makeText(ArticledetailsActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity response) {
                        // Only a code 1 reply flips the state: with collected false, a successful
                        // collect makes it true and changes the label, so the next tap sends the
                        // uncollect request.
                        if (response.getCode() == 1) {
                            collected = !collected;
                            btn_collect.setText(collected ? "已收藏" : "收藏");
                        }
                        // The server's message is shown whatever the code.
                        Toast.makeText(ArticledetailsActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
