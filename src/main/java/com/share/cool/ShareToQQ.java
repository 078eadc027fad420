/*
 * Wraps the Tencent QQ SDK for reusing a saved login and for sharing text and images to QQ and
 * Qzone. getInstance hands out one shared object and rebinds it to the caller's context on every
 * call, and each share method casts that latest context to Activity to start the SDK and show
 * toasts. Login results reach listener, which stores openid, token and an absolute expiry time in
 * PreferenceUtil. loginQQ reads those values back and applies them to a fresh Tencent instance
 * while they have not expired. Each share method fills a Bundle of SDK keys and passes a callback
 * that reports the outcome.
 */
package com.share.cool;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.talviria.app.beautifulwords.util.ToolUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareToQQ{
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	static ShareToQQ shareToQQ;
	/**
	 * Replaced on every getInstance call; every share method casts it to Activity, so callers must
	 * pass an Activity.
	 */
	Context context;
	Tencent mTencent ;

	public ShareToQQ(Context context) {
		this.context = context;
		// Built from the application context, so the SDK object is not tied to the screen that
		// happened to create the singleton.
		mTencent = Tencent.createInstance(Constants.QQShare_APP_ID, context.getApplicationContext());
	}
	
	public static ShareToQQ getInstance(Context context) {
		if(shareToQQ == null) {
			shareToQQ = new ShareToQQ(context);
		}
		shareToQQ.context = context;// 用最新的界面分享
		return shareToQQ;
	}
	
	
	/** qq登录的接口回调 */
 	IUiListener listener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			if (values != null) {
				try {
					// 设置openid以及accesstoken
					String openID = values.getString("openid");
					String accessToken = values.getString("access_token");
					String expires = values.getString("expires_in");
					System.out.println("openId:" + openID + "        expiresIn:" + expires);
					PreferenceUtil.getInstance(context).putString("openid", openID);
					PreferenceUtil.getInstance(context).putString("access_token", accessToken);
					// Stored as an absolute time: expires_in seconds times 1000 plus now, so 7200
					// is stored as now plus 7,200,000 ms; a missing value falls back to 0, which
					// stores the current time and counts as already expired.
					PreferenceUtil.getInstance(context).putLong("expires_in", 
							System.currentTimeMillis() + values.optLong("expires_in", 0) * 1000);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};


	/**
	 * Restores a saved session only when the stored expiry is still in the future and both ids
	 * exist; otherwise the new instance is left without credentials.
	 */
	public void loginQQ() {
		String openID = PreferenceUtil.getInstance(context).getString("openid", null);
		String accessToken = PreferenceUtil.getInstance(context).getString("access_token", null);
		// Replaces the instance made in the constructor, so credentials set before this call are
		// dropped.
		mTencent = Tencent.createInstance(Constants.QQShare_APP_ID, context.getApplicationContext());
		if(PreferenceUtil.getInstance(context).getLong("expires_in", 0) - System.currentTimeMillis() > 0 
				&& openID != null && accessToken != null) {
			 mTencent.setOpenId(openID);
			 // Converts the remaining lifetime back to whole seconds as a string; for example,
			 // 90,500 ms left becomes "90".
			 mTencent.setAccessToken(accessToken , 
					 ((PreferenceUtil.getInstance(context).getLong("expires_in", 0) - System.currentTimeMillis()) / 1000) + "");
		}
	}


	/**
	 * 分享文字到qq
	 * @param text
	 */
	public void shareText2QQ(String text , boolean isShareToQzone) {
		// Sends the text as the summary with a fixed title and a fixed target link; cflag is put
		// in the bundle only when isShareToQzone is true and is left out otherwise.
		final Bundle params = new Bundle();
		params.putString("title", "分享文字");
		params.putString("summary", text);
		params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.talviria.app.beautifulimageshow");
		params.putString("appName", context.getPackageName());
		params.putInt("req_type", 1);
		if(isShareToQzone) {
			params.putInt("cflag", 1);
		} 
		// Each outcome toast is posted through runOnUiThread on the stored context, so that
		// Activity must still be alive when the SDK answers.
		mTencent.shareToQQ((Activity)context, params, new IUiListener() {
			
			@Override
			public void onWarning(int arg0) {}
			
			@Override
			public void onError(final UiError arg0) {
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToolUtils.showToast(context, "分享推荐出错" +  arg0.errorMessage);
					}
				});
			}
			
			@Override
			public void onComplete(Object arg0) {
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToolUtils.showToast(context, "分享推荐成功");
					}
				});
			}
			
			@Override
			public void onCancel() {
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToolUtils.showToast(context, "分享推荐取消");
					}
				});
			}
		});
	}
	

	/**
	 * 分享图片到qq
	 * @param url 本地图片路径
	 * @param appUrl 自定义的app地址
	 */
	public void share2QQByLImg(final String title , final String summary , final String url , final String appUrl) {
		// Shares one local image with appUrl as its target link; the bundle keys are the same ones
		// the Qzone image share uses, but cflag is 0 here.
		final Bundle params = new Bundle();
		params.putString("imageLocalUrl", url);
		params.putString("targetUrl", appUrl);
		params.putString("appName", context.getPackageName());
		params.putInt("req_type", 5);
		params.putInt("cflag", 0);
		// The SDK is called from a new background thread; only errors are reported, through
		// Util.toastMessage, while completion and cancel show nothing.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mTencent.shareToQQ((Activity)context, params, new IUiListener() {
					
					@Override
					public void onWarning(int arg0) {}
					
					@Override
					public void onError(UiError arg0) {
						Util.toastMessage((Activity)context, "发表出错: " + arg0.errorMessage , "e");
					}
					
					@Override
					public void onComplete(Object arg0) {
					}
					
					@Override
					public void onCancel() {}
				});
			}
		}).start();
	
	}
	
	
	/**
	 * 分享图片到qq空间
	 * @param title
	 * @param url 本地图片路径
	 */
	public void share2QQZoneByOnlyImg(final String title , final String summary , final String url , final String appUrl) {
		// Same request as share2QQByLImg except that it adds the given title, uses cflag 1 and
		// uses a fixed target link instead of appUrl.
		final Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("imageLocalUrl", url);
		params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.talviria.app.beautifulimageshow");
		params.putString("appName", context.getPackageName());
		params.putInt("req_type", 5);
		params.putInt("cflag", 1);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mTencent.shareToQQ((Activity)context, params, new IUiListener() {
					
					@Override
					public void onWarning(int arg0) {}
					
					@Override
					public void onError(UiError arg0) {
						Util.toastMessage((Activity)context, "发表失败: " + arg0.errorMessage , "e");
					}
					
					@Override
					public void onComplete(Object arg0) {
					}
					
					@Override
					public void onCancel() {}
				});
			}
		}).start();
	
	}
	/**
	 * 分享大图到qq空间
	 * @param url 本地图片路径
	 */
	public void share2QQZoneByOnlyBigImg(final String title , final String summary , final String url , final String appUrl) {
		// Unlike the other image shares, it sets no target link and calls the SDK on the caller's
		// own thread, posting the error and success toasts back to the UI thread.
		final Bundle params = new Bundle();
		params.putString("imageLocalUrl", url);
		params.putString("appName", context.getPackageName());
		params.putInt("req_type", 5);
		params.putInt("cflag", 1);
		mTencent.shareToQQ((Activity)context, params, new IUiListener() {
			
			@Override
			public void onWarning(int arg0) {}
			
			@Override
			public void onError(final UiError arg0) {
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Util.toastMessage((Activity)context, "发表失败: " + arg0.errorMessage , "e");
					}
				});
			}
			
			@Override
			public void onComplete(Object arg0) {
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToolUtils.showToast(context, "分享成功啦~");
					}
				});
			}
			
			@Override
			public void onCancel() {}
		});
	}
	/**
	 * 写在说说中
	 * @param url 本地图片路径
	 * @param appUrl 自定义的app地址
	 */
	public void share2QQZoneByLImg(final String title , final String summary , final String url , final String appUrl) {
		
		// Sends through shareToQzone instead of shareToQQ, with a one-space title and the single
		// local path wrapped in the imageUrl list.
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
        params.putString("title", " ");//标题
        params.putString("appName", context.getPackageName());
        params.putString("targetUrl", appUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();

        imageUrls.add(url);
        params.putStringArrayList("imageUrl", imageUrls);

        
        // Runs on a background thread and reports error, completion and cancel through
        // Util.toastMessage, including the raw completion response.
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				 mTencent.shareToQzone((Activity)context, params, new IUiListener() {
						
						@Override
						public void onWarning(int arg0) {}
						
						@Override
						public void onError(UiError arg0) {
							Util.toastMessage((Activity)context, "onError: " + arg0.errorMessage, "e");
						}
						
						@Override
						public void onComplete(Object arg0) {
							Util.toastMessage((Activity)context, "onComplete: " + arg0.toString());
						}
						
						@Override
						public void onCancel() {
							Util.toastMessage((Activity)context, "onCancel: ");
						}
					});
			}
		}).start();
	}

	/**
	 * 自定义IUiListener接口的实现类
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// Every success response is cast to JSONObject and handed to doComplete, which
			// subclasses such as listener override to act on it.
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			// Both errors and cancels close any dialog through Util.dismissDialog, but only errors
			// also show errorDetail to the user.
			Util.toastMessage((Activity) context, "onError: " + e.errorDetail);
			Util.dismissDialog();
		}

		@Override
		public void onCancel() {
			Util.dismissDialog();
		}

		@Override
		public void onWarning(int arg0) {
			
		}
	}
	
}
