/*
 * Builds the animation panel for the editor. A picker lists the animatable items, which are text
 * edits and touch views, gathered from static lists in MainBaseFragment and PropertyFragment.
 * Below it sit a grid of animation types, a list of multi-colour text animations read from
 * MainFragment.chooseEdit, a list of per-character animations, and two rulers for amplitude and
 * speed. Taps flip isChoosed and isAnimSetting flags in these lists, forward the change to
 * AnimChangeListener or AnimItemChangeListener, and refresh the adapters. setPropertyFragment must
 * come before onCreateView, and the update methods need onCreateView to have built the views and
 * adapters.
 */
package com.talviria.app.beautifulwords.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmebex.recycleview.data.ThumbnailCallback;
import com.lltvcn.freefont.core.data.TextAnimData;
import com.lost.zou.scaleruler.view.DecimalScaleRulerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.share.cool.PixelUtil;
import com.talviria.app.beautifulwords.adapter.AnimItemsAdapter;
import com.talviria.app.beautifulwords.adapter.AnimTypeAdapter2;
import com.talviria.app.beautifulwords.adapter.ShowAnimSourceAdapter;
import com.talviria.app.beautifulwords.adapter.SingleTextAnimAdapter1;
import com.talviria.app.beautifulwords.adapter.TextAnimTypeAdapter1;
import com.talviria.app.beautifulwords.interfaces.AnimChangeListener;
import com.talviria.app.beautifulwords.interfaces.AnimItemChangeListener;
import com.talviria.app.beautifulwords.obj.AnimItemObj;
import com.talviria.app.beautifulwords.obj.AnimTypeItemObj;
import com.talviria.app.beautifulwords.util.AnimUtils;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.EditAnimUtils;
import com.talviria.app.beautifulwords.util.EditTextAnimSetDialogUtils;
import com.talviria.app.beautifulwords.util.SEditText;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.beautifulwords.widgt.SingleTouchView;
import com.talviria.app.movetext.R;

import drawn.lltvcn.com.textdemo.AnimDateObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click handler for the pause and remove text views. It also implements the
 * checked-change callback, which reads only the button id.
 */
public class AnimFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private GridView itemGrid;
    public AnimItemsAdapter adapter;
    private LinearLayout animSetLayout;
    private RecyclerView animTypeGrid,imgTextScrollPicker;
    private RecyclerView animSingleTextGrid, textAnimGrid;
    private DecimalScaleRulerView ruler_fudu,speed_anim;
    private RelativeLayout ruler_layout;
    private View ruler_v;
    /**
     * Id of the last item picked in the picker; a repeated tap on the same id is ignored. It
     * starts at 0.
     */
    private long lastSelectID;
    private TextView pauseAnimText,removeEditText;
    /**
     * Static, set in onCreate from getActivity().
     */
    private static Context context;
    private float percent;//动画幅度百分比值
    AnimTypeAdapter2 animTypeAdapter;
    ShowAnimSourceAdapter showAnimSourceAdapter;
    List<AnimItemObj> resourceList;
    List<AnimTypeItemObj> animTypeList;
    PropertyFragment propertyFragment;
    private AnimChangeListener animChangeListener;
    AnimItemChangeListener animItemChangeListener;
    private ArrayList<TextAnimData> singleTextAnimList;
    private TextAnimTypeAdapter1 textAnimTypeAdapter;
    private SingleTextAnimAdapter1 singleTextAnimAdapter;
    /**
     * Written only by onClick: true after pause or remove, false after start.
     */
    private boolean isAnimPause;

    /**
     * Holds the instance most recently created by newInstance.
     */
    static AnimFragment animFragment;

    public static AnimFragment newInstance() {
        animFragment = new AnimFragment();
        return animFragment;
    }

    @Override
    public void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        context = getActivity();
    }

    public void setOnAnimChangeListener(AnimChangeListener animListener) {
        this.animChangeListener = animListener;
    }

    public void setonAnimItemChangLisetener(AnimItemChangeListener animItemChangeListener) {
        this.animItemChangeListener = animItemChangeListener;
    }

    public void setPropertyFragment(PropertyFragment propertyFragment) {
        this.propertyFragment = propertyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the returned view is attached by the fragment framework
        // rather than here.
        View v = inflater.inflate(R.layout.anim_fragment, null);
        animSetLayout=(LinearLayout)v.findViewById(R.id.anim_setting_ll);
        ruler_layout=(RelativeLayout)v.findViewById(R.id.ruler_layout);
        ruler_v=v.findViewById(R.id.ruler_v);
        itemGrid = (GridView) v.findViewById(R.id.grid);
        animTypeGrid= (RecyclerView) v.findViewById(R.id.anim_type_gridView);
        animSingleTextGrid= (RecyclerView) v.findViewById(R.id.singleanim_gridView);
        textAnimGrid = (RecyclerView) v.findViewById(R.id.textanim_gridView);
        imgTextScrollPicker = (RecyclerView) v.findViewById(R.id.imgText_picker);
        ruler_fudu=(DecimalScaleRulerView) v.findViewById(R.id.ruler_fudu);
        speed_anim=(DecimalScaleRulerView) v.findViewById(R.id.speed_anim);

        pauseAnimText=(TextView)v.findViewById(R.id.add_v_edit_tv);
        pauseAnimText.setOnClickListener(this);
        removeEditText=(TextView)v.findViewById(R.id.remove_edit_tv);
        removeEditText.setOnClickListener(this);

        // The order matters. changeAnimItem creates resourceList and showAnimSourceAdapter, which
        // updateSelectPos needs. setAnimTypeGrid creates animTypeList and textAnimTypeAdapter.
        // setAnimSingleTextGrid creates singleTextAnimList, which the text-animation callbacks use
        // only later, when tapped.
        changeAnimItem(false);

        setInitView();
        setAnimTypeGrid();
        setAnimSingleTextGrid();
        return v;
    }

    /**
     * Rebuilds the item list from the top, bottom and custom-edit static lists and lays the
     * GridView out as one horizontal row. Each item gets 85dp of row width: an 80dp column plus
     * 5dp spacing. For example, 4 items at a density of 2 give a 680px-wide grid with 160px
     * columns and 10px gaps. The picker is then rebuilt and its selection re-synced.
     */
    public void changeAnimItem(boolean isChange) {
        resourceList = AnimUtils.getListByItems(getActivity(), MainBaseFragment.itemViewTopList,MainBaseFragment.itemViewBottomList, PropertyFragment.customEditList);
        int size = resourceList.size();
        int length = (int) (PixelUtil.dp2Pixel(85, getActivity()) * size);
        int gridviewWidth = (int) (PixelUtil.dp2Pixel(80, getActivity()));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, LinearLayout.LayoutParams.MATCH_PARENT);
        itemGrid.setLayoutParams(params);
        itemGrid.setColumnWidth(gridviewWidth);
        itemGrid.setHorizontalSpacing((int) (PixelUtil.dp2Pixel(5, getActivity())));
        itemGrid.setStretchMode(GridView.NO_STRETCH);
        // Setting the column count to the item count keeps every item on a single row.
        itemGrid.setNumColumns(size);

        adapter = new AnimItemsAdapter(getActivity(), resourceList);
        itemGrid.setAdapter(adapter);

        setRecyleView();
        updateSelectPos();
    }

    /**
     * Sets up the horizontal picker over the same resourceList the grid uses, so picker positions
     * and grid positions refer to the same items.
     */
    private void setRecyleView() {
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgTextScrollPicker.setLayoutManager(layoutManager1);

        showAnimSourceAdapter = new ShowAnimSourceAdapter(getActivity(), resourceList);
        imgTextScrollPicker.setAdapter(showAnimSourceAdapter);
        showAnimSourceAdapter.setOnItemClickListener(new ShowAnimSourceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the already-selected id is ignored. Otherwise the listener receives the
                // new id, lastSelectID is updated, and the per-character highlights are refreshed
                // only when the current view is a text edit. The instanceof check runs after the
                // listener call, so it sees whichever view is current at that moment.
                if (resourceList.get(position).id == lastSelectID) {

                } else {
                    if (animItemChangeListener != null) {
                        animItemChangeListener.setCurrentAnimItem(resourceList.get(position).id);
                    }
                    lastSelectID = resourceList.get(position).id;

                    if (MainFragment.currentChooseView instanceof SEditText) {
                        updateSingleTextAnim();
                        updateTextAnimData(true);
                    } else {
                        updateTextAnimData(false);
                    }
                }
            }
        });
    }

    /**
     * Clears every per-character highlight, then marks the entry at chooseEdit's aniType with
     * chooseEdit's own isChoosed flag. This works because aniType equals the list index: aniType 2
     * re-marks entry 2. An aniType of -1 leaves everything cleared.
     */
    private void updateSingleTextAnim() {
        for (int x = 0; x < singleTextAnimList.size(); x++) {
            if (singleTextAnimList.get(x).isChoosed) {
                singleTextAnimList.get(x).isChoosed = false;
            }
        }
        if (MainFragment.chooseEdit.drawData.textAnimData.aniType > -1) {
            singleTextAnimList.get(MainFragment.chooseEdit.drawData.textAnimData.aniType).isChoosed = MainFragment.chooseEdit.drawData.textAnimData.isChoosed;
        }
        singleTextAnimAdapter.notifyDataSetChanged();
    }

    private void updateTextAnimData(boolean isSingleText) {
    }

    /**
     * Linear search for the resource whose id equals the current view's ID; the first match
     * becomes the picker selection. When nothing matches, or the current view is null or of
     * another type, the previous selection stays.
     */
    public void updateSelectPos() {
        if (MainFragment.currentChooseView instanceof SEditText) {
            for (int k = 0; k < resourceList.size(); k++) {
                if (((SEditText) MainFragment.currentChooseView).ID == resourceList.get(k).id) {
                    showAnimSourceAdapter.setSelectPostion(k);
                    return;
                }
            }

        } else if (MainFragment.currentChooseView instanceof SingleTouchView) {
            for (int k = 0; k < resourceList.size(); k++) {
                if (((SingleTouchView) MainFragment.currentChooseView).ID == resourceList.get(k).id) {
                    showAnimSourceAdapter.setSelectPostion(k);
                    return;
                }
            }
        }
    }

    /**
     * Shows a centred confirmation dialog. The cancel button and the text only dismiss it. The OK
     * button dismisses it, runs the given callback if it is not null, and then refreshes the
     * text-animation list so it reflects whatever the callback changed.
     */
    protected void showAnimTixingDialog(View.OnClickListener zhijie_lis) {
        final DialogPlusBuilder builder = DialogPlus.newDialog(getActivity());
        builder.setContentHolder(new ViewHolder(R.layout.checkbg_dialog_layout));
        builder.setGravity(Gravity.CENTER);
        final DialogPlus dialogPlus = builder.create();
        dialogPlus.show();

        View holderView = builder.getHolder().getInflatedView();

        final Button shipei_btn = (Button) holderView.findViewById(R.id.shipei_btn);
        shipei_btn.setText(getResources().getString(R.string.cancel));
        final Button zhijie_btn = (Button) holderView.findViewById(R.id.zhijie_btn);
        zhijie_btn.setText(getResources().getString(R.string.ok));

        TextView text_tv = (TextView) holderView.findViewById(R.id.text_tv);
        text_tv.setText(getResources().getString(R.string.textanim_tixing));

        text_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        shipei_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        zhijie_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                if (zhijie_lis != null) {
                    zhijie_lis.onClick(v);
                }
                textAnimTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates one type entry per index up to ConventValues.TAOAL_ANIM_SIZE, with type set to the
     * index. As a result, a grid position, an index into animTypeList and an animation type are
     * the same number throughout this class.
     */
    private void setAnimTypeGrid() {
        animTypeList = new ArrayList<AnimTypeItemObj>();
        for (int i = 0; i < ConventValues.TAOAL_ANIM_SIZE; i++) {
            AnimTypeItemObj item = new AnimTypeItemObj();
            item.type = i;
            animTypeList.add(item);
        }

        animTypeAdapter = new AnimTypeAdapter2(getActivity(), animTypeList, this, new ThumbnailCallback() {
            @Override
            public void onThumbnailClick(final int choosePos) {
                // Positions above 6 apply only to text edits; a touch view gets a toast and
                // nothing changes. If chooseEdit already runs a colour text animation
                // (currentChoosePos > -1), the tapped type is not yet on, and it is not
                // ANIM_TYPE_TEXT_ALLCOLOR, the user is asked first. Confirming stops that
                // animation, then applies the type. For example, with currentChoosePos 2, tapping
                // an unchosen 8 opens the dialog, while tapping 8 again once it is chosen toggles
                // it off directly.
                if (choosePos > 6) {
                    if (MainFragment.currentChooseView instanceof SingleTouchView) {
                        ToolUtils.showToast(getActivity(), "该动画只可使用于文字输入行");
                        return;
                    }
                    if ((MainFragment.chooseEdit.animValues.currentChoosePos >-1) && (!animTypeList.get(choosePos).isChoosed) && (choosePos != ConventValues.ANIM_TYPE_TEXT_ALLCOLOR)) {
                        showAnimTixingDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                stopCurrentEditTextAnim();
                                setAnimTypeText(choosePos);
                            }
                        });

                    } else {
                        setAnimTypeText(choosePos);
                    }

                } else {
                    setAnimTypeText(choosePos);
                }
            }

            @Override
            public void onThumbnaillLongClick(int position) {

            }

            @Override
            public void onRemoveClick(int position) {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        animTypeGrid.setLayoutManager(layoutManager);
        animTypeGrid.setHasFixedSize(true);
        animTypeGrid.setAdapter(animTypeAdapter);

        //设置有色文字动画
        AnimUtils.getAnimTypeItemList(getActivity(), MainFragment.chooseEdit,MainFragment.chooseEdit.animValues.currentChoosePos);
        // Position 0 of this list is an extra slot, so position p maps to animDataList entry p -
        // 1. currentChoosePos stores the adapter position, not the list index.
        textAnimTypeAdapter = new TextAnimTypeAdapter1(getActivity(), MainFragment.chooseEdit.animValues.animDataList, this, new ThumbnailCallback() {
            @Override
            public void onThumbnailClick(int choosePos) {
                // Colour text animations set isUpdateDrawData to false; the per-character handler
                // sets it to true.
                MainFragment.chooseEdit.isUpdateDrawData = false;
                // A tap on slot 0 cancels any chosen type from 7 up. It then raises
                // currentChoosePos to at least unSameAnimSize + 1 and opens the edit dialog on
                // list index currentChoosePos - 1. For example, -1 becomes 4 and the dialog opens
                // on index 3, while 6 stays 6 and the dialog opens on index 5.
                if (choosePos == 0) {
                    cancelColorTextAnim();
                    if (MainFragment.chooseEdit.animValues.currentChoosePos < unSameAnimSize + 1) {
                        MainFragment.chooseEdit.animValues.currentChoosePos = unSameAnimSize + 1;
                    }
                    EditTextAnimSetDialogUtils.showEditAnimDialog(getActivity(), MainFragment.chooseEdit, MainFragment.chooseEdit.animValues.currentChoosePos - 1);
                } else {
                    // Tapping the animation that is already current stops it instead of restarting
                    // it.
                    if (MainFragment.chooseEdit.animValues.currentChoosePos == choosePos) {
                        EditAnimUtils.stopAnimText(getActivity(), MainFragment.chooseEdit);
                    } else {
                        // Switching to another colour animation first clears chooseEdit's
                        // per-character animation, both its list highlight and its drawData flag,
                        // and stops its TAnimation. This happens before the touch-view check, so
                        // that early return still leaves the per-character animation cleared.
                        if(MainFragment.chooseEdit.drawData.textAnimData.aniType>-1) {
                            singleTextAnimList.get(MainFragment.chooseEdit.drawData.textAnimData.aniType).isChoosed = false;
                        }
                        MainFragment.chooseEdit.drawData.textAnimData.isChoosed=false;
                        if(MainFragment.chooseEdit.getTAnimation()!=null){
                            MainFragment.chooseEdit.getTAnimation().stop();
                        }
                        singleTextAnimAdapter.notifyDataSetChanged();
                        if (MainFragment.currentChooseView instanceof SingleTouchView) {
                            ToolUtils.showToast(getActivity(), "该动画只可使用于文字输入行");
                            return;
                        }
                        // Clears the chosen type at 7 or above, refreshes animDataList for the old
                        // currentChoosePos, applies entry choosePos - 1, and only then records
                        // choosePos as current.
                        cancelColorTextAnim();
                    AnimUtils.getAnimTypeItemList(getActivity(), MainFragment.chooseEdit, MainFragment.chooseEdit.animValues.currentChoosePos);

                    AnimDateObj item = MainFragment.chooseEdit.animValues.animDataList.get(choosePos - 1);

                    EditAnimUtils.setAnimText(getActivity(), MainFragment.chooseEdit, true, item, item.isFullAnim);
                        MainFragment.chooseEdit.animValues.currentChoosePos = choosePos;
                    }


                }
                // Both branches end here. The touch-view return above skips this refresh.
                textAnimTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onThumbnaillLongClick(int postion) {
                // Long press opens the edit dialog only for positions above unSameAnimSize, that
                // is 4 and up, targeting list index postion - 1. Positions 0 to 3 ignore it.
                if (postion > unSameAnimSize) {
                    cancelColorTextAnim();
                    EditTextAnimSetDialogUtils.showEditAnimDialog(getActivity(), MainFragment.chooseEdit, postion - 1);
                }
            }

            @Override
            public void onRemoveClick(int position) {

            }
        });
        LinearLayoutManager textAnimLayoutManager = new LinearLayoutManager(getActivity());
        textAnimLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        textAnimGrid.setLayoutManager(textAnimLayoutManager);
        textAnimGrid.setAdapter(textAnimTypeAdapter);
    }

    /**
     * Creates one TextAnimData per name in singleAnimNames, with aniType set to the index. That
     * aniType is stored in drawData and later used directly as an index into this list.
     */
    private void setAnimSingleTextGrid() {
        singleTextAnimList = new ArrayList<TextAnimData>();



        for (int i = 0; i < singleAnimNames.length; i++) {
            TextAnimData data = new TextAnimData();
            if (i < singleAnimNames.length) {
                data.animName = singleAnimNames[i];
            }else{
                data.animName = "单字动画";
            }
            data.aniType = i;
            singleTextAnimList.add(data);
        }

        singleTextAnimAdapter = new SingleTextAnimAdapter1(getActivity(), singleTextAnimList, this, new ThumbnailCallback() {
            @Override
            public void onThumbnailClick(int choosePos) {
                // With empty text, only a toast is shown and no flag changes.
                if (ToolUtils.isNullOrEmpty(MainFragment.chooseEdit.getText().toString())) {
                    ToolUtils.showToast(getActivity(), "请先输入文字");
                    return;
                }
                MainFragment.chooseEdit.isUpdateDrawData = true;
                // Tapping the highlighted entry turns it off and pushes the flag through setData.
                // Tapping another entry moves the highlight: the old entry is cleared, the new one
                // is set, the blur and emboss filters are adjusted, aniType and the flag go into
                // drawData, any TAnimation is stopped, and setDataisNeedUpdate applies the change.
                // For example, with aniType 2 active, tapping 5 clears 2 and leaves
                // drawData.aniType at 5.
                if (singleTextAnimList.get(choosePos).isChoosed) {
                    singleTextAnimList.get(choosePos).isChoosed = !singleTextAnimList.get(choosePos).isChoosed;
                    MainFragment.chooseEdit.drawData.textAnimData.isChoosed = singleTextAnimList.get(choosePos).isChoosed;
                    MainFragment.chooseEdit.setData(MainFragment.chooseEdit.drawData);
                } else {
                    // The range check skips clearing when aniType is -1 or beyond the list.
                    if ((MainFragment.chooseEdit.drawData.textAnimData.aniType > -1) && (MainFragment.chooseEdit.drawData.textAnimData.aniType<singleTextAnimList.size())) {
                        singleTextAnimList.get(MainFragment.chooseEdit.drawData.textAnimData.aniType).isChoosed = false;
                    }
                    singleTextAnimList.get(choosePos).isChoosed = !singleTextAnimList.get(choosePos).isChoosed;
                    MainFragment.chooseEdit.setRandomBlurryFilter();
                    MainFragment.chooseEdit.removeEmbossMaskFilter();
                    MainFragment.chooseEdit.drawData.textAnimData.aniType = singleTextAnimList.get(choosePos).aniType;
                    MainFragment.chooseEdit.drawData.textAnimData.isChoosed = singleTextAnimList.get(choosePos).isChoosed;
                    if(MainFragment.chooseEdit.getTAnimation()!=null){
                        //取消文字产生动画的颜色和屏蔽效果
                        MainFragment.chooseEdit.getTAnimation().stop();
                    }
                    MainFragment.chooseEdit.setDataisNeedUpdate(MainFragment.chooseEdit.drawData);

                }
                singleTextAnimAdapter.notifyDataSetChanged();
            }

            @Override
            public void onThumbnaillLongClick(int postion) {

            }

            @Override
            public void onRemoveClick(int position) {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        animSingleTextGrid.setLayoutManager(layoutManager);
        animSingleTextGrid.setHasFixedSize(true);
        animSingleTextGrid.setAdapter(singleTextAnimAdapter);

    }

    /**
     * Stops chooseEdit's colour text animation and refreshes that list. The confirmation dialog
     * calls this before switching types.
     */
    public void stopCurrentEditTextAnim() {
        EditAnimUtils.stopAnimText(getActivity(), MainFragment.chooseEdit);
        textAnimTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles one type. Turning on a type above 6 first clears every position from 7 up, so this
     * path leaves at most one of them chosen. A newly chosen type becomes the only isAnimSetting
     * entry, the listener's setAnim is called, and the rulers load its values. For example, with 2
     * and 8 on, tapping 9 clears 8 and makes 9 the edited type.
     */
    private void setAnimTypeText(int choosePos) {

        if (choosePos > 6 && !animTypeList.get(choosePos).isChoosed) {
            //不为设置但也开始。就把之前的全部赋值为false
            for (int i = 7; i < animTypeList.size(); i++) {
                animTypeList.get(i).isChoosed = false;
            }

        }

        animTypeList.get(choosePos).isChoosed = !animTypeList.get(choosePos).isChoosed;

        if (animTypeList.get(choosePos).isChoosed) {
            //选择动画类型同事改变属性值的精细调节
            for (int i = 0; i < animTypeList.size(); i++) {
                animTypeList.get(i).isAnimSetting = false;
            }
            animTypeList.get(choosePos).isAnimSetting = true;
            if (animChangeListener != null) {
                animChangeListener.setAnim(choosePos);
            }
            updateAnimSetting(choosePos);
        } else {
            //取消选择了动画
            int i = 0;
            for (i = 0; i < animTypeList.size(); i++) {
                if (animTypeList.get(i).isAnimSetting) {
                    break;
                }
            }
            // On deselection, AnimUtils.getChoosedAnimSetting picks another type whose settings to
            // show, or returns a negative value. With -1, updateAnimSetting then hides the layout
            // with GONE, which overrides the INVISIBLE set here.
            int pos = AnimUtils.getChoosedAnimSetting(animTypeList, choosePos);
            if (pos < 0) {
                animSetLayout.setVisibility(View.INVISIBLE);
            } else {
                animSetLayout.setVisibility(View.VISIBLE);
                animTypeList.get(pos).isAnimSetting = true;
            }
            //调用动画停止
            if (animChangeListener != null) {
                animChangeListener.cancelAAnim(choosePos);
            }
            updateAnimSetting(pos);
        }

        animTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the first chosen type from position 7 up; pos stays -1 when there is none. The pos > 0
     * test therefore skips the case with nothing chosen, and position 10 is left chosen. Otherwise
     * the type is deselected the same way setAnimTypeText does, and the grid is refreshed only
     * when something changed.
     */
    private void cancelColorTextAnim() {
        int pos = -1;
        for (int i = 7; i < animTypeList.size(); i++) {
            if (animTypeList.get(i).isChoosed) {
                pos = i;
                break;
            }
        }

        if ((pos > 0 && pos != 10)) {
            animTypeList.get(pos).isChoosed = false;
            //取消选择了动画
            int i = 0;
            for (i = 0; i < animTypeList.size(); i++) {
                if (animTypeList.get(i).isAnimSetting) {
                    break;
                }
            }
            int pos2 = AnimUtils.getChoosedAnimSetting(animTypeList, pos);
            if (pos2 < 0) {
                animSetLayout.setVisibility(View.INVISIBLE);
            } else {
                animSetLayout.setVisibility(View.VISIBLE);
                animTypeList.get(pos2).isAnimSetting = true;
            }
            //调用动画停止
            if (animChangeListener != null) {
                animChangeListener.cancelAAnim(pos);
            }
            updateAnimSetting(pos2);
            animTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears isChoosed on every entry of chooseEdit's animDataList. It returns early when
     * chooseEdit or its list is null.
     */
    private void setAllAnimUnchoosed() {
        if (MainFragment.chooseEdit == null || MainFragment.chooseEdit.animValues.animDataList == null) {
            return;
        }

        for (int i = 0; i < MainFragment.chooseEdit.animValues.animDataList.size(); i++) {
            MainFragment.chooseEdit.animValues.animDataList.get(i).isChoosed = false;
        }
    }

    /**
     * Loads the rulers for the type at choosePos. It scans the current view's objectAnimatorList
     * for the first entry whose animType matches that type. Colour text types hide the amplitude
     * ruler and show only a speed value from colorChangeAnim.percents; other types show both
     * rulers. With no match, the rulers keep their old values. Any view that is not a text edit is
     * cast to SingleTouchView.
     */
    public void updateAnimSetting(int choosePos) {
        if (choosePos != -1) {
            animSetLayout.setVisibility(View.VISIBLE);
            if (MainFragment.currentChooseView instanceof SEditText) {
                for (int i = 0; i < ((SEditText) MainFragment.currentChooseView).objectAnimatorList.size(); i++) {
                    if (((SEditText) MainFragment.currentChooseView).objectAnimatorList.get(i).animType == animTypeList.get(choosePos).type) {

                        if (AnimUtils.isTextColorAnim(animTypeList.get(choosePos))) {
                            ruler_layout.setVisibility(View.GONE);
                            ruler_v.setVisibility(View.GONE);
                            speed_anim.setValue(((SEditText) MainFragment.currentChooseView).objectAnimatorList.get(i).colorChangeAnim.percents);
                        } else {
                            ruler_layout.setVisibility(View.VISIBLE);
                            ruler_v.setVisibility(View.VISIBLE);
                            ruler_fudu.setValue(((SEditText) MainFragment.currentChooseView).objectAnimatorList.get(i).percent);
                            // The speed ruler shows the duration in the ruler's unit of 50 ms
                            // (see its listener), e.g. 1000 ms shows as 20.
                            speed_anim.setValue(((SEditText) MainFragment.currentChooseView).objectAnimatorList.get(i).objectAnimator.getDuration() / 50);
                        }

                        break;
                    }
                }
            } else {
                for (int i = 0; i < ((SingleTouchView) MainFragment.currentChooseView).objectAnimatorList.size(); i++) {
                    if (((SingleTouchView) MainFragment.currentChooseView).objectAnimatorList.get(i).animType == animTypeList.get(choosePos).type) {
                        ruler_fudu.setValue(((SingleTouchView) MainFragment.currentChooseView).objectAnimatorList.get(i).percent);
                        speed_anim.setValue(((SingleTouchView) MainFragment.currentChooseView).objectAnimatorList.get(i).objectAnimator.getDuration() / 50);
                        break;
                    }
                }
            }
        } else {
            // -1 means no type is being edited, so the settings area takes no space.
            animSetLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Re-syncs the type grid with the current view after the selection changes. The chosen flags
     * come from AnimUtils.getAnimTypeListByViewAnim over the view's animators, and the pause label
     * comes from the view's isUserSetAnimPause flag. The first chosen type becomes the edited one.
     * When none is chosen, animType stays -1 and the settings area is hidden.
     */
    public void updateAnimType() {
        List<AnimTypeItemObj> animTypeListTrue = new ArrayList<AnimTypeItemObj>();
        if (MainBaseFragment.currentChooseView != null) {
            if (MainBaseFragment.currentChooseView instanceof SEditText) {
                animTypeListTrue = AnimUtils.getAnimTypeListByViewAnim(((SEditText) MainBaseFragment.currentChooseView).objectAnimatorList);

                if (((SEditText) MainBaseFragment.currentChooseView).isUserSetAnimPause) {
                    pauseAnimText.setText("开始动画");
                } else {
                    pauseAnimText.setText("暂停动画");
                }

            } else {
                animTypeListTrue = AnimUtils.getAnimTypeListByViewAnim(((SingleTouchView) MainBaseFragment.currentChooseView).objectAnimatorList);

                if (((SingleTouchView) MainBaseFragment.currentChooseView).isUserSetAnimPause) {
                    pauseAnimText.setText("开始动画");
                } else {
                    pauseAnimText.setText("暂停动画");
                }
            }
        }

        // Nothing is synced when the view has no animators or there is no current view. The return
        // on a null animTypeList covers calls made before onCreateView.
        if (animTypeListTrue != null && animTypeListTrue.size() > 0) {
            if (animTypeList == null) return;
            for (int i = 0; i < animTypeList.size(); i++) {
                // The copy is by index, so it relies on animTypeListTrue having at least as many
                // entries as animTypeList.
                animTypeList.get(i).isChoosed = animTypeListTrue.get(i).isChoosed;
                animTypeList.get(i).isAnimSetting = false;
            }

            for (int i = 0; i < animTypeList.size(); i++) {
                if (animTypeList.get(i).isChoosed) {
                    animTypeList.get(i).isAnimSetting = true;
                    break;
                }
            }
            int animType = getAnimType();
            if (animType < 0) {
                for (int i = 0; i < animTypeList.size(); i++) {
                    if (animTypeList.get(i).isChoosed) {
                        animTypeList.get(i).isAnimSetting = true;
                        animType = i;
                        break;
                    }
                }
            }
            updateAnimSetting(animType);
        }
        if (animTypeAdapter != null) {
            animTypeAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns the index of the first isAnimSetting entry, or -1. Both ruler listeners use it to
     * decide which animation to change, so they send -1 when no type is being edited.
     */
    private int getAnimType() {
        for (int i = 0; i < animTypeList.size(); i++) {
            if (animTypeList.get(i).isAnimSetting) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the custom layout to propertyFragment only if setPropertyFragment ran before
     * onCreateView. It then sizes both rulers with the same six dp measures and wires their
     * listeners.
     */
    private void setInitView() {
        if (this.propertyFragment != null) {
            propertyFragment.addEdit(MainFragment.customLayout, 0);
        }

        //动画幅度设置
        ruler_fudu.setParam(PixelUtil.dp2PixelINT(30, getActivity()), PixelUtil.dp2PixelINT(42, getActivity()),
                PixelUtil.dp2PixelINT(28, getActivity()), PixelUtil.dp2PixelINT(16, getActivity()),
                PixelUtil.dp2PixelINT(9, getActivity()), PixelUtil.dp2PixelINT(18, getActivity()));
        ruler_fudu.initViewParam(100, 0, 100, 10);

        ruler_fudu.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                if (animChangeListener != null) {
                    // Passes the ruler value truncated to an int, together with the current view
                    // and the edited type.
                    animChangeListener.setAnimFudu(MainFragment.currentChooseView, getAnimType(), (int) value);
                }
            }
        });

        //动画速度调节
        speed_anim.setParam(PixelUtil.dp2PixelINT(30, getActivity()), PixelUtil.dp2PixelINT(42, getActivity()),
                PixelUtil.dp2PixelINT(28, getActivity()), PixelUtil.dp2PixelINT(16, getActivity()),
                PixelUtil.dp2PixelINT(9, getActivity()), PixelUtil.dp2PixelINT(18, getActivity()));
        speed_anim.initViewParam(20, 2, 100, 10);

        speed_anim.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                if (animChangeListener != null) {
                    // Converts ruler units back to milliseconds: a value of 7.5 sends 375 ms.
                    animChangeListener.setAnimDurtation(getAnimType(), (int) ((value) * 50));
                }
            }
        });
    }

    /**
     * The order of these names is significant, because each name's index becomes the aniType saved
     * in a text edit's drawData.
     */
    private String[] singleAnimNames = {
            "逐字进入",
            "左右抖动",
            "上下跳跃",
            "整体摇晃",
            "跳跃翻转",
            "翻转横荡",
            "果冻抖动",
            "逍遥晃",
            "循环可见",
            "缩放渐变",
            "放大渐变",
            "渐变进入",
            "横向连翻",
            "渐进缩放",
            "缩放进出",
            "斜向进出",
            "一路向下",
            "左进右出",
            "左右荡漾",
            "倒向翻动",
            "左旋右出",
            "上下快拉",
            "上下慢荡",
            "水平缩进",
            "竖直缩进",
            "左倒扶直",
            "左推扶直",
            "滚推左进",
            "连续滚推",
            "缩放滚推",
            "相互碰撞",
            "摇头晃脑",
            "缩放摇晃",
            "整体放大",
            "整体旋入",
            "反向渐变",
            "整进右出",
            "竖向下翻",
            "整体竖翻",
            "缩放竖翻",
            "放大缩小"
    };

    /**
     * Positions 1 to 3 of the text-animation list are outside the long-press dialog range. A tap
     * on slot 0 also raises currentChoosePos to at least this value plus one.
     */
    private int unSameAnimSize = 3;
    private long lastEditID = 0;
    private String lastEditText = "";

    private int SINGLEANIM_SIZE = 50;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.getId();
    }

    /**
     * With true, the edit whose ID equals chooseEdit's is paused and ended, and its per-character
     * TAnimation is stopped. Every other edit has its active per-character animation refreshed
     * (only when a TAnimation exists) and is started unless the user paused it. With false, every
     * edit is refreshed and started the same way. A null edit list makes this a no-op.
     */
    public void setCurrentAllAnim(boolean isAnimChoose) {
        if (isAnimChoose) {
            if (PropertyFragment.customEditList == null) {
                return;
            }

            for (int i = 0; i < PropertyFragment.customEditList.size(); i++) {
                if (PropertyFragment.customEditList.get(i).ID == MainFragment.chooseEdit.ID) {
                    PropertyFragment.customEditList.get(i).setAnimPause();
                    EditAnimUtils.endEditTextAnim(getActivity(), PropertyFragment.customEditList.get(i));
                    if (PropertyFragment.customEditList.get(i).drawData.textAnimData.isChoosed) {
                        //取消文字产生动画的颜色和屏蔽效果
                        if(PropertyFragment.customEditList.get(i).getTAnimation()!=null) {
                            PropertyFragment.customEditList.get(i).getTAnimation().stop();
                        }
                    }
                } else {
                    if (PropertyFragment.customEditList.get(i).drawData.textAnimData.isChoosed
                            && PropertyFragment.customEditList.get(i).getTAnimation() != null) {
                        PropertyFragment.customEditList.get(i).updateTextAnim();
                    }
                    //开始播放动画
                    if (!PropertyFragment.customEditList.get(i).isUserSetAnimPause) {
                        PropertyFragment.customEditList.get(i).setAnimStart();
                        EditAnimUtils.startEditTextAnim(getActivity(), PropertyFragment.customEditList.get(i));
                    }
                }
            }
        } else {
            if (PropertyFragment.customEditList == null) {
                return;
            }
            for (int i = 0; i < PropertyFragment.customEditList.size(); i++) {
                if (PropertyFragment.customEditList.get(i).drawData.textAnimData.isChoosed) {
                    PropertyFragment.customEditList.get(i).updateTextAnim();
                }

                //开始播放动画
                if (!PropertyFragment.customEditList.get(i).isUserSetAnimPause) {
                    PropertyFragment.customEditList.get(i).setAnimStart();
                    EditAnimUtils.startEditTextAnim(getActivity(), PropertyFragment.customEditList.get(i));
                }

            }
        }
    }

    /**
     * Same walk as setCurrentAllAnim, except that in the true branch other edits refresh their
     * per-character animation whenever it is chosen, without checking that a TAnimation exists.
     */
    public void setCurrentAllAnimNoRunning(boolean isAnimChoose) {
        if (isAnimChoose) {
            if (PropertyFragment.customEditList == null) {
                return;
            }
            for (int i = 0; i < PropertyFragment.customEditList.size(); i++) {
                if (PropertyFragment.customEditList.get(i).ID == MainFragment.chooseEdit.ID) {
                    PropertyFragment.customEditList.get(i).setAnimPause();
                    EditAnimUtils.endEditTextAnim(getActivity(), PropertyFragment.customEditList.get(i));

                    if (PropertyFragment.customEditList.get(i).drawData.textAnimData.isChoosed) {
                        //取消文字产生动画的颜色和屏蔽效果
                        if(PropertyFragment.customEditList.get(i).getTAnimation()!=null) {
                            PropertyFragment.customEditList.get(i).getTAnimation().stop();
                        }
                    }

                } else {
                    if (PropertyFragment.customEditList.get(i).drawData.textAnimData.isChoosed) {
                        PropertyFragment.customEditList.get(i).updateTextAnim();
                    }
                    //开始播放动画
                    if (!PropertyFragment.customEditList.get(i).isUserSetAnimPause) {
                        PropertyFragment.customEditList.get(i).setAnimStart();
                        EditAnimUtils.startEditTextAnim(getActivity(), PropertyFragment.customEditList.get(i));
                    }

                }
            }
        } else {
            if (PropertyFragment.customEditList == null) {
                return;
            }
            for (int i = 0; i < PropertyFragment.customEditList.size(); i++) {
                if (PropertyFragment.customEditList.get(i).drawData.textAnimData.isChoosed) {
                    PropertyFragment.customEditList.get(i).updateTextAnim();
                }

                //开始播放动画
                if (!PropertyFragment.customEditList.get(i).isUserSetAnimPause) {
                    PropertyFragment.customEditList.get(i).setAnimStart();
                    EditAnimUtils.startEditTextAnim(getActivity(), PropertyFragment.customEditList.get(i));
                }

            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_v_edit_tv:
                if (pauseAnimText.getText().toString().equals("开始动画")) {//该播放动画
                    if (animChangeListener != null) {
                        animChangeListener.startAnimCurrentView();
                        pauseAnimText.setText("暂停动画");
                        isAnimPause = false;
                    }
                } else {//该暂停动画
                    if (animChangeListener != null) {
                        animChangeListener.pauseAnimCurrentView();
                        pauseAnimText.setText("开始动画");
                        isAnimPause = true;
                    }
                }

                break;
            // Remove always ends in the paused state, showing the start label, so the next tap on
            // the pause control starts the animation again.
            case R.id.remove_edit_tv:
                if (animChangeListener != null) {
                    isAnimPause = true;
                    pauseAnimText.setText("开始动画");
                    animChangeListener.stopAnimCurrentView();
                }
                break;
        }
    }
}
