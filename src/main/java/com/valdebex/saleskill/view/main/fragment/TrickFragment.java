/*
 * Shows a paged list of sales-script articles for one category at a time, appending pages of 10
 * rows from the API service to HomeAdapter. onCreateView builds the list, loads category "7" and
 * wires pull-to-refresh (reset page, clear rows, reload) and load-more (fetch the current page).
 * init fills a 4-column grid of eight fixed categories, shown or hidden through a checkbox, and
 * picking one resets paging and reloads. Every load goes through getClassification, which keeps
 * one live request in a field and cancels it before a new one and when the view is destroyed.
 * Between onResume and onPause a FirstEvent with message "TrickFragment" collapses the grid.
 */
package com.valdebex.saleskill.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valdebex.saleskill.R;
import com.valdebex.saleskill.adapter.HomeAdapter;
import com.valdebex.saleskill.adapter.TypeAdapter;
import com.valdebex.saleskill.api.ApiRetrofit;
import com.valdebex.saleskill.entity.FirstEvent;
import com.valdebex.saleskill.entity.Saleentity;
import com.valdebex.saleskill.entity.Typeentity;
import com.valdebex.saleskill.view.main.activity.ArticledetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrickFragment extends Fragment {

    /**
     * rlrecipes is the article list and typery the category grid; getClassification hides the list
     * while a request runs and the reply callbacks show it again.
     */
    private RecyclerView rlrecipes, typery;
    /**
     * Holds the rows of every page loaded so far; refresh() is called before each reset of page to
     * 0 so a reloaded first page replaces the old rows rather than following them.
     */
    private HomeAdapter homeAdapter;
    private RefreshLayout refreshLayout;

    /**
     * The page requested next. It starts at 0 and goes up by one after each reply with code 1.
     * onNext reads it before that increment, so 0 there means the first page.
     */
    private int page = 0;

    private TypeAdapter typeAdapter;

    private TextView tv_no_date, tv_sign_in;
    private ImageView icon_novisitor;

    private ProgressBar bufferid;

    private CheckBox checkbox1;

    /**
     * selectedType is the category id sent with refresh and load-more requests, and title is the
     * category name passed to the detail screen; both start as the first grid entry and change
     * when a grid item is picked.
     */
    private String selectedType, title;

    private LinearLayout layout;

    /**
     * The one request in flight, kept so a newer request or onDestroyView can cancel it.
     */
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_trick, container, false);
        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        bufferid = view.findViewById(R.id.bufferid);
        tv_sign_in = view.findViewById(R.id.tv_sign_in);
        rlrecipes = view.findViewById(R.id.rlrecipes);
        rlrecipes.setLayoutManager(new LinearLayoutManager(getContext()));
        homeAdapter = new HomeAdapter(getContext());
        rlrecipes.setAdapter(homeAdapter);
        // A row tap opens the detail screen with the current category name and that row's article
        // id.
        homeAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position, String ArticleID) {
                Intent intent = new Intent(getContext(), ArticledetailsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("ArticleID", ArticleID);
                startActivity(intent);
            }

        });
        // The reply is delivered on the main thread after onCreateView has returned, so
        // refreshLayout and typery, assigned below and in init, are set before the callbacks use
        // them.
        getClassification("7");
        selectedType = "7";
        title = "销售话术";
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {

                // Resetting page to 0 and clearing the rows makes the reply count as a first page,
                // so an empty result shows the no-data placeholder rather than ending load-more.
                page = 0;
                homeAdapter.refresh();
                getClassification(selectedType);

            }
        });
        // Load-more asks for the current page of the current type and appends it. The page number
        // was already advanced by the last reply with code 1.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                getClassification(selectedType);

            }
        });

        init(view);

        return view;
    }

    /**
     * 加载类型
     *
     */
    public void init(View view) {

        // Eight categories with ids "7" to "14"; the first matches the category loaded by default
        // in onCreateView.
        List<Typeentity> typeList = new ArrayList<>();
        typeList.add(new Typeentity("销售话术", "7"));
        typeList.add(new Typeentity("邀约话术", "8"));
        typeList.add(new Typeentity("电销话术", "9"));
        typeList.add(new Typeentity("回访技术", "10"));
        typeList.add(new Typeentity("房产技术", "11"));
        typeList.add(new Typeentity("保险技术", "12"));
        typeList.add(new Typeentity("汽车话术", "13"));
        typeList.add(new Typeentity("客服话术", "14"));
        layout = view.findViewById(R.id.text);
        checkbox1 = view.findViewById(R.id.checkbox1);
        // The checked state decides whether the grid and its container are shown; the list is
        // handed to the adapter again each time the box is checked.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    typeAdapter.setDatas(typeList);
                    typery.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                } else {
                    typery.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the row flips the checkbox, which fires the listener above; the branch below
        // then sets the same visibility and the same checked state a second time.
        view.findViewById(R.id.checkboxly1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox1.setChecked(!checkbox1.isChecked());
                /**
                 * 当CompoundButton被单击时，它的setChecked(boolean)方法被调用，传入非选中状态的参数。
                 * 所以上面代码的功能是：点击checkBox，检测check的状态
                 */
                if (checkbox1.isChecked()) {
                    typery.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                    checkbox1.setChecked(checkbox1.isChecked());
                } else {
                    typery.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                    checkbox1.setChecked(checkbox1.isChecked());
                }
            }
        });
        /*
         * 类型
         * */
        typery = view.findViewById(R.id.typery);
        // Four columns, so the eight categories fill two rows.
        typery.setLayoutManager(new GridLayoutManager(getContext(), 4));
        typeAdapter = new TypeAdapter(getContext());
        typery.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new TypeAdapter.OnItemClickListener() {

            @Override
            public void onClick(View view, int position, String type,String typename) {
                Log.d("print", getClass().getSimpleName() + ">>>>-------type------>" + type);
                typeAdapter.setSelectedPosition(position);
                title=typename;
                selectedType = type;
                tv_sign_in.setText(typename);
                page = 0;
                homeAdapter.refresh();
                getClassification(type);
                checkbox1.setChecked(false);
                rlrecipes.setVisibility(View.VISIBLE);
                typery.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
            }
            @Override
            public void onClick(View view, int position) {
                typeAdapter.setSelectedPosition(position);

            }
            @Override
            public void onLongClick(View view, int position) {
            }
        });

    }

    /**
     * 获取文章
     *
     * @param type
     */
    public void getClassification(String type) {
        // The list stays hidden with the progress bar showing until the reply. A request still
        // running for the list is cancelled, so its rows are not added to the new ones.
        icon_novisitor.setVisibility(View.GONE);
        tv_no_date.setVisibility(View.GONE);
        bufferid.setVisibility(View.VISIBLE);
        rlrecipes.setVisibility(View.GONE);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The request carries a key, the category id, page as a decimal string and a page size of
        // "10"; work runs on an IO thread and callbacks on the main thread. After two replies with
        // code 1, page is 2, so the next load-more sends "2".
        subscription = ApiRetrofit.getInstance().getApiService().getarticlelist("YOUR_API_KEY", type, "" + page, "10").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Saleentity>() {
                    @Override
                    public void onCompleted() {
                        // Ends the pull-to-refresh animation; a load-more is ended in onNext
                        // instead.
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        rlrecipes.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Saleentity response) {
                        System.out.println(response.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + response.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + response.getData().size());
                        // A code other than 1 shows the rows already loaded and ends a load-more
                        // as failed; onCompleted hides the progress bar.
                        if (response.getCode() == 1) {
                            // A non-empty page is appended to the rows already shown and the
                            // load-more footer is released.
                            if (response.getData().size() != 0) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rlrecipes.setVisibility(View.VISIBLE);
                                homeAdapter.addDatas(response.getData());
                                refreshLayout.finishLoadMore();
                            } else {
                                // An empty first page means the category has no articles and gets
                                // the placeholder; an empty later page means the end was reached,
                                // so the footer switches to its no-more-data state.
                                if (page == 0) {
                                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                    icon_novisitor.setVisibility(View.VISIBLE);
                                    tv_no_date.setText("暂无数据");
                                    tv_no_date.setVisibility(View.VISIBLE);
                                    rlrecipes.setVisibility(View.GONE);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                    rlrecipes.setVisibility(View.VISIBLE);
                                }

                            }
                            // Advances even after an empty page: page 0 returning 10 rows makes
                            // page 1, and the next load-more sends "1".
                            page++;
                        } else {
                            refreshLayout.finishLoadMore(false);
                            rlrecipes.setVisibility(View.VISIBLE);
                        }


                    }
                });
    }

    /*
     * 取消订阅
     * */
    @Override
    public void onPause() {
        super.onPause();
        // Registration lasts only from onResume to onPause, so events are handled only while the
        // fragment is resumed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 绑定方法
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops a late reply from touching views that belong to the destroyed
        // view.
        super.onDestroyView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    protected void onRestart() {
        super.onResume();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到"TrickFragment"消息时收起类型列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Collapses the grid the same way as unchecking the box; any other message is ignored.
        if (event.getMsg().equals("TrickFragment")) {
            typery.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            checkbox1.setChecked(false);
        }
    }

}
