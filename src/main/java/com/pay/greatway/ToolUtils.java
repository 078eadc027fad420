/*
 * Static helpers for Android screens: styling a TextView from saved preferences, random numbers,
 * day-based millisecond maths, an exit dialog that asks for a store rating, opening the store
 * page, sharing text and checking the SDK level. State lives only in PreferenceUtil flags, where
 * the exit dialog's "isGood" flag decides which buttons later dialogs show.
 */
package com.pay.greatway;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

//常用工具类
public class ToolUtils {
	//设置字体
		public static void setTypeface(Context context, TextView text, String ziti) {
			   // Any failure, such as a missing asset font, is swallowed, so the TextView keeps
			   // its current typeface.
			   try {
				 //如果自定义字体不使用
					if(ziti==null||ziti.equals("")){
						// With no custom font name, the serif family is used, and the "isBlod" and
						// "isXieti" flags pick bold, italic, both or normal.
						if(PreferenceUtil.getInstance(context).getBoolean("isBlod", false)){
							if(PreferenceUtil.getInstance(context).getBoolean("isXieti", false)){
								  Typeface type=Typeface.SERIF;
								  text.setTypeface(type,Typeface.BOLD_ITALIC);
							}else{
								  Typeface type=Typeface.SERIF;
								   text.setTypeface(type,Typeface.BOLD);
							}
						}else{
							if(PreferenceUtil.getInstance(context).getBoolean("isXieti", false)){
								  Typeface type=Typeface.SERIF;
								   text.setTypeface(type,Typeface.ITALIC);
							}else{
								  Typeface type=Typeface.SERIF;
								   text.setTypeface(type,Typeface.NORMAL);
							}
						}
					}else{
						  if(PreferenceUtil.getInstance(context).getBoolean("isBlod", false)){
							if(PreferenceUtil.getInstance(context).getBoolean("isXieti", false)){
								  // The font name is taken as a file under the assets "font/"
								  // folder and loaded again on every call.
								  Typeface type=Typeface.createFromAsset(context.getAssets(), "font/"+ziti);   
                                  text.setTypeface(type,Typeface.BOLD_ITALIC);
							}else{
								  Typeface type=Typeface.createFromAsset(context.getAssets(), "font/"+ziti);  
                                  text.setTypeface(type,Typeface.BOLD);
							}
						}else{
							if(PreferenceUtil.getInstance(context).getBoolean("isXieti", false)){
								  Typeface type=Typeface.createFromAsset(context.getAssets(), "font/"+ziti);   
                                  text.setTypeface(type,Typeface.ITALIC);
							}else{
								  Typeface type=Typeface.createFromAsset(context.getAssets(), "font/"+ziti);   
                                  text.setTypeface(type,Typeface.NORMAL);
							}
						}
					}
			  } catch (Exception e) { }
		}

	//获取随机范围内数字
	public static int getRandom(int min, int max) {
		// Math.random() is below 1, so the result runs from min up to but not including max; min
		// 3, max 5 yields 3 or 4.
		int i = (int) (Math.random() * (max - min) + min);
		return i;
	}

	//获取指定日期的毫秒数
	public static long getDayByMillsecond(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			// The month is parsed as text by the "MM" pattern, so it is 1-based here, not
			// Calendar's zero-based field.
			String dateString = year + "-" + month + "-" + day;
			c.setTime(sdf.parse(dateString));
		} catch (Exception e) {
		}
		// If parsing fails, the Calendar still holds the current moment, so the current time is
		// returned.
		return c.getTimeInMillis() ;

	}
	//计算天，前后多少天时间的毫秒值
	public static long delayDay(int delay){
		// One day is 86,400,000 ms, so delay 2 gives 172,800,000.
		return 24*60*60*delay*1000;
	}
	//Basic广告开关，指定日期一天之后才开启
	public static boolean basicAdSwitcher(){
		// True only once more than one full day has passed since the fixed start day.
		if((System.currentTimeMillis()-getDayByMillsecond(2016,6,2))>delayDay(1))
		return true;
		else
		return false;
	}
	
	//退出应用提示
	public static void exitApp(final Context context) {
		// The flag records whether the user was already sent to the store, and it chooses the
		// dialog's text and buttons.
		final boolean isGood = PreferenceUtil.getInstance(context).getBoolean(
				"isGood", false);
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("退出软件？");
		dialog.setMessage(isGood ? "确定要退出软件吗"
				: "如果您觉得软件还不错，请点击下面按钮到应用市场给我们五星好评。您的支持是我们继续改进的最大动力！");
		dialog.setPositiveButton(isGood ? "确定" : "去评价",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isGood) {
							((Activity)context).finish();
						} else {
							Uri uri = Uri.parse("market://details?id="
									+ context.getPackageName());
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							context.startActivity(it);
							// Set after opening the store, so later exit dialogs offer a plain
							// confirmation instead.
							PreferenceUtil.getInstance(context).putBoolean(
									"isGood", true);
						}
					}
				});

		// The Cancel button appears only while no rating has been requested.
		if (!isGood) {
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		// Before a rating, "later" still closes the Activity; after one, this button only cancels.
		dialog.setNeutralButton(isGood ? "取消" : "以后再说",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (!isGood) {
							((Activity)context).finish();
						}
					}
				});

		dialog.create().show();
	}

	//评价应用
	public static void goodApp(Context context) {
		Uri uri = Uri.parse("market://details?id="
				+ context.getPackageName());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}

	public static void share(Context mContext, String title, String msg ) {
        Intent intent = new Intent(Intent.ACTION_SEND);  
        intent.setType("text/plain"); // 纯文本  
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT,
                msg);  
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        mContext.startActivity(Intent.createChooser(intent, "分享给好友"));  
  }

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	public static boolean isAndroidN(){
		// M is API level 23, so this is true from API 24 onward.
		return getAndroidSDKVersion()> android.os.Build.VERSION_CODES.M;
	}
	
}
