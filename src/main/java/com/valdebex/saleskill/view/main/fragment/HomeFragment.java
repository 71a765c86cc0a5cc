/*
 * Builds the home screen: a search entry, buttons that open the more screen or one of four article
 * categories, and a pull-to-refresh list of articles whose rows open the details screen.
 * getArticlelist loads the list with fixed arguments and replaces the adapter's contents. The
 * loading flag keeps a second request from starting while one is running. The list loads when the
 * view is created, on swipe refresh, and when a FirstEvent naming this fragment arrives while it
 * is resumed. getPseudoUniqueID is a separate static helper that builds an id string from stored
 * and device values.
 */
package com.valdebex.saleskill.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valdebex.saleskill.R;
import com.valdebex.saleskill.adapter.HomeAdapter;
import com.valdebex.saleskill.api.ApiRetrofit;
import com.valdebex.saleskill.entity.FirstEvent;
import com.valdebex.saleskill.entity.Saleentity;
import com.valdebex.saleskill.util.SharedUtil;
import com.valdebex.saleskill.view.main.activity.ArticledetailsActivity;
import com.valdebex.saleskill.view.main.activity.MoreActivity;
import com.valdebex.saleskill.view.main.activity.ReadActivity;
import com.valdebex.saleskill.view.main.activity.SearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends Fragment {

    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView search;
    /**
     * True from the start of a request until its onCompleted or onError runs; while it is set,
     * further getArticlelist calls return at once.
     */
    boolean loading = false;
    private ProgressBar bufferid;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private TextView nomoredate;
    /**
     * Last started request, cancelled in onDestroyView so its callbacks stop reaching the views.
     */
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        bufferid = view.findViewById(R.id.bufferid);
        nomoredate = view.findViewById(R.id.nomoredate);
        //搜索
        search = view.findViewById(R.id.search);
        // Sets the background drawable's alpha to 70 of 255, about 27% opaque.
        search.getBackground().setAlpha(70);//0~255透明度值
        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        recyclerView = view.findViewById(R.id.rl);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        homeAdapter = new HomeAdapter(getContext());
        recyclerView.setAdapter(homeAdapter);

        // Same row handling as the collection list, but this screen passes its own title extra.
        homeAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position, String ArticleID) {
                Intent intent = new Intent(getContext(),ArticledetailsActivity.class);
                intent.putExtra("title","大家在看");
                intent.putExtra("ArticleID",ArticleID);
                startActivity(intent);
            }
        });
        swipeRefreshLayout = view.findViewById(R.id.srl);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // With scaling off, the spinner starts 50 and comes to rest 150 pixels from the top.
        swipeRefreshLayout.setProgressViewOffset(false,50,150);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorapptheme));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The toast shows as soon as the request is started, not when it finishes. If a
                // request is already running, getArticlelist returns at once and the spinner is
                // stopped by that earlier request's callbacks.
                getArticlelist();
                Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.layoutBtnMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MoreActivity.class);
                startActivity(intent);
            }
        });
        // Each of the four category buttons opens the same reading screen and differs only in the
        // title and termid extras, termid "1" to "4" in order.
        view.findViewById(R.id.layoutBtn01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ReadActivity.class);
                intent.putExtra("title","销售技巧");
                intent.putExtra("termid","1");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.layoutBtn02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ReadActivity.class);
                intent.putExtra("title","销售名人");
                intent.putExtra("termid","2");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.layoutBtn03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ReadActivity.class);
                intent.putExtra("title","销售故事");
                intent.putExtra("termid","3");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.layoutBtn04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ReadActivity.class);
                intent.putExtra("title","销售心理学");
                intent.putExtra("termid","4");
                startActivity(intent);
            }
        });
        getArticlelist();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribed only between onResume and onPause, so events posted while the fragment is
        // paused are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("HomeFragment")){
            getArticlelist();
        }
    }

    public void getArticlelist() {
        // Set before the request and cleared in both end callbacks; without the reset in onError,
        // one failure would block every later load.
        if (loading) return;
        loading = true;

        // All four arguments are fixed, so each call repeats the same request rather than moving
        // through pages.
        subscription = ApiRetrofit.getInstance().getApiService()
                .getarticlelist("YOUR_API_KEY","1", "1", "8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Saleentity>() {
                    @Override
                    public void onCompleted() {
                        loading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error state hides the list and footer and names pulling down as the
                        // way to retry, which runs getArticlelist again.
                        System.out.println(e);
                        swipeRefreshLayout.setRefreshing(false);
                        loading = false;
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络后下拉刷新");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        nomoredate.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Saleentity response) {
                        System.out.println(response.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + response.toString());
                        if (response.getCode() == 1) {
                            tv_no_date.setVisibility(View.GONE);
                            icon_novisitor.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // setDatas replaces the list rather than appending, so repeated
                            // refreshes do not duplicate rows. The footer view under the list is
                            // shown only on this path.
                            homeAdapter.setDatas(response.getData());
                            nomoredate.setVisibility(View.VISIBLE);
                        } else {
                            // Any code other than 1 shows the no-data message and hides both the
                            // list and the footer.
                            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_date.setText("暂无数据");
                            tv_no_date.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            nomoredate.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Appends to the stored android_id one digit per Build field, that field's length modulo 10,
     * for 13 fields in the order written. The leftmost operand is a String, so each term is joined
     * as its own digit rather than summed: a MODEL of "Pixel 7" (length 7) adds "7", and a USER 12
     * characters long adds "2". The result is the stored value followed by 13 digits.
     */
    public static String getPseudoUniqueID() {
        return SharedUtil.getString("android_id") + Build.BOARD.length()%10 + Build.BRAND.length()%10 + Build.CPU_ABI.length()%10 +
                Build.DEVICE.length()%10 +Build.DISPLAY.length()%10 + Build.HOST.length()%10 + Build.ID.length()%10 +
                Build.MANUFACTURER.length()%10 +Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + Build.TAGS.length()%10 +
                Build.TYPE.length()%10 +Build.USER.length()%10 ;
    }
}
