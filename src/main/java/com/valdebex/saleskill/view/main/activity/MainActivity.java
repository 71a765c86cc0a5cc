/*
 * Hosts four bottom tabs as fragments, switching between them by hiding and showing, and runs the
 * app's start-up network work. On each resume, a logged-in user (a non-null "userID" in
 * SharedUtil) gets user info and the contact code refreshed into SharedUtil keys that other
 * screens read, and the version is checked. With no "userID", onCreate starts a one-click phone
 * login. That login's token goes to quickLogin, and a code 1 reply becomes the stored "userID". A
 * newer numeric server version opens a dialog that downloads an APK, checks its signer against
 * this app and passes it to the system installer.
 */
package com.valdebex.saleskill.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.valdebex.saleskill.R;
import com.valdebex.saleskill.api.ApiRetrofit;
import com.valdebex.saleskill.entity.Contactentity;
import com.valdebex.saleskill.entity.FirstEvent;
import com.valdebex.saleskill.entity.Loginentity;
import com.valdebex.saleskill.entity.UserInfoentity;
import com.valdebex.saleskill.entity.Versionentity;
import com.valdebex.saleskill.util.SharedUtil;
import com.valdebex.saleskill.util.Showbuffer;
import com.valdebex.saleskill.view.main.fragment.CollectFragment;
import com.valdebex.saleskill.view.main.fragment.HomeFragment;
import com.valdebex.saleskill.view.main.fragment.MyFragment;
import com.valdebex.saleskill.view.main.fragment.TrickFragment;
import com.valdebex.saleskill.view.sonview.my.login.AppUtils;
import com.valdebex.saleskill.view.sonview.my.login.LoginActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import zlc.season.rxdownload.DownloadStatus;
import zlc.season.rxdownload.RxDownload;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Fragment now visible. showFragment hides it before showing the next one, and it is null
	 * before the first call.
	 */
	private Fragment showFragment;
	private FragmentManager fragmentManager;
	/**
	 * Tab view ids in order. bindEvent wires each one to onClick, and showFragment marks as
	 * selected only the one matching the shown tab.
	 */
	private int[] tabIds = new int[]{R.id.bottom_navigation_bar_1,R.id.bottom_navigation_bar_2,R.id.bottom_navigation_bar_3,R.id.bottom_navigation_bar_4};
	/**
	 * Kept in a field so the confirm click can dismiss it and a later version reply can see it is
	 * still showing.
	 */
	private AlertDialog alertDialog;
	/**
	 * Created only in init, so it stays null when a user ID was already stored at start.
	 */
	private PhoneNumberAuthHelper mAlicomAuthHelper;
	/**
	 * Screen size in dp, written by updateScreenSize and read by configLoginTokenPortDialog. Both
	 * stay 0 until a capture happens.
	 */
	private int mScreenHeightDp;
	private int mScreenWidthDp;
	private TokenResultListener mTokenListener;
	private String token;
	private boolean checkRet;
	/**
	 * Loading dialog opened when a login token arrives and closed by putphonetoken's onCompleted
	 * or onError.
	 */
	private Showbuffer showbuffer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//5.0 以上状态栏变色
		Window window = getWindow();
		// On 21+, the layout-fullscreen flag plus a transparent colour lets content draw under the
		// status bar; 19 and 20 fall back to the translucent flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// setSystemUiVisibility replaces the whole flag set, so on 23+ this drops the
		// layout-fullscreen flag set above. initView's showFragment later replaces it again with
		// layout-fullscreen alone.
		if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
			getWindow().getDecorView().
					setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		initView();
		bindEvent();
		// Logs a launch event on each creation. When no "userID" is stored, it also logs a
		// not-logged-in event and starts the one-click login flow.
		LoginActivity.addOpenAPP("启动APP",this);
		if(SharedUtil.getString("userID")==null){
			LoginActivity.addOpenAPP("APP未登录",this);
			init();
		}
		if(SharedUtil.getString("userID")!=null){

		}
		getversion();
	}

	/**
	 * Home is shown first. Its tag is its class name, so a later Home tab click reuses this
	 * instance.
	 */
	private void initView() {
		fragmentManager = getSupportFragmentManager();
		showFragment(R.id.bottom_navigation_bar_1, new HomeFragment());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When logged in, user info, the contact code and the version are refreshed on every
		// resume. With onCreate's call, a logged-in first start checks the version twice, and
		// getversion shows the update dialog only once.
		if(SharedUtil.getString("userID")!=null){
			getUserInfo(getString(R.string.joinType));
			getContactCode();
		}
		if(SharedUtil.getString("userID")!=null){
			getversion();
		}
		// Registered here and unregistered in onPause, so registration stays balanced across
		// resumes. Events posted while paused never reach onMsgEvent.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
	private void bindEvent() {
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch builds a new fragment, but showFragment keeps it only the first time that
		// class is shown. The posted name tells subscribers which tab is now in front.
		switch (v.getId()) {
			case R.id.bottom_navigation_bar_1:
				showFragment(R.id.bottom_navigation_bar_1, new HomeFragment());
				EventBus.getDefault().post(new FirstEvent("HomeFragment"));
				break;
			case R.id.bottom_navigation_bar_2:
				showFragment(R.id.bottom_navigation_bar_2, new TrickFragment());
				EventBus.getDefault().post(new FirstEvent("TrickFragment"));
				break;
			case R.id.bottom_navigation_bar_3:
				showFragment(R.id.bottom_navigation_bar_3, new CollectFragment());
				EventBus.getDefault().post(new FirstEvent("CollectFragment"));
				break;
			case R.id.bottom_navigation_bar_4:
				showFragment(R.id.bottom_navigation_bar_4, new MyFragment());
				EventBus.getDefault().post(new FirstEvent("MyFragment"));
				break;
		}
	}

	/**
	 * Receives FirstEvent posts on the main thread, but only between onResume and onPause.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMsgEvent(FirstEvent event){
		if(event.getMsg().equals("FoodFragmentlook")){
		}
	}

	/**
	 * Fragments are found by a class-name tag. On a second Trick click, the existing TrickFragment
	 * is shown and the new instance passed in is dropped. The commit is scheduled, while the tab
	 * selection updates at once.
	 */
	protected void showFragment(int id, Fragment fragment) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (showFragment != null) {
			transaction.hide(showFragment);
		}
		Fragment existingFragment = fragmentManager.findFragmentByTag(fragment.getClass().getName());
		if (null != existingFragment) {
			transaction.show(existingFragment);
			showFragment = existingFragment;
		} else {
			transaction.add(R.id.fl_fragment, fragment, fragment.getClass().getName());
			showFragment = fragment;
		}
		transaction.commit();
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setSelected(id == tabIds[i]);
		}
		// For the four tab ids, only the layout-fullscreen flag is set, replacing the light status
		// bar flag; any other id would keep both.
		if(id==R.id.bottom_navigation_bar_1||id==R.id.bottom_navigation_bar_2
				||id==R.id.bottom_navigation_bar_3||id==R.id.bottom_navigation_bar_4){
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().
						setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
		}else{
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().
						setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
	}

	/**
	 * Asks the server for the latest version for this joinType. Replies arrive on the main thread,
	 * and errors are only printed.
	 */
	public void getversion(){
		ApiRetrofit.getInstance().getApiService().getversion(getString(R.string.joinType))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Versionentity>() {
					@Override
					public void onCompleted() {
						System.out.println("xx");
					}

					@Override
					public void onError(Throwable e) {
						System.out.println(e);
					}

					@Override
					public void onNext(final Versionentity response) {
						System.out.println(response.toString());
						// Only an all-digit version string is compared, as an integer, against
						// this package's versionCode. For example, "42" against an installed 41
						// opens the dialog, while "4.2" fails the match and nothing happens.
						Pattern p = Pattern.compile("[0-9]*");
						Matcher m = p.matcher(response.getInfo().getVersionNumber());
						if(m.matches()){
							if(Integer.parseInt(response.getInfo().getVersionNumber())> WelcomeActivity.getPackageInfo(MainActivity.this).versionCode){
								// A logged-in start asks twice (onCreate and onResume). While one
								// update dialog shows, a second reply builds no other.
								if(alertDialog!=null&&alertDialog.isShowing()){
									return;
								}
								// The dialog view shows the server's update text, and its confirm
								// button starts the download.
								View embeddedView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_version,null);
								Log.d("print",getClass().getSimpleName()+">>>>------------->"+response.toString());
								((TextView) embeddedView.findViewById(R.id.versiontext)).setText(response.getInfo().getUpdateContent());
								embeddedView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
										Toast.makeText(MainActivity.this,"正在下载",Toast.LENGTH_SHORT).show();
										File file = new File(getExternalCacheDir(), "/.cache");
										if (!file.exists()) {
											file.mkdirs();
										}
										// The APK is saved as saleskill-release.apk directly in
										// the external cache directory. The URL comes from the
										// system property "saleskill.apk" when set, else from the
										// built-in default. onNext only logs the progress percent.
										RxDownload.getInstance()
												.download(
														System.getProperty("saleskill.apk", "https://apk.example/apkpath/saleskill-release.apk"),"saleskill-release.apk",getExternalCacheDir().getAbsolutePath())
												.subscribeOn(Schedulers.io())
												.observeOn(AndroidSchedulers.mainThread())
												.subscribe(new Subscriber<DownloadStatus>() {
													@Override
													public void onCompleted() {
														Log.d("print:", "打印>>>>------下载成功------->");
														// This path must match the name and directory given
														// to download above, or the signature check reads a
														// missing file and rejects it.
														File file = new File(getExternalCacheDir()+"/saleskill-release.apk");
														// A file that cannot be parsed, or whose package
														// name or signer differs from this app's, is deleted
														// and never offered to the installer.
														if (!isSignedLikeThisApp(file)) {
															file.delete();
															return;
														}
														Intent install = new Intent(Intent.ACTION_VIEW);
														install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														// From N on, a file URI shared with another app
														// throws. The file therefore goes through
														// FileProvider with the authority of the package
														// name plus ".provider", and the read grant lets the
														// installer open it.
														if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
															//给目标应用一个临时授权
															Uri contentUri = FileProvider.getUriForFile(MainActivity.this,getApplicationContext().getPackageName()+ ".provider", file);
															install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
															install.setDataAndType(contentUri, "application/vnd.android.package-archive");
														} else {
															install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
														}
														startActivity(install);
													}
													@Override
													public void onError(Throwable e) {
														Toast.makeText(MainActivity.this,"下载失败",Toast.LENGTH_SHORT).show();
													}
													@Override
													public void onNext(final DownloadStatus status) {
														Log.d("print:", "打印>>>>------------->" + status.getPercent());
													}
												});
									}
								});
								alertDialog = new AlertDialog.Builder(MainActivity.this,R.style.TransparentDialog)
										.setView(embeddedView)
										.create();
								// Not cancelable, so back presses and outside taps leave it open;
								// only the confirm button closes it.
								alertDialog.setCancelable(false);
								alertDialog.show();
							}else{
								// When no update is needed, the "showinvitation" flag is set once
								// and stays true afterwards.
								if(!SharedUtil.getBoolean("showinvitation")){
									SharedUtil.putBoolean("showinvitation",true);
								}
							}
						}
					}
				});
	}

	/**
	 * Static so other screens can refresh the cached profile. It reads "userID" at call time, so
	 * the caller must have stored one first. Only a code 1 reply writes anything.
	 */
	public static void getUserInfo(String joinType){
		ApiRetrofit.getInstance().getApiService().getUserInfo(SharedUtil.getString("userID"),joinType)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<UserInfoentity>() {
					@Override
					public void onCompleted() {
					}
					@Override
					public void onError(Throwable e) {
						System.out.println(e);
					}
					@Override
					public void onNext(final UserInfoentity response) {
						System.out.println(response.toString());
						if(response.getCode()==1){
							// An empty id or invitation URL keeps its previous stored value. An
							// empty count is stored as "0" so readers always find a number string.
							if(!TextUtils.isEmpty(response.getInfo().getId())){
								SharedUtil.putString("userIDS",response.getInfo().getId());
							}
							SharedUtil.putInt("memberstate",response.getInfo().getVtype());
							if(!TextUtils.isEmpty(response.getInfo().getInvitationUrl())){
								SharedUtil.putString("InvitationUrl",response.getInfo().getInvitationUrl());
							}
							if(!TextUtils.isEmpty(response.getInfo().getCount())){
								SharedUtil.putString("Invitationnumber",response.getInfo().getCount());
							}else{
								SharedUtil.putString("Invitationnumber","0");
							}

							// "Discount" is true for one day after registration. Registered 10
							// hours ago, regTime plus a day lies 14 hours ahead, so the flag is
							// true; at 25 hours it turns false. An unparseable time leaves the
							// previous flag and only prints the stack trace.
							if(!TextUtils.isEmpty(response.getInfo().getRegTime())) {
								SharedUtil.putString("registertime", response.getInfo().getRegTime());
								try {
									SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									long time=sdf.parse(SharedUtil.getString("registertime")).getTime()+DateUtils.DAY_IN_MILLIS;
									long times=new Date().getTime();
									if(time-times>0){
										SharedUtil.putBoolean("Discount",true);
									}else{
										SharedUtil.putBoolean("Discount",false);
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							// Membership counts as current while the due time lies after now. A
							// parse failure leaves "ismember" as it was.
							if(!TextUtils.isEmpty(response.getInfo().getDueTime())){
								SharedUtil.putString("membershipduetime",response.getInfo().getDueTime());
								try {
									Log.d("print",getClass().getSimpleName()+">>>>------时间------->"+SharedUtil.getString("membershipduetime"));
									SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									long time=sdf.parse(SharedUtil.getString("membershipduetime")).getTime();
									long times=new Date().getTime();
									if(time-times>0){
										SharedUtil.putBoolean("ismember",true);
									}else{
										SharedUtil.putBoolean("ismember",false);
										//每日刷新次数
										SimpleDateFormat dayFormat=new SimpleDateFormat("MMdd");
										String newdate=dayFormat.format(new Date());
										if(!newdate.equals(SharedUtil.getString("newdates"))){
											SharedUtil.putString("newdates",newdate);
											SharedUtil.putInt("nofriend",20);
											SharedUtil.putInt("nofriends",10);
											SharedUtil.putInt("addnearby",3);
											SharedUtil.putInt("addgroupfriends",3);
											SharedUtil.putInt("addgroupchatfriends",3);
											SharedUtil.putInt("WechatForward",3);
											SharedUtil.putInt("Automaticverification",1);
											SharedUtil.putInt("clearmesss",1);
											SharedUtil.putInt("Groupexchange",1);
											SharedUtil.putInt("Groupassistant",1);
											SharedUtil.putInt("WechatGroupSendGroup",1);
											SharedUtil.putInt("WechatGroupSendFriends",1);
											SharedUtil.putInt("WechatForwards",3);
										}
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});

	}

	/**
	 * On a code 1 reply, stores the wxcode URL under "qrurl" for other screens. Other codes and
	 * errors leave the old value.
	 */
	private void getContactCode(){
		ApiRetrofit.getInstance().getApiService().getSaleCode(getString(R.string.joinType),SharedUtil.getString("userID"))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Contactentity>() {
					@Override
					public void onCompleted() {
					}
					@Override
					public void onError(Throwable e) {
						System.out.println(e);
					}
					@Override
					public void onNext(final Contactentity response) {
						System.out.println(response);
						if(response.getCode()==1){
							SharedUtil.putString("qrurl",response.getInfo().getWxcodeUrl());
						}
					}
				});
	}

	/**
	 * One-click login runs in steps. accelerateLoginPage prefetches within 5000 ms, and its
	 * success configures the dialog and asks for a login token within another 5000 ms.
	 * mTokenListener then receives the result.
	 */
	private void init() {
		mTokenListener = new TokenResultListener() {
			@Override
			public void onTokenSuccess(final String ret) {
				// Posting with runOnUiThread keeps the UI work and helper calls on the main
				// thread, whatever thread delivers the callback.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.e("print", "onToken成功:"+ret);
						TokenRet tokenRet = null;
						try {
							tokenRet = JSON.parseObject(ret, TokenRet.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A reply that fails to parse, or that carries code 600001, leaves the
						// page open. Any other code is taken as a token: the page closes, a
						// loading dialog shows, and the token goes to putphonetoken.
						if(tokenRet!=null&&!"600001".equals(tokenRet.getCode())) {
							token=tokenRet.getToken();
							mAlicomAuthHelper.quitLoginPage();
							showbuffer = new Showbuffer().showdialog(MainActivity.this);
							putphonetoken(token);
						}
					}
				});
			}

			@Override
			public void onTokenFailed(final String ret) {
				Log.e("print", "onToken失败:"+ret);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On failure the login page stays open and only its loading indicator is
						// hidden.
						mAlicomAuthHelper.hideLoginLoading();
					}
				});
			}
		};
		mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenListener);
		mAlicomAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
			@Override
			public void onClick(String code, Context context, JSONObject jsonObj) {
				Log.e("print", "OnUIControlClick:code=" + code + ", jsonObj=" + ((jsonObj == null) ? "" : jsonObj.toJSONString()));
				// Control code 700001 opens the regular LoginActivity; other codes are only
				// logged.
				if (code.equals("700001")) {
					startActivity(new Intent(MainActivity.this,LoginActivity.class));
				}
			}
		});
		mAlicomAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
			@Override
			public void onTokenSuccess(String vendor) {
				configLoginTokenPortDialog();
				mAlicomAuthHelper.getLoginToken(MainActivity.this, 5000);
			}

			@Override
			public void onTokenFailed(String vendor, String ret) {
				// A failed prefetch is only logged, so no login page or token request follows in
				// that run.
				Log.d("print",getClass().getSimpleName()+">>>>------一键登录------->"+vendor+ret);
			}
		});
	}

	/**
	 * Runs before each getLoginToken. Earlier XML and view configs are removed first, so repeated
	 * calls do not stack custom layouts.
	 */
	private void configLoginTokenPortDialog() {
		int dialogWidth = 0;
		int dialogHeight = 0;
		mAlicomAuthHelper.removeAuthRegisterXmlConfig();
		mAlicomAuthHelper.removeAuthRegisterViewConfig();
		int screenOrientation;
		// On API 26 the orientation is BEHIND, which updateScreenSize resolves to this activity's
		// requested orientation; elsewhere sensor portrait is used.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
		} else {
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		}
		updateScreenSize(screenOrientation);
		// Sizes in dp scale from the captured screen. A 360 by 640 dp screen gives a 288 by 416
		// dialog and logBtnOffsetY 208. That puts the slogan at 108, the number at 158, the switch
		// link at 258 and a 258-wide login button inside 15 dp margins.
		dialogWidth = (int) (mScreenWidthDp * 0.8f);
		dialogHeight = (int) (mScreenHeightDp * 0.65f);
		int logBtnOffsetY = dialogHeight / 2;
		mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder().setLayout(R.layout.custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
			@Override
			public void onViewCreated(View view) {
				// The custom bar's close button leaves the login page through the helper.
				findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mAlicomAuthHelper.quitLoginPage();
					}
				});
			}
		}).build());
		// The privacy box starts unchecked and visible, and the navigation bar and its back button
		// are hidden. The dialog is not pinned to the bottom, and the switch link reads SMS login.
		mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
				.setAppPrivacyOne("《隐私协议》", getString(R.string.privacyPolicy))
				.setAppPrivacyColor(Color.GRAY, Color.parseColor("#000000"))
				.setPrivacyState(false)
				.setCheckboxHidden(false)
				.setNavHidden(true)
				.setNavColor(Color.WHITE)
				.setWebNavColor(Color.WHITE)
				.setWebNavTextColor(Color.BLACK)
				.setVendorPrivacyPrefix("《")
				.setVendorPrivacySuffix("》")
				.setLogoImgPath("mytel_app_launcher")
				.setLogoWidth(42)
				.setLogoHeight(42)
				.setLogoOffsetY(48)
				.setLogBtnWidth((dialogWidth-30))
				.setLogBtnMarginLeftAndRight(15)
				.setLogBtnOffsetY(logBtnOffsetY)
				.setNavReturnHidden(true)
				.setSloganOffsetY(logBtnOffsetY-100)
				.setSloganTextSize(11)
				.setNumFieldOffsetY(logBtnOffsetY-50)
				.setSwitchOffsetY(logBtnOffsetY+50)
				.setSwitchAccTextSize(11)
				.setSwitchAccText("短信登录")
				.setPageBackgroundPath("dialog_page_background")
				.setNumberSize(17)
				.setLogBtnHeight(28)
				.setLogBtnTextSize(16)
				.setDialogWidth(dialogWidth)
				.setDialogHeight(dialogHeight)
				.setDialogBottom(false)
				.setScreenOrientation(screenOrientation)
				.create());
	}

	/**
	 * Converts the pixel screen size to dp with AppUtils.px2dp before deciding whether to keep it.
	 */
	private void updateScreenSize(int screenOrientation) {
		int widthPx = AppUtils.getPhoneWidthPixels(this);
		int heightPx = AppUtils.getPhoneHeightPixels(this);
		int heightDp = AppUtils.px2dp(getApplicationContext(), heightPx);
		int widthDp = AppUtils.px2dp(getApplicationContext(), widthPx);
		int screenRotation = getWindowManager().getDefaultDisplay().getRotation();
		if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
			screenOrientation = getRequestedOrientation();
		}
		boolean isPortrait = screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
		// Any portrait request forces the capture branch whatever the current rotation. A
		// landscape request captures only on a 180 rotation; otherwise the fields keep their
		// earlier values.
		if (isPortrait) {
			screenRotation = Surface.ROTATION_180;
		}
		// sizes are only taken for portrait orientations or an upside-down display
		if (screenRotation == Surface.ROTATION_180) {
			mScreenWidthDp = widthDp;
			mScreenHeightDp = heightDp;
		}
	}

	/**
	 * Returns true only when the archive parses with signatures, declares this app's package name,
	 * and has a signature array equal to the installed one element by element, in order. A missing
	 * installed package also gives false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Sends the login token with device and channel details. These are a combined label (store,
	 * app name, the one-click tag and the version name) and a device key of brand, model and
	 * pseudo ID, then each part on its own.
	 */
	private void putphonetoken(final String token){
		ApiRetrofit.getInstance().getApiService().quickLogin(token,SharedUtil.getString("appStore")+getString(R.string.app_name)+"一键登录"+ WelcomeActivity.getPackageInfo(MainActivity.this).versionName, Build.BRAND + Build.MODEL+HomeFragment.getPseudoUniqueID(),SharedUtil.getString("appStore"),getString(R.string.app_name),WelcomeActivity.getPackageInfo(MainActivity.this).versionName,Build.BRAND,Build.MODEL,HomeFragment.getPseudoUniqueID(),getString(R.string.joinType))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Loginentity>() {
					@Override
					public void onCompleted() {
						// Both terminal callbacks close the loading dialog opened in the token
						// listener.
						showbuffer.closedialog();
					}
					@Override
					public void onError(Throwable e) {
						showbuffer.closedialog();
						System.out.println(e);
						Toast.makeText(MainActivity.this, "网络故障",Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onNext(final Loginentity response) {
						Log.d("printl",getClass().getSimpleName()+">>>>------------->"+response.toString());
						System.out.println(response);
						if(response.getCode()==1){
							// The stored user token is what onCreate and onResume test for a
							// logged-in state. It must be written before getUserInfo, which reads
							// it.
							SharedUtil.putString("userID",response.getInfo().getUserToken());
							LoginActivity.addOpenAPP("APP一键登录",MainActivity.this);
							if(SharedUtil.getString("userID")!=null){
								getUserInfo(getString(R.string.joinType));
							}
						}else if(response.getCode()==-2){
							Toast.makeText(MainActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(MainActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
