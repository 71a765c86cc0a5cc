/*
 * Runs a search screen whose flow is driven by the text field's focus: gaining focus shows the
 * saved search history, and losing focus with text in the field starts a search. The search button
 * and a history entry both clear focus to reach that path, and a history entry also starts its own
 * search. searchRecipe fetches ten results per page through Retrofit and RxJava and appends them
 * to the result adapter. Load-more calls it again with the stored title and the page counter that
 * onCompleted advances. History is stored newest first in SharedUtil as a Gson-encoded
 * Groupnameentity, capped at fifteen terms.
 */
package com.valdebex.saleskill.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.valdebex.saleskill.AppContext;
import com.valdebex.saleskill.R;
import com.valdebex.saleskill.adapter.HistoryAdapter;
import com.valdebex.saleskill.adapter.HomeAdapter;
import com.valdebex.saleskill.api.ApiRetrofit;
import com.valdebex.saleskill.entity.Groupnameentity;
import com.valdebex.saleskill.entity.Saleentity;
import com.valdebex.saleskill.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends AppCompatActivity {
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    private RefreshLayout refreshLayout;//刷新布局
    private HomeAdapter homeAdapter;
    private RecyclerView recyclerView;
    private HistoryAdapter historyAdapter;
    /**
     * Zero-based index of the next page to request; it is reset to 0 for each new search and
     * advanced only in onCompleted, so a failed page is requested again on the next load-more.
     */
    private int page=0;
    private ProgressBar bufferid; //加载进度条
    /**
     * The keyword of the current search, which load-more reuses; it is assigned right after
     * searchRecipe is started, before any load-more can fire.
     */
    private String title;
    private LinearLayout layout_Delete,historyly;
    private String searchname;
    private EditText searchedittext;
    private FrameLayout relist;
    /**
     * Working copy of the history, newest first; it is replaced by the decoded stored list
     * whenever the field gains focus.
     */
    private List<String>list=new ArrayList<>();
    private LinearLayout layhistory;
    /**
     * Handle of the running request, kept so that a new request can unsubscribe the previous one.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);//导入布局
        // Dark status-bar icons are only available from API 23, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layhistory=findViewById(R.id.lay_history);
        relist=findViewById(R.id.relist);
        tv_no_date = findViewById(R.id.tv_no_date);
        icon_novisitor = findViewById(R.id.image_no_visitor);//提示暂无资源
        bufferid=findViewById(R.id.bufferid);
        recyclerView=findViewById(R.id.rl);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        homeAdapter=new HomeAdapter(this);
        recyclerView.setAdapter(homeAdapter);//适配器
        homeAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position,String ArticleID) {
                Intent intent=new Intent(SearchActivity.this, ArticledetailsActivity.class);//跳转详情界面
                intent.putExtra("title","搜索列表详情");
                intent.putExtra("ArticleID",ArticleID);
                startActivity(intent);
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);//绑定下拉刷新控件
        refreshLayout.setHeaderMaxDragRate(1.5f); //设置最大拖动率
        refreshLayout.setFooterMaxDragRate(1.5f);//设置最大拖动率
        // Only pull-up load-more is used here; results are never reloaded by pulling down.
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                 // Loads the next page of the last search; searchRecipe itself drops this call
                 // while a request is still loading.
                 searchRecipe(title);
            }
        });
        layout_Delete=findViewById(R.id.layout_Delete);
        layout_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.dialog_delete,null);
                final AlertDialog deleteDialog = new AlertDialog.Builder(SearchActivity.this, R.style.DialogTheme).setView(view).create();
                // Makes the dialog four fifths of the screen width; integer division runs first,
                // so 1080 px gives 1080 / 5 * 4 = 864 px.
                deleteDialog.getWindow().setLayout(AppContext.getContext().getResources().getDisplayMetrics().widthPixels / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        // Empties the visible grid; storing null below makes the next focus gain
                        // take its empty branch, which clears the in-memory list and shows the
                        // no-history message.
                        historyAdapter.refresh();//清除全部历史搜索
                        SharedUtil.putString("searchnamelist",null);
                    }
                });
                deleteDialog.setCancelable(true);
                deleteDialog.show();
            }
        });

        final ImageView closestr=findViewById(R.id.closestr);
        closestr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text lets afterTextChanged hide this button as well, and taking
                // focus brings the history view back.
                searchedittext.setText("");
                closestr.setVisibility(View.INVISIBLE);
                searchedittext.requestFocus();//获取焦点
            }
        });

        searchedittext =findViewById(R.id.searchedittext);
        searchedittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is shown only while the field holds at least one character.
                if (editable.toString().length() != 0) {
                    closestr.setVisibility(View.VISIBLE);
                } else {
                    closestr.setVisibility(View.INVISIBLE);

                }
             }
        });
        findViewById(R.id.searchtext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only hides the keyboard and drops focus; the search itself runs in the
                // focus listener's focus-loss branch, which fires when clearFocus is called.
                searchname=searchedittext.getText().toString();
                if(!TextUtils.isEmpty(searchname)){
                    //edittext失去焦点
                    searchedittext.clearFocus();
                    //隐藏键盘
                    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(searchedittext.getWindowToken(), 0);
                 }
            }
        });
        //------------------------------------------搜索历史---------------------------------
        historyly=findViewById(R.id.historyly);
        RecyclerView rllist = findViewById(R.id.rllist);
         // History terms are laid out three per row.
         rllist.setLayoutManager(new GridLayoutManager(this, 3));
        historyAdapter = new HistoryAdapter(this);
        rllist.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String nameid) {
                // If the field held text and had focus, this clearFocus first runs the focus-loss
                // branch for that old text; the search started below then cancels it, because a
                // page-0 request unsubscribes the previous one.
                searchedittext.clearFocus();//edittext失去焦点
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏键盘
                inputMethodManager.hideSoftInputFromWindow(searchedittext.getWindowToken(), 0);
                if(!TextUtils.isEmpty(nameid)){
                    // Starts a fresh search: page 0, old results cleared, spinner shown until a
                    // callback hides it.
                    page=0;
                    relist.setVisibility(View.VISIBLE);
                    tv_no_date.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    bufferid.setVisibility(View.VISIBLE);//加载
                    homeAdapter.refresh();//清除数据
                    searchRecipe(nameid);//搜索
                    title = nameid;//搜索名称
                    // The chosen term is shown in the field but is not added to the history list
                    // here.
                    searchedittext.setText(nameid);//把搜索名称显示在输入框里
                }
            }
        });
         searchedittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus swaps the result area for the history grid and reloads the history
                // from storage each time.
                if (hasFocus) {
                    Log.d("print", getClass().getSimpleName() + ">>>>-----获得焦点-------->");
                    relist.setVisibility(View.GONE);
                    historyly.setVisibility(View.VISIBLE);//显示历史搜索
                    bufferid.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    String searchnamelist=SharedUtil.getString("searchnamelist");
                    if(searchnamelist!=null) {
                        // The stored JSON is decoded back into a Groupnameentity and its list
                        // replaces the working copy.
                        list = new Gson().fromJson(searchnamelist, Groupnameentity.class).getList();
                        Log.d("print", getClass().getSimpleName() + ">>>>-----搜索历史-------->" + list);
                    }else {
                        // With nothing stored, the history panel is hidden and the result area
                        // shows an empty-history message instead.
                        list.clear();
                        historyly.setVisibility(View.GONE);
                        relist.setVisibility(View.VISIBLE);
                        icon_novisitor.setImageResource(R.drawable.icon_searchlogo);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("暂无搜索历史");
                        tv_no_date.setVisibility(View.VISIBLE);
                    }
                     historyAdapter.setDatas(list);
                } else {
                      Log.d("print", getClass().getSimpleName() + ">>>>-----失去焦点-------->");
                      // Losing focus with non-empty text is what starts a search, whichever
                      // control removed the focus.
                      searchname=searchedittext.getText().toString();
                      if(!TextUtils.isEmpty(searchname)){
                          //隐藏键盘
                          InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                          inputMethodManager.hideSoftInputFromWindow(searchedittext.getWindowToken(), 0);
                          page=0;
                          relist.setVisibility(View.VISIBLE);
                          tv_no_date.setVisibility(View.GONE);
                          icon_novisitor.setVisibility(View.GONE);
                          recyclerView.setVisibility(View.GONE);
                          bufferid.setVisibility(View.VISIBLE);//加载
                          homeAdapter.refresh();//清除数据
                          searchRecipe(searchname);//搜索
                          title = searchname;//搜索名称
                          // The new term goes to the front, and repeats are not removed, so a term
                          // searched twice appears twice; with 16 entries, subList(15, 16).clear()
                          // drops the oldest one and keeps fifteen.
                          list.add(0,searchname);
                          if(list.size()>15){
                              list.subList(15,list.size()).clear();
                          }
                          Groupnameentity groupnameentity=new Groupnameentity();
                          groupnameentity.setList(list);
                          // The whole trimmed list is written back under the key that the
                          // focus-gain branch reads.
                          SharedUtil.putString("searchnamelist",new Gson().toJson(groupnameentity));
                      }
                }
            }
        });
        // Called after the focus listener is attached, so opening the screen runs the focus-gain
        // branch and shows the history straight away.
        searchedittext.requestFocus();//获取焦点
     }

    boolean loading=false;
    /**
     * Only one request runs at a time: while loading is true, a load-more returns at once and is
     * dropped, and a new search (page 0) cancels the running request. It is reset in both
     * onCompleted and onError, so a failed request does not block later ones.
     */
    public void searchRecipe(String keyword) {//搜索
        // For example, after two successful pages page is 2, so the request below asks for page
        // "2" with a page size of "10".
        if (loading && page != 0) return;//防止多次点击
        // Only a page-0 search gets past the check above while a request is running, and
        // unsubscribing here stops the old request's callbacks from writing into the new result
        // list.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        loading=true;//点击过
        subscription = ApiRetrofit.getInstance().getApiService().searchRecipe("YOUR_API_KEY",keyword,page+"","10")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Saleentity>() {
                    @Override
                    public void onCompleted() {
                        loading=false;//可以加载
                        // onCompleted follows onNext, so onNext's page == 0 test still sees the
                        // page that was requested.
                        page++;
                        refreshLayout.finishRefresh();//可以下拉
                        bufferid.setVisibility(View.GONE);
                        historyly.setVisibility(View.GONE);
                     }
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        loading=false;//可以加载
                        // Stops both refresh indicators with a failure state and replaces the list
                        // with the network-error message.
                        refreshLayout.finishRefresh(false);//刷新失败
                        refreshLayout.finishLoadMore(false);//  加载失败
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        historyly.setVisibility(View.GONE);

                    }
                    @Override
                    public void onNext(Saleentity response) {
                        System.out.println(response.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>----查看--------->" + response.toString());
                        // A code other than 1 is handled like an empty page: a no-data message on
                        // the first page, and a no-more-data footer on later pages.
                        if (response.getCode() == 1) {
                            if (response.getData().size() != 0) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Results are appended, not replaced; a new search clears the
                                // adapter with refresh before calling searchRecipe.
                                homeAdapter.addDatas(response.getData());//添加数据
                                refreshLayout.finishLoadMore();//  加载完成
                            } else {
                                if (page == 0) {
                                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                    icon_novisitor.setVisibility(View.VISIBLE);
                                    tv_no_date.setText("暂无数据");
                                    tv_no_date.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    // An empty later page means the end of the results, so
                                    // load-more is shown as finished with no more data.
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            if (page == 0) {
                                icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                tv_no_date.setText("暂无数据");
                                tv_no_date.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                });

    }
}
