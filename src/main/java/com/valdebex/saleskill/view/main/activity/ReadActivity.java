/*
 * Shows the article list for one term, given by the "termid" extra, under a title taken from the
 * "title" extra, with pull-down refresh and pull-up loading on a SmartRefresh RefreshLayout.
 * onCreate sets up the window, header, list and listeners, then calls getarticlelist for page 0.
 * Every later refresh or load-more calls getarticlelist again with the same termid. The page field
 * is their shared state: refresh sets it back to 0, and onNext advances it only after a reply with
 * code 1. The latest request is kept in subscription so that onDestroy can cancel it.
 */
package com.valdebex.saleskill.view.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valdebex.saleskill.R;
import com.valdebex.saleskill.adapter.HomeAdapter;
import com.valdebex.saleskill.api.ApiRetrofit;
import com.valdebex.saleskill.entity.Saleentity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReadActivity extends AppCompatActivity {
    /**
     * This endpoint counts pages from 0, unlike getMore, which starts at 1. Only a reply with
     * code 1 advances the page, so a failed page is requested again on the next pull.
     */
    private int page=0;//页数
    private RecyclerView rlknowledge;

    private TextView tv_no_date,textViewTitle;
    private ImageView icon_novisitor;
    private HomeAdapter homeAdapter;
    private RefreshLayout refreshLayout;
    private ProgressBar bufferid;
    /**
     * title and termid come from the launching intent and are fixed for the life of the activity.
     * termid is sent with every page request.
     */
    private String title;
    private String  termid;
    /**
     * Holds only the most recent request, because each call to getarticlelist replaces it.
     */
    private Subscription subscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_read);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //沉浸式状态栏
        Window window=getWindow();
        // From API 21, the layout is extended under a transparent status bar. The existing flags
        // are OR-ed in, so the light status bar flag set just above is kept.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**获取报上一界面标题*/
        title=getIntent().getStringExtra("title");
        textViewTitle=findViewById(R.id.tv_sign_in);
        textViewTitle.setText(title);
        termid=getIntent().getStringExtra("termid");
        /*  公共控件 */
        tv_no_date=findViewById(R.id.tv_no_date);
        icon_novisitor=findViewById(R.id.image_no_visitor);
        bufferid=findViewById(R.id.bufferid);
        /* Main ui */

        rlknowledge=findViewById(R.id.rlknowledge);
        rlknowledge.setLayoutManager(new LinearLayoutManager(this));
        // The same adapter instance lasts for the whole activity, and each successful page is
        // appended to it through addDatas.
        homeAdapter = new HomeAdapter(this);
        rlknowledge.setAdapter(homeAdapter);
        //列表点击事件
        homeAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {

            @Override
            public void onClick(View view, int position,String ArticleID) {

                Intent intent = new Intent(ReadActivity.this, ArticledetailsActivity.class);
                // The list title is passed on together with the tapped row's article ID, so the
                // detail screen gets both extras.
                intent.putExtra("title",title);
                intent.putExtra("ArticleID",ArticleID);
                startActivity(intent);
            }
        });
        // This call runs before refreshLayout is assigned below, but its callbacks read that
        // field. This works because replies come through the main-thread scheduler, which runs
        // them only after onCreate has returned.
        getarticlelist(termid);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // page must be back at 0 before the request is built, because getarticlelist reads
                // page when it is called.
                page = 0;//刷新时重置初始页
                homeAdapter.refresh();
                getarticlelist(termid);
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Load-more asks for whatever page holds now. For example, after page 0 loads
                // successfully, page is 1, so the next pull-up requests page 1 for the same
                // termid.
                getarticlelist(termid);
            }

        });

    }
    /* 获取文章列表*/
    public void getarticlelist(String termid){
        // The page is sent as a string, and the page size is fixed at "10". The first call
        // therefore sends termid, "0" and "10".
        subscription = ApiRetrofit.getInstance().getApiService()
                .getarticlelist("YOUR_API_KEY",termid, page + "", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Saleentity>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted ends only the refresh and hides the loading bar. A load-more
                        // is ended in onNext instead, according to the reply.
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, both refresh and load-more are ended as failed, the list is
                        // hidden, and the failure image and text are shown. page is not advanced.
                        // The list stays hidden until a later reply that carries data makes it
                        // visible again.
                        System.out.println(e);
                        refreshLayout.finishRefresh(false);//加载失败
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络后下拉刷新");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        rlknowledge.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Saleentity response) {
                        System.out.println(response.toString());
                        Log.d("print",getClass().getSimpleName() + ">>>>------------->" + response.toString());
                        // A code other than 1 leaves the screen and the page unchanged and ends
                        // a load-more as failed.
                        if (response.getCode()==1){
                            // A non-empty page hides the empty and failure views, shows the list,
                            // appends the rows and ends the load-more.
                            if (response.getData().size()!=0) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rlknowledge.setVisibility(View.VISIBLE);
                                homeAdapter.addDatas(response.getData());
                                refreshLayout.finishLoadMore();
                            } else {
                                // Because pages start at 0 here, page 0 is the first page. An
                                // empty first page shows the empty view. An empty later page
                                // closes load-more with no more data.
                                if (page==0){
                                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                    icon_novisitor.setVisibility(View.VISIBLE);
                                    tv_no_date.setText("暂无数据");
                                    tv_no_date.setVisibility(View.VISIBLE);
                                    rlknowledge.setVisibility(View.GONE);
                                }else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }

                            }
                            // Advanced after the page checks above, so they see the page just
                            // requested.
                            page++;
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a reply that is still pending from reaching the callbacks, which
        // touch this activity's views and refresh layout. The null check skips the call if no
        // request has been made yet.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
