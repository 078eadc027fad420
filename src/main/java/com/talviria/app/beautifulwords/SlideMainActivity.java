/*
 * Hosts the app's main screen inside a slide-menu activity. When content is set, it registers the
 * main layout and a secondary menu layout as slide roles, wires the side-menu list, and adds a
 * main fragment under a fixed tag unless the fragment manager already holds one. Tapping a menu
 * row sends its position to setMenuItemEvent, which opens other screens, resets the fragment, or
 * shows the last saved image through a view intent. A counter in the application class rises in
 * onCreate and falls in onDestroy, and a back press goes through a confirmation dialog before the
 * activity finishes.
 */
package com.talviria.app.beautifulwords;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.aretha.slidemenu.BaseSlideMenuActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.adapter.MenuListAdapter;
import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.fragments.PropertyFragment;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.movetext.R;

import java.io.File;

public class SlideMainActivity extends BaseSlideMenuActivity {
    /**
     * The same tag is used to look up an existing fragment and to add a new one, so a recreated
     * activity finds the fragment the manager kept instead of adding a duplicate.
     */
    private final String FRAGMENT_TAG = "main_fragment";
    /**
     * Holds the main fragment; setMenuItemEvent casts it to MainFragment for position 3.
     */
    Fragment fragment;
    boolean mIsLoaded = false;
    /**
     * Reassigned each time the exit dialog is shown, pointing at that dialog's container view.
     */
    ViewGroup container;

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // Both layouts are registered before setInitView runs its findViewById lookups.
        setSlideRole(R.layout.mainactivity);
        setSlideRole(R.layout.layout_secondary_menu);

        setInitView();

        fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // Only a newly created fragment gets the slide menu and the background type from the
        // launching intent, which defaults to 0 when the extra is missing.
        if (fragment == null) {
            MainFragment mainFragment = MainFragment.newInstance(this);
            fragment = mainFragment;
            mainFragment.setSlideMenu(getSlideMenu());
            mainFragment.setBackgroundType(getIntent().getIntExtra(ConventValues.EVENT_TYPE_KEY, 0));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment, FRAGMENT_TAG);
            transaction.commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .attach(fragment);
        }

        ToolUtils.basicAdSwitcher();

    }

    /**
     * 侧边栏界面控件事件设置
     */
    private void setInitView() {
        final ListView menuList = (ListView) findViewById(R.id.menuList_lv);

        menuList.setAdapter(new MenuListAdapter(this));

        TextView versionTv = (TextView) findViewById(R.id.version_tv);
        String pkName = this.getPackageName();
        try {
            // If the package info lookup throws NameNotFoundException, the stack trace is printed
            // and the text view keeps its layout text.
            versionTv.setText("版本：" + this.getPackageManager().getPackageInfo(pkName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A row click passes only its position, so the row order in the adapter must match the
        // cases in setMenuItemEvent.
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setMenuItemEvent(position);
            }
        });

        ToolUtils.basicAdSwitcher();
    }

    /**
     * 侧边栏列表菜单点击事件
     */
    public void setMenuItemEvent(int position) {
        // Positions 0 to 6 each map to one action, and any other position does nothing.
        switch (position) {

            case 0:
                // The stored path under "currentImgName" defaults to an empty string, which
                // getImageFileIntent treats as no image made yet.
                getImageFileIntent(PreferenceUtil.getInstance(this).getString("currentImgName", ""));
                break;
            case 1:
                //找出旧动图
                startActivity(new Intent(this, ShowImageActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case 3:
                //制作新图
                if (fragment != null) {
                    ((MainFragment) fragment).initAll();
                }
                break;
            case 4:
                startActivity(new Intent(this, GIFSettingActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, OpenActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the given image path in an external viewer. A null or empty name and a missing file
     * each show a toast and return before any intent is built.
     */
    private void getImageFileIntent(String imgFileName) {
        if (ToolUtils.isNullOrEmpty(imgFileName)) {
            ToolUtils.showToast(this, "你还没有任何美图文字，快去做一张吧");
            return;
        }

        File imageFile = new File(imgFileName);
        if (!imageFile.exists()) {
            ToolUtils.showToast(this, "该动图可能已经被你删除，请再做一些动态图吧~");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // When ToolUtils.isAndroidN() is false, a plain file URI is used instead of a content URI.
        if (ToolUtils.isAndroidN()) {
            // 7.0 及以上通过 FileProvider 共享文件，需授予临时读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths configured for this authority.
            Uri contentUri = FileProvider.getUriForFile(this, "com.talviria.app.movetext.fileprovider", imageFile);

            // 设置intent的data和Type属性。
            intent.setDataAndType(contentUri, "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(imgFileName)), "image/*");
        }
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the decrement in onDestroy.
        MyApplication.isMainActivityCount++;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        MyApplication.isMainActivityCount--;
        // Clears the static edit list in PropertyFragment, so its entries do not carry over into a
        // later instance of this activity.
        PropertyFragment.customEditList.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called; the activity finishes only through the confirm
        // button's listener.
        showExitTixingDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlideMainActivity.this.finish();
            }
        });
    }

    /**
     * Shows a centered dialog from checkbg_dialog_layout, then finds its views through the
     * holder's inflated view. The shipei button shows the cancel text and the zhijie button shows
     * the ok text.
     */
    protected void showExitTixingDialog(final View.OnClickListener listener) {
        DialogPlusBuilder builder = DialogPlus.newDialog(this);

        builder.setContentHolder(new ViewHolder(R.layout.checkbg_dialog_layout));
        builder.setGravity(Gravity.CENTER);

        final DialogPlus dialogPlus = builder.create();
        dialogPlus.show();

        View inflatedView = builder.getHolder().getInflatedView();

        Button shipeiBtn = (Button) inflatedView.findViewById(R.id.shipei_btn);
        shipeiBtn.setText(getResources().getString(R.string.cancel));

        Button zhijieBtn = (Button) inflatedView.findViewById(R.id.zhijie_btn);
        zhijieBtn.setText(getResources().getString(R.string.ok));

        container = (ViewGroup) inflatedView.findViewById(R.id.container);
        TextView textTv = (TextView) inflatedView.findViewById(R.id.text_tv);
        // Both checks must pass for the container to be shown; otherwise it keeps its visibility
        // from the layout.
        if (ToolUtils.basicExitAdSwitcher() && ToolUtils.isShowAD(this)) {
            container.setVisibility(View.VISIBLE);
        }
        textTv.setText(getResources().getString(R.string.exitzhizuo));

        // Tapping the message text or the cancel button only dismisses the dialog. The confirm
        // button dismisses first and then calls the listener, and it skips the listener when it is
        // null.
        textTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogPlus.dismiss();
            }
        });

        shipeiBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogPlus.dismiss();
            }
        });

        zhijieBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogPlus.dismiss();
                if (listener != null) {
                    listener.onClick(arg0);
                }
            }
        });
    }

}
