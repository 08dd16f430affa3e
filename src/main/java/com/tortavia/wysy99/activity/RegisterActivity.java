/*
 * Hosts the web registration page in a WebView and exposes a JavaScript bridge named contact,
 * through which the page shows messages, submits phone registration, starts QQ, WeChat or Weibo
 * login, or opens info pages in WebActivity. Registration and third-party login both end in a GET
 * request; a JSON reply with status "1" stores the returned uid and related values through
 * Utils.saveValue, binds the JPush alias to the uid and posts SHOW_MAIN, whose handler opens
 * MainActivity and finishes. The shared isProcess flag is raised when a login or registration
 * starts and cleared when its request answers or fails; while it is raised the bridge methods
 * ignore calls.
 */
package com.tortavia.wysy99.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
import com.tortavia.wysy99.R;
import com.tortavia.wysy99.base.BaseActivity;
import com.tortavia.wysy99.common.Constants;
import com.tortavia.wysy99.common.LoadingDialog;
import com.tortavia.wysy99.common.Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class RegisterActivity extends BaseActivity implements
		PlatformActionListener {
	private ImageView imageBack;
	private static final String TAG = "RegisterActivity";
	private WebView webview;
	private String strUrl = "";
	private String nick;// 第三方平台返回的昵称
	private String logo;// 第三方平台返回的头像
	// Filled from data.uid in a successful server reply, but it is also concatenated into each
	// request signature, so before any reply it is null at signing time.
	private String uid;
	// Set in onComplete from the platform's stored user id, and sent as the accesstoken query
	// value.
	private String accessToken = "";
	// getUid appends this only when non-empty; reg() passes its own promid argument to register
	// instead of using this field.
	private String promid = "";
	private Dialog dialog;
	// Base page address; onCreate appends getParameter() once before loading it.
	private String url = Constants.DOMAIN_PAGE
			+ "/index.php?tp=front/reg";
	private boolean isProcess = false;// 标志位，防止重复请求
    private JSONArray hbArray;

	// 消息判断字段
	private static final int MSG_TOAST = 100;
	// Handler message codes. MSG_CONFIRM is accepted, but its branch does nothing beyond the
	// dialog dismissal every message gets.
	private static final int MSG_CONFIRM = 101;
	private static final int LOGIN_COMPLETE = 201;
	private static final int LOGIN_ERROR = 202;
	private static final int LOGIN_CANCEL = 203;
	private static final int SHOW_MAIN = 205;

	private TextView textview;

	// Created with the thread that builds the activity, so the platform listener callbacks post
	// here rather than touching views themselves. Each message first dismisses the loading dialog
	// that authorize opened.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// 显示一个Toast
			if (msg.what == MSG_TOAST) {
				Toast.makeText(RegisterActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == MSG_CONFIRM) {
			} else if (msg.what == LOGIN_COMPLETE) {
				// 第三方登录完成，按平台类型请求登录接口
				String strName = String.valueOf(msg.obj);
				// Maps the platform name back to the type code that oauth used: QQ 3, Wechat 4,
				// SinaWeibo 2. Any other name sends no request.
				if (strName.equals("QQ")) {
					getUid(3);
				} else if (strName.equals("Wechat")) {
					getUid(4);
				} else if (strName.equals("SinaWeibo")) {
					getUid(2);
				}

			} else if (msg.what == LOGIN_ERROR) {
				Toast.makeText(RegisterActivity.this, "\u767b\u5f55\u9519\u8bef", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == LOGIN_CANCEL) {
				Toast.makeText(RegisterActivity.this, "\u767b\u5f55\u53d6\u6d88", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == SHOW_MAIN) {
				Intent it = new Intent(RegisterActivity.this, MainActivity.class);
				// The Hawk flag is written before MainActivity starts. Finishing this screen keeps
				// Back from returning to the register page.
				Hawk.put("register",true);
				RegisterActivity.this.startActivity(it);
				RegisterActivity.this.finish();
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
			super.handleMessage(msg);
		}
	};
	private String unionid = "";// 第三方平台返回的unionid

	@Override
	protected void onResume() {
		super.onResume();
		// Only runs exitDialog when no login or registration request is in flight.
		if (!isProcess) {
			exitDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common);
		textview = (TextView) findViewById(R.id.txtTitle);
		textview.setText(getString(R.string.register));
		imageBack = (ImageView) findViewById(R.id.back);
		imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				exitDialog();
			}
		});
		webview = (WebView) findViewById(R.id.webview);
		// 覆盖长按事件
		webview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		webview.getSettings().setJavaScriptEnabled(true);// 必须添加，因为webview默认不执行js
		// Page scripts reach ContactPlugin as window.contact. Only its @JavascriptInterface
		// methods can be called from JS.
		webview.addJavascriptInterface(new ContactPlugin(), "contact");
		webview.setWebChromeClient(new WebChromeClient());
		//设置UTF—8编码
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		// getParameter() comes from BaseActivity; its result is appended to the page URL as is.
		url = url + getParameter();

		webview.loadUrl(url);
		Log.i(TAG, "onCreate\u6267\u884c\u4e86");
	}

	// Sends the third-party login request for type 2, 3 or 4. It uses the nick, logo, accessToken
	// and unionid that onComplete captured just before.
	private void getUid(int type) {
		String url = Constants.DOMAIN_PAGE
				+ "/index.php?appid=0&tp=front/login&pt=1&op=login&type="+type;
		String stamp = Utils.getPhpStamp();
		String devicetype = Utils.getMob();
		String umeng = Utils.getUmengChannel(mContext);
		String fromstr = "";
		// Encodes nick in place with the default-charset URLEncoder.encode. logo is encoded only
		// inline in the URL, and accessToken is added raw.
		nick = URLEncoder.encode(nick);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pt", "1");
		map.put("op", "login");
		map.put("type", String.valueOf(type));
		map.put("appid",99+"");
		map.put("stamp", stamp);
		map.put("ver", ver);
		map.put("imei", imei);
		map.put("device_type", devicetype);
		map.put("fromstr", fromstr);
		map.put("nick", nick);
		map.put("accesstoken", accessToken);
		map.put("logo", logo);
		map.put("umstat", umeng);
		url = url + "&stamp=" + stamp + "&imei=" + imei + "&device_type="
				+ devicetype + "&ver=" + ver + "&fromstr=" + fromstr
				+ "&nick=" + nick + "&accesstoken=" + accessToken + "&logo="
				+ URLEncoder.encode(String.valueOf(logo)) + "&umstat=" + umeng;
		if (!TextUtils.isEmpty(promid)) {
			url += "&promid=" + promid;
			map.put("promid", promid);
		}
		// unionid is non-empty only when the platform result carried a unionid key.
		if (!TextUtils.isEmpty(unionid)) {
			url += "&unionid=" + unionid;
			map.put("unionid", unionid);
		}
		// The signature is MD5 of "99" + uid + imei + a fixed suffix. On a first login uid is
		// still null, so string concatenation puts the text "null" in its place.
		String str = "99"+uid+imei+"YOUR_SIGN_SALT";
		String sign = Utils.getMD5Str(str);

		url += "&sign=" + sign;
		HttpUtils http = new HttpUtils();
		// Response bytes are decoded as GBK before the JSON is parsed.
		http.configResponseTextCharset("GBK");
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							// A status other than "1" shows the server's msg. Malformed JSON or a
							// missing key throws, and the catch turns that into LOGIN_ERROR.
							if (jsonObject.getString("status").equals("1")) {
								JSONObject jo = jsonObject.getJSONObject("data");
								uid = jo.getString("uid");
								String num = jo.getString("car_num");
								String phone = jo.getString("phone");
								String hb = jo.getString("hb");              //红包
                                String hbopen = jo.getString("hbopen");      //红包按钮

								Utils.saveValue(RegisterActivity.this, "uid",
										uid);
								//设置别名
								JPushInterface.setAlias(RegisterActivity.this,uid,new TagAliasCallback() {
									@Override
									public void gotResult(int i, String s, Set<String> set) {
										System.out.println("\u6781\u5149\u6210\u529f\u8bbe\u7f6e\u522b\u540d!!!!!!!!!!!!!!!!");
									}
								});
								Utils.saveValue(RegisterActivity.this,
										"car_num", num);
								Utils.saveValue(RegisterActivity.this, "phone",
										phone);
								Utils.saveValue(RegisterActivity.this, "hb",
										hb);
								Utils.saveValue(RegisterActivity.this, "hbopen",
										hbopen);
								Toast.makeText(RegisterActivity.this,
										getString(R.string.log_auth),
										Toast.LENGTH_SHORT).show();
								// Stored as a millisecond timestamp string.
								Utils.saveValue(RegisterActivity.this,
										"reload_time", System.currentTimeMillis()
												+ "");
								handler.sendEmptyMessage(SHOW_MAIN);
								exitDialog();
							} else {
								Toast.makeText(
										RegisterActivity.this,
										jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(LOGIN_ERROR);
						} finally {
							// Runs after success, server rejection and parse errors alike, so the
							// bridge accepts calls again.
							isProcess = false;
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						isProcess = false;
						handler.sendEmptyMessage(LOGIN_ERROR);
					}
				});
	}

	// 调用第三方平台登录
	private void authorize(Platform plat) {
		// Routes onComplete, onError and onCancel for this platform back to this activity.
		plat.setPlatformActionListener(this);
		if (plat.getName().equals("SinaWeibo")) {
			// Only Weibo gets SSOSetting(false); QQ and WeChat keep the SDK default.
			plat.SSOSetting(false);
		}
		// showUser(null) starts authorization; the outcome arrives later through the listener
		// methods, not as a return value.
		plat.showUser(null);
		// The handler dismisses this dialog on whichever message the listener posts next.
		dialog = LoadingDialog.createLoadingDialog(
				RegisterActivity.this, getString(R.string.login_tips));
		dialog.show();
	}

	private void exitDialog() {
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy\u6267\u884c\u4e86");
		super.onDestroy();
	}
	/**
	 * 第三方平台登录回调方法
	 */

	@Override
	public void onCancel(Platform plat, int action) {
		// onCancel and onError leave isProcess alone, because only onComplete raises it.
		handler.sendEmptyMessage(LOGIN_CANCEL);

	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// Raised before getUid runs, so bridge calls are ignored from here until the server
		// replies.
		isProcess = true;
		accessToken = plat.getDb().getUserId();
		if (res.containsKey("unionid")) {
			unionid = res.get("unionid").toString();
		}
		Log.d("LoginActivity", "accessToken received");
		nick = plat.getDb().getUserName();
		logo = plat.getDb().getUserIcon();
		// The platform name travels as msg.obj; the handler compares it against the fixed names to
		// choose the type code.
		Message msg = new Message();
		msg.obj = plat.getName();
		msg.what = LOGIN_COMPLETE;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		handler.sendEmptyMessage(LOGIN_ERROR);
	}
	/**
	 * 供页面JS调用的类
	 */
	private final class ContactPlugin{

		@JavascriptInterface
		public void msg(String msg){
			Log.i("dddd", "\u767b\u5f55");
			// Display is delegated to Utils.showMsg, using the inherited mContext.
			Utils.showMsg(mContext, msg);
		}

        /**
         *
         * @param msg 提示信息
         */
		@JavascriptInterface
		public void showToast(String msg){
			Log.i("dddd", "\u70b9\u51fb\u4e86\u6ce8\u518c");
			Toast.makeText(RegisterActivity.this, msg, 
					Toast.LENGTH_SHORT).show();;
		}

        @JavascriptInterface
		public void reg(String phone,String code,String pw,String promid){
			Log.i("dddd", "\u771f\u6b63\u6ce8\u518c\u7684\u65b9\u6cd5");
			// Drops a second submit while a request is already pending.
			if (!isProcess) {
				register(phone, code, pw, promid);
			}
		}

		/**
		 * 调用第三方平台,现只开通新浪、qq、微信
		 */
		@JavascriptInterface
		public void oauth(int type){
			if (!isProcess) {
				// Type codes 2, 3 and 4 pick Weibo, QQ and WeChat. Other values start nothing.
				if (type == 2) {
					authorize(new SinaWeibo(RegisterActivity.this));
				} else if (type == 3) {
					authorize(new QQ(RegisterActivity.this));
				}else if(type == 4){
					authorize(new Wechat(RegisterActivity.this));
				}
			}
		}
		
		//注册
		public void register(String phone,String code ,String pw,String promid){
			isProcess = true;
			String url = Constants.DOMAIN_PAGE
					+ "/index.php?tp=front/login&op=reg&pt=1";
			String umeng = Utils.getUmengChannel(mContext);
			String stamp = Utils.getPhpStamp();
			String fromstr = "";
			String devicetype = Utils.getMob();
			// Signs the raw phone and password, while the URL carries them encoded. For example,
			// phone 13800000000 and password abc hash "99" + uid + imei + "13800000000abc" + the
			// suffix.
			String sign = Utils.getMD5Str("99" + uid + imei
					+ phone + pw + "YOUR_SIGN_SALT");
			url = url+"&stamp=" + stamp + "&imei=" + imei
					+ "&device_type=" + devicetype + "&ver=" + ver + "&fromstr="
					+ fromstr +"&appid="+99+"&sign="+sign+"&phone="
					+URLEncoder.encode(phone)+"&code="+URLEncoder.encode(code)+"&password="+URLEncoder.encode(pw)
					+"&promid="+URLEncoder.encode(String.valueOf(promid))+"&umstat="+umeng;

			HttpUtils http = new HttpUtils();
			http.configResponseTextCharset("GBK");
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(responseInfo.result);
						// Success also saves uid and car_num and moves on through SHOW_MAIN, the
						// same as the login path.
						if (jsonObject.getString("status").equals("1")) {
							JSONObject jo = jsonObject.getJSONObject("data");
							uid = jo.getString("uid");
							String num = jo.getString("car_num");
							Utils.saveValue(RegisterActivity.this, "uid", uid);
							//设置别名
							JPushInterface.setAlias(RegisterActivity.this,uid,new TagAliasCallback() {
								@Override
								public void gotResult(int i, String s, Set<String> set) {
									System.out.println("\u6781\u5149\u6210\u529f\u8bbe\u7f6e\u522b\u540d!!!!!!!!!!!!!!!!");
								}
							});
							Utils.saveValue(RegisterActivity.this, "car_num", num);
							Toast.makeText(RegisterActivity.this,
									getString(R.string.reg_success),
									Toast.LENGTH_SHORT).show();
							Utils.saveValue(RegisterActivity.this, "reload_time",
									System.currentTimeMillis() + "");

							handler.sendEmptyMessage(SHOW_MAIN);
							exitDialog();
						} else {
							Toast.makeText(RegisterActivity.this,
									jsonObject.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(RegisterActivity.this, "\u6ce8\u518c\u5931\u8d25", Toast.LENGTH_SHORT).show();
					} finally {
						isProcess = false;
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					isProcess = false;
					Toast.makeText(RegisterActivity.this, "\u6ce8\u518c\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}
			});
		}

		// 注册服务条款
		@JavascriptInterface
		public void  set_fuwu(){
			// The five set_ methods share this pattern: they build a fixed page URL, pass it to
			// WebActivity as the url extra, and do nothing while isProcess is set.
			if (!isProcess) {
				String strUrl = Constants.DOMAIN_PAGE
						+ "/index.php?appid=0&tp=control/set_fuwu";
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, WebActivity.class);
				intent.putExtra("url", strUrl);
				startActivity(intent);
			}
		}
	    // 帮助中心
		@JavascriptInterface
		public void  set_help(){
			if (!isProcess) {
				String strUrl = Constants.DOMAIN_PAGE
						+ "/index.php?appid=0&tp=control/set_help";
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, WebActivity.class);
				intent.putExtra("url", strUrl);
				startActivity(intent);
			}
		}
        // 保障页面
		@JavascriptInterface
		public void  set_baozhang(){
			if (!isProcess) {
				String home = Constants.DOMAIN_PAGE
						+ "/index.php?appid=0&tp=control/set_baozhang&pt=1&tab=detail";

					// This local uid shadows the field, so the page always gets uid=0 and an empty
					// sign.
					String uid = "0";
					String sign = "";
					home = home + "&uid=" + uid + "&imei=" + imei
							+ "&ver=" + ver + "&sign=" + sign;
				
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, WebActivity.class);
				intent.putExtra("url", home);
				startActivity(intent);
			}
		}
		// 关于我们
		@JavascriptInterface
		public void  set_about(){
			if (!isProcess) {
				String strUrl = Constants.DOMAIN_PAGE
						+ "/index.php?appid=0&tp=control/set_about_us";
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, WebActivity.class);
				intent.putExtra("url", strUrl);
				startActivity(intent);
			}
		}
		
		// 安全保密协议
		@JavascriptInterface
		public void  set_secret(){
			if (!isProcess) {
				String strUrl = Constants.DOMAIN_PAGE
						+ "/index.php?appid=0&tp=control/set_secret";
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, WebActivity.class);
				intent.putExtra("url", strUrl);
				startActivity(intent);
			}
		}
	 
		
	}
}
