/*
 * Shows the "My" tab: the signed-in user's avatar, nickname, account and phone number, plus
 * entries for sharing, feedback, contact and a version check, and a login/logout button. Onscreen
 * values come first from SharedUtil keys and are then refreshed by getUserInfo, which writes fresh
 * values back to those same keys. A refresh runs on each onResume when "userID" is set, on
 * pull-to-refresh, and when an EventBus FirstEvent carries "MyFragment". A "userID" of null marks
 * the logged-out state, which every click handler checks before acting.
 */
package com.valdebex.saleskill.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdebex.saleskill.R;
import com.valdebex.saleskill.api.ApiRetrofit;
import com.valdebex.saleskill.entity.FirstEvent;
import com.valdebex.saleskill.entity.UserInfoentity;
import com.valdebex.saleskill.util.OnMultiClickListener;
import com.valdebex.saleskill.util.ShareArticle;
import com.valdebex.saleskill.util.SharedUtil;
import com.valdebex.saleskill.util.Showbuffer;
import com.valdebex.saleskill.view.sonview.my.ContactmeActivity;
import com.valdebex.saleskill.view.sonview.my.FeedbackActivity;
import com.valdebex.saleskill.view.sonview.my.login.LoginActivity;
import com.valdebex.saleskill.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The view fields are assigned only in onCreateView, and onResume, the logout handler and the
 * getUserInfo reply all use them, so those paths assume the view has already been built.
 */
public class MyFragment extends Fragment {
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nologin;//没有登录显示的文字
    private LinearLayout myphonely;//手机号布局
    private ImageView imagemyheard;//头像
    private TextView mynametext,signoutid;//昵称、登录/退出按钮
    /**
     * Built anew on every wxLogin call instead of once, so it is only non-null after the first
     * WeChat sign-in attempt.
     */
    private IWXAPI api;
    /**
     * Holds the waiting dialog opened when a WeChat auth request is sent; onResume closes it once
     * "userID" exists.
     */
    private Showbuffer showbuffer;
    private TextView myphone,mynumber;//手机号、账号
    /**
     * The single in-flight user-info request; keeping only one lets getUserInfo and onDestroyView
     * cancel it.
     */
    private Subscription subscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my,container,false);
        // The share dialog is opened with an empty onCancel, so dismissing it needs no cleanup
        // here.
        view.findViewById(R.id.rl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //======分享推荐================
                new ShareArticle().showDialog(getActivity(),"http://share.example/download.html", new ShareArticle.Isshowlistener() {
                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        view.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断是否已经登录--在跳转
                if(SharedUtil.getString("userID")!=null){
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }

            }
        });

        view.findViewById(R.id.rl3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ContactmeActivity receives its page title and type 1 as extras, which it reads
                // to choose what to show.
                Intent intent = new Intent(getActivity(), ContactmeActivity.class);
                intent.putExtra("title", "联系我们");
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.rl5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users only get a fixed "already the latest version" toast, with no
                // version lookup; logged-out users are sent to log in.
                if(SharedUtil.getString("userID")!=null){
                    Toast.makeText(getContext(),"已经是最新版本",Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //=======设置页头像================
        imagemyheard=view.findViewById(R.id.imagemyheard);
        imagemyheard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of nologin stands in for login state. nologin is assigned further
                // down in onCreateView, but a click can only arrive after the view is returned, so
                // it is set by then.
                if(nologin.getVisibility()==View.VISIBLE){
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }else {
                    if(SharedUtil.getString("username")!=null){
                        // "绑定微信" is the marker getUserInfo stores as the nickname for accounts
                        // whose server nickname contains "普通用户"; tapping the avatar then starts
                        // WeChat binding instead of doing nothing.
                        if(SharedUtil.getString("username").contains("绑定微信")){
                            wxLogin();
                        }
                    }

                }

            }
        });

        //=======设置页头像缓存加载================
        // "x" is the server's placeholder, cached as it came; the layout's default icon stays.
        if(SharedUtil.getString("headimgurl")!=null&&!SharedUtil.getString("headimgurl").equals("x")){
            Glide.with(getContext()).load(SharedUtil.getString("headimgurl")).into(imagemyheard);
        }
        //=======设置页账号加载================
        mynumber=view.findViewById(R.id.mynumber);
        // "artifact" holds the account name cached by an earlier getUserInfo reply, so the account
        // line shows before the network answers.
        if(SharedUtil.getString("artifact")!=null){
            mynumber.setText("账号："+SharedUtil.getString("artifact"));

        }
        //=======设置页昵称加载================
        mynametext=view.findViewById(R.id.mynametext);
        if(SharedUtil.getString("username")!=null){
            // The stored marker is shown bare, without the "昵称：" prefix, so it reads as a prompt
            // to bind WeChat.
            if(SharedUtil.getString("username").contains("绑定微信")){
                mynametext.setText("绑定微信");
            }else {
                mynametext.setText("昵称："+SharedUtil.getString("username"));
            }

        }
        //=======设置页手机号加载================
        myphone=view.findViewById(R.id.myphone);
        if(SharedUtil.getString("phonenumber")!=null){
            myphone.setText(SharedUtil.getString("phonenumber"));
        }

        nologin=view.findViewById(R.id.nologin);
        myphonely=view.findViewById(R.id.myphonely);
        // Applies the same branching as the avatar click to the whole header area.
        view.findViewById(R.id.userheard).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(nologin.getVisibility()==View.VISIBLE){
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }else {
                    if(SharedUtil.getString("username")!=null){
                        if(SharedUtil.getString("username").contains("绑定微信")){
                            wxLogin();
                        }
                    }

                }
            }
        });

        //========刷新控件===========================================================================
        swipeRefreshLayout=view.findViewById(R.id.srl);
        //设置下拉进度的背景颜色，默认就是白色的
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // The spinner is drawn without scaling, starting at 50 px and resting at 150 px from the
        // top.
        swipeRefreshLayout.setProgressViewOffset(false,50,150);
        //设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorapptheme));
        //刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //请求数据
                getUserInfo();
            }
        });

        //========登录/退出按钮===========================================================================
        signoutid=view.findViewById(R.id.signoutid);
        // Logging out tells the server while "userID" still holds the token, then clears "userID",
        // "headimgurl", "username" and "phonenumber" and resets the views to the logged-out look.
        signoutid.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否在登录状态
                if(SharedUtil.getString("userID")!=null){
                    LoginActivity.logout();
                    //清除用户ID和头像
                    SharedUtil.putString("userID",null);
                    SharedUtil.putString("headimgurl",null);
                    //清除昵称
                    SharedUtil.putString("username",null);
                    //清除手机号
                    SharedUtil.putString("phonenumber",null);
                    //更新头像图片
                    Glide.with(getContext()).load(R.drawable.icon_memberheard).into(imagemyheard);
                    //更新其他三个视图
                    myphonely.setVisibility(View.GONE);
                    nologin.setVisibility(View.VISIBLE);
                    signoutid.setText("立即登录");
                }else {
                    //跳转登录页面
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
            }
        });

        return view;
    }


    //=================微信登录==================================================================
    public void wxLogin(){
        // The app is registered before each request; "snsapi_userinfo" asks WeChat for profile
        // access, and the state string is echoed back in the auth response handled by
        // WXEntryActivity.
        api = WXAPIFactory.createWXAPI(getContext(), WXEntryActivity.WX_APP_ID, true);
        api.registerApp(WXEntryActivity.WX_APP_ID);
        if (api != null && api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            api.sendReq(req);
            // The dialog stays up while the user is in WeChat; it is closed in onResume only if by
            // then a "userID" has been stored.
            showbuffer = new Showbuffer().showdialog(getContext());
        } else {
            // Without the WeChat app no request is sent and no dialog is opened.
            Toast.makeText(getContext(), "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored "userID" means a session: the waiting dialog from wxLogin is closed and the
        // profile is re-fetched. Otherwise the views are reset to the logged-out look, because
        // logout may have happened elsewhere.
        if(SharedUtil.getString("userID")!=null) {
            // 关闭等待框------------------------------------------------------------------------
            if(showbuffer!=null){
                showbuffer.closedialog();
            }
            getUserInfo();
        }else {
            Glide.with(getContext()).load(R.drawable.icon_memberheard).into(imagemyheard);
            myphonely.setVisibility(View.GONE);
            nologin.setVisibility(View.VISIBLE);
            signoutid.setText("立即登录");
        }
        // Registering in onResume and unregistering in onPause keeps the pairing balanced;
        // EventBus throws if the same subscriber is registered twice.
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
        // Cancelling here keeps the reply handler from touching views that have been destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event){
        String msg = event.getMsg();
        // Only events whose message is "MyFragment" trigger a refresh; any other message is
        // ignored.
        if(msg.equals("MyFragment")){
            getUserInfo();
            Log.d("print",getClass().getSimpleName()+">>>>------------->"+SharedUtil.getString("userID"));
        }
    }



    //========获取用户信息====================================================================
    public void getUserInfo(){
        // A newer request replaces one still running, and onDestroyView cancels the last, so no
        // reply reaches a fragment that has left its activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The call runs on the IO scheduler and its reply is delivered on the main thread, which
        // the handlers need because they update views. The "userID" token and the joinType
        // resource string identify the user and the client.
        subscription = ApiRetrofit.getInstance().getApiService()
                .getUserInfo(SharedUtil.getString("userID"),getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void onNext(UserInfoentity response) {
                        System.out.println(response.toString());
                        Log.d("printw",this.getClass().getSimpleName()+">>>>---个人信息---我的页面--查询余额----->"+response.toString());
                        // Code 1 fills the views and the cache, and -2 treats the session as
                        // invalid. Any other code changes nothing except stopping the spinner in
                        // onCompleted.
                        if(response.getCode()==1){
                            //更新个人信息
                            myphonely.setVisibility(View.VISIBLE);
                            nologin.setVisibility(View.GONE);
                            signoutid.setText("退出登录");
                            //判断昵称
                            if(!TextUtils.isEmpty(response.getInfo().getNickname())){
                                // A nickname containing "普通用户" is cached as "绑定微信". For example,
                                // "普通用户123" is shown as "绑定微信", and a later header tap calls
                                // wxLogin.
                                if(!response.getInfo().getNickname().contains("普通用户")){
                                    SharedUtil.putString("username",response.getInfo().getNickname());
                                    mynametext.setText("昵称："+response.getInfo().getNickname());
                                }else {
                                    SharedUtil.putString("username","绑定微信");
                                    mynametext.setText("绑定微信");
                                }

                            }
                            //判断头像
                            if(!TextUtils.isEmpty(response.getInfo().getHeadTmg())){
                                // The URL is cached before the "x" check, so the onCreateView
                                // check sees the same value on the next start.
                                SharedUtil.putString("headimgurl",response.getInfo().getHeadTmg());
                                if(!response.getInfo().getHeadTmg().equals("x")){
                                    Glide.with(getContext()).load(response.getInfo().getHeadTmg()).into(imagemyheard);
                                }
                            }
                            //存储邀请网址
                            if(!TextUtils.isEmpty(response.getInfo().getInvitationUrl())){
                                // Only cached here, never shown; other screens can read
                                // "InvitationUrl".
                                SharedUtil.putString("InvitationUrl",response.getInfo().getInvitationUrl());
                            }
                            //判断账号
                            if(!TextUtils.isEmpty(response.getInfo().getAccount())){
                                SharedUtil.putString("artifact",response.getInfo().getAccount());
                                mynumber.setText("账号："+response.getInfo().getAccount());
                            }
                            if(!TextUtils.isEmpty(response.getInfo().getPhone())){
                                //解码
                                byte[] decoded = Base64.decode(response.getInfo().getPhone().getBytes(), Base64.DEFAULT);
                                //new 一个字符串
                                String phone =  new String(decoded);

                                SharedUtil.putString("phonenumber",phone);
                                myphone.setText(phone);
                            }
                        }else if(response.getCode()==-2){
                            // The same four keys that logout clears are cleared here, then
                            // LoginActivity opens; the views are reset by onResume when the user
                            // returns without logging in.
                            SharedUtil.putString("userID",null);
                            SharedUtil.putString("headimgurl",null);
                            SharedUtil.putString("username",null);
                            SharedUtil.putString("phonenumber",null);
                            startActivity(new Intent(getActivity(),LoginActivity.class));
                        }

                    }
                });
    }
}
