/*
 * Sets up process-wide error handling when the app starts: onCreate stores the application
 * context, reads a debug flag from preferences, installs a Cockroach exception handler and then
 * calls Reflection.unseal. Each Cockroach callback turns a Throwable into its stack trace text and
 * picks an out-of-memory or generic message resource. It then shows either a plain toast or, in
 * debug mode, a throttled custom toast with device details and the trimmed trace, which is also
 * copied to the clipboard. Caught exceptions are counted, and past a limit the process kills
 * itself after a delay.
 */
package com.talviria.app.beautifulwords;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.lltvcn.freefont.core.animation.Reflection;
import com.pay.greatway.PreferenceUtil;
import com.wanjian.cockroach.Cockroach;
import com.wanjian.cockroach.ExceptionHandler;
import com.talviria.app.beautifulwords.util.ToastUtils;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.movetext.R;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MyApplication extends Application {
    /**
     * Application context held in a static field once onCreate runs; it stays null before that.
     */
    private static Context context;

    /**
     * Starts true, but onCreate overwrites it from the joinBetterApp preference, default false; it
     * selects the detailed or the plain error message.
     */
    private boolean isDebug = true;
    public static boolean isMainHaveShow = false;
    public static int isMainActivityCount = 0;
    private long lastTimeStamp;
    public static int APP_STATUS;
    public static final int APP_STATUS_KILLED = 0;
    public static final int APP_STATUS_NORMAL = 1;
    /**
     * Bandage exceptions counted since the last reset; once it exceeds 15, the next one takes the
     * exit path.
     */
    private int errorCount = 0;//记录多次异常发生次数

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();
        isDebug = PreferenceUtil.getInstance(this).getBoolean("joinBetterApp", false);

        install();
        //捕获API28隐藏API的调用权
        Reflection.unseal(getApplicationContext());

    }

    //显示toast(为了让用户看到内部异常错误),这个也能自动消失
    private void showErrorDialog(String errorMsg){
        // At most one message per 12000 ms, the same 12000 that is passed to ToastUtils; for
        // example, errors at 0 s, 5 s and 13 s show only the first and the third, since
        // lastTimeStamp starts at 0.
        if (System.currentTimeMillis() - lastTimeStamp > 12000) {
            lastTimeStamp = System.currentTimeMillis();
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View anotherView = inflater.inflate(R.layout.toast_show_layout, null);
            ToastUtils toast = new ToastUtils(getApplicationContext(),anotherView,12000);
            toast.setMessage(getApplicationContext(), errorMsg);
            toast.show();
        }
    }

    //获取详细错误信息
    private String getDetailErrorMsg(Throwable ex){
        //设备信息
        final String BRAND = android.os.Build.BRAND;
        final String MODEL = android.os.Build.MODEL;
        final String MANUFACTURER =  android.os.Build.MANUFACTURER;
        final String PRODUCT =  android.os.Build.PRODUCT;
        final String RELEASE =  android.os.Build.VERSION.RELEASE;
        final int SDK_INT =  android.os.Build.VERSION.SDK_INT;

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Header line of version name and device fields separated by spaces, then a newline, then
        // the trace cut down by getImportantErrorMsg.
        String errorMsg = getVersionName()+" "+BRAND+" "+MODEL+" "+MANUFACTURER+" "+PRODUCT+" "
                +RELEASE+" "+SDK_INT + "\n" +  getImportantErrorMsg(writer.toString());
        //错误信息复制到剪贴板
        ToolUtils.clipboardText(getApplicationContext(),errorMsg);

        return errorMsg;
    }

    //获取异常的完整堆栈文本
    private String getErrorMsg(Throwable ex){
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        return writer.toString();
    }
    /**
     * Keeps the text from the first occurrence of Caused onward, so "RuntimeException ... Caused
     * by: IOException ..." becomes "Caused by: IOException ..."; a trace with no Caused is
     * returned whole.
     */
    private String getImportantErrorMsg(String result ){
        if(result.contains("Caused")){
             result = result.substring(result.indexOf("Caused"));
        }
        return result;
    }
    //是否是OOM
    private boolean isOutMemory(String result){
        // Plain substring test on the full trace, so an OutOfMemoryError that appears only as a
        // cause also matches.
        if(result.contains("OutOfMemoryError")){
            return true;
        }
        return false;
    }

    //获取本软件的版本名
    private String getVersionName() {
        //由包管理器获取
        PackageManager manager = this.getPackageManager();
        try {
            return manager.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Missing package info yields an empty version name instead of an exception.
            return "";
        }
    }

    private long lastErrorTimeStamp;
    private void install() {
        // Default handler captured before Cockroach.install runs; later it is only null-checked in
        // onMayBeBlackScreen to choose between a message and killing the process.
        final Thread.UncaughtExceptionHandler sysExcepHandler = (Thread.getDefaultUncaughtExceptionHandler());
                Cockroach.install(this, new ExceptionHandler() {
                    @Override
                    protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                        Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", throwable);
                        // UI work is posted to the main looper so that it runs on the main thread,
                        // whichever thread threw.
                        new Handler(Looper.getMainLooper()).post(new Runnable(){
                            @Override
                            public void run() {
                                int errorResUrce = R.string.errorexception1;
                                if(isOutMemory(getErrorMsg(throwable))){
                                    errorResUrce = R.string.outofmemory;
                                }
                                if (isDebug) {
                                    showErrorDialog(getResources().getString(errorResUrce) + getDetailErrorMsg(throwable));
                                }else{
                                    ToolUtils.showToast(MyApplication.this,getResources().getString(errorResUrce) );
                                }

                            }
                        });

                    }

                    @Override
                    protected void onBandageExceptionHappened(Throwable throwable) {
                        throwable.printStackTrace();
                        // Exit when this exception follows the previous one within 20 ms, or when
                        // more than 15 have been counted; with calls spaced apart, calls 1 to 16
                        // raise errorCount to 16 and call 17 exits.
                        if(System.currentTimeMillis() - lastErrorTimeStamp < 20 || errorCount > 15 ) {
                            //退出APP
                            ToolUtils.showToast(MyApplication.this,"该步操作软件多次出现异常，软件即将退出，你可再次打开软件使用");
                            // The count is reset before the 2000 ms delay, after which the process
                            // kills itself.
                            errorCount = 0;
                            Handler x = new Handler();
                            x.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(0);
                                }
                            }, 2000);
                        }else{
                            //显示错误信息
                            errorCount++;
                            int errorResUrce = R.string.errorexception1;
                            if(isOutMemory(getErrorMsg(throwable))){
                                errorResUrce = R.string.outofmemory;
                            }

                            if (isDebug) {
                                showErrorDialog(getResources().getString(errorResUrce) + getDetailErrorMsg(throwable));
                            } else {
                                ToolUtils.showToast(MyApplication.this, getResources().getString(errorResUrce));
                            }
                        }
                        // Stamped on every call, the exit path included, so the 20 ms test always
                        // compares against the latest exception.
                        lastErrorTimeStamp = System.currentTimeMillis();
                    }

                    @Override
                    protected void onEnterSafeMode() {
                        ToolUtils.showToast(MyApplication.this,getResources().getString(R.string.errorexception));

                    }

                    @Override
                    protected void onMayBeBlackScreen(Throwable e) {
                        Thread thread = Looper.getMainLooper().getThread();
                        Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", e);
                        // With no default handler captured, the process is killed at once;
                        // otherwise the detailed message is shown, whatever isDebug says.
                        if (sysExcepHandler != null) {
                            //需要处理异常
                            showErrorDialog(getResources().getString(R.string.errorexception1)+getDetailErrorMsg(e));
                    } else {
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    }
                });


    }
}
