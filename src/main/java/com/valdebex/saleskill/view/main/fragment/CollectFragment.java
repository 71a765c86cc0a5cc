/*
 * Shows the user's saved articles as a paged list with pull-to-refresh and load-more, and opens an
 * article's details when a row is tapped. onCreateView wires the views and listeners and makes the
 * first request. getcollectionlist fetches the page held in the page field, then either appends
 * rows to the HomeAdapter or swaps the list for an empty, error or login message. Swipe refresh,
 * onResume's autoRefresh, onPause and a matching FirstEvent all reload through that one method.
 * Setting page back to 0 always goes together with clearing the adapter.
 */
package com.valdebex.saleskill.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valdebex.saleskill.R;
import com.valdebex.saleskill.adapter.HomeAdapter;
import com.valdebex.saleskill.api.ApiRetrofit;
import com.valdebex.saleskill.entity.FirstEvent;
import com.valdebex.saleskill.entity.Saleentity;
import com.valdebex.saleskill.util.SharedUtil;
import com.valdebex.saleskill.view.main.activity.ArticledetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectFragment extends Fragment {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Zero-based index of the next page to request. It is reset to 0 on refresh and raised by one
     * each time a request completes, even when that page came back empty, but not on error.
     */
    private int page = 0;
    private TextView tv_close,tvManagement;
    private ProgressBar bufferid;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private HomeAdapter homeAdapter;
    /**
     * Handle of the running request, kept so it can be cancelled before a new one starts and when
     * the view is destroyed.
     */
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        bufferid = view.findViewById(R.id.bufferid);
        recyclerView = view.findViewById(R.id.rl);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        homeAdapter = new HomeAdapter(getContext());
        recyclerView.setAdapter(homeAdapter);
        // Rows report their article id; the tapped id and a fixed title go to the details screen
        // as the ArticleID and title extras.
        homeAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position, String ArticleID) {
                Intent intent = new Intent(getActivity(),ArticledetailsActivity.class);
                intent.putExtra("title","收藏");
                intent.putExtra("ArticleID",ArticleID);
                startActivity(intent);
            }
        });
        tvManagement = view.findViewById(R.id.tvManagement);
        // tv_close is looked up a few lines below, but clicks only arrive after onCreateView
        // returns, so it is set by then. The two labels swap visibility so only one of them shows
        // at a time.
        tvManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvManagement.setVisibility(View.GONE);
                tv_close.setVisibility(View.VISIBLE);
            }
        });
        tv_close = view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvManagement.setVisibility(View.VISIBLE);
                tv_close.setVisibility(View.GONE);
            }
        });
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Clearing the adapter and going back to page 0 together keep the fresh first page
                // from being appended after the old rows.
                page = 0;
                homeAdapter.refresh();
                getcollectionlist();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Load-more reuses the current page value, which the last completed request
                // already moved one past the rows on screen.
                getcollectionlist();
            }
        });
        getcollectionlist();
        return view;
    }

    /**
     * Requests one page of saved articles (size 10) for the user id kept in SharedUtil, and shows
     * the progress bar until the call ends. A request still running is cancelled first, so the
     * first load and onResume's refresh do not both add their rows.
     */
    public void getcollectionlist() {
        bufferid.setVisibility(View.VISIBLE);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = ApiRetrofit.getInstance().getApiService()
                .getCollectList(SharedUtil.getString("userID"),page + "", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Saleentity>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on success, so page rises after every completed
                        // response, including one with a code other than 1 or with no rows.
                        page++;
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted is not called after an error, so page keeps its value and
                        // the same page is asked for again on the next call.
                        System.out.println(e);
                        refreshLayout.finishRefresh(false);
                        // Both the refresh header and the load-more footer are finished as failed,
                        // since the call may have come from either gesture.
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Saleentity response) {
                       System.out.println(response.toString());
                       Log.d("print", getClass().getSimpleName() + ">>>>------------->" + response.toString());
                       Log.d("print", getClass().getSimpleName() + ">>>>------------->" + page);
                       // A code of 1 with rows appends them to what is shown. With no rows, page
                       // decides between the empty-state message and telling the layout there is
                       // nothing more to load.
                       if (response.getCode()==1){
                            if (response.getData().size()!=0) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                homeAdapter.addDatas(response.getData());
                                refreshLayout.finishLoadMore();
                            } else {
                               // page still holds the index just requested here, because it is
                               // only raised in onCompleted, which runs after onNext; an empty
                               // page 0 shows the empty-state message and hides the list.
                               if(page==0) {
                                   icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                   icon_novisitor.setVisibility(View.VISIBLE);
                                   tv_no_date.setText("您还没有收藏文章喔");
                                   tv_no_date.setVisibility(View.VISIBLE);
                                   recyclerView.setVisibility(View.GONE);
                               }else{
                                   refreshLayout.finishLoadMoreWithNoMoreData();
                               }
                            }
                        }else {
                            // Any code other than 1 replaces the list with a message asking the
                            // user to log in.
                            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_date.setText("请登录后查看记录");
                            tv_no_date.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    }
                });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume, so the fragment is subscribed
        // only while resumed and is not registered twice, which EventBus rejects. The list is then
        // cleared and page 0 requested again while the fragment goes to the background.
        EventBus.getDefault().unregister(this);
        page = 0;
        homeAdapter.refresh();
        getcollectionlist();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a request still in flight so its callbacks do not update views of a layout that
        // has been torn down.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // autoRefresh goes through the OnRefreshListener above, so each return to this screen
        // resets page, clears the adapter and reloads.
        refreshLayout.autoRefresh();
    }

    protected void onRestart(){
        super.onResume();
        EventBus.getDefault().unregister(this);
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Only events whose message equals this fragment's class name trigger a reload; any other
        // message is ignored. Delivered on the main thread because the refresh touches views.
        if (event.getMsg().equals("CollectFragment")){
            refreshLayout.autoRefresh();
        }
    }
}
