/*
 * Edits the frame, background color and padding of the text item held in the static
 * MainFragment.chooseEdit, which every handler here reads and writes. onCreateView inflates the
 * layout and runs setInitView, which builds a one-row frame grid and wires two padding rulers.
 * Tapping frame position 1 opens a bottom DialogPlus. Its color grid, color adapter and
 * transparency ruler are looked up only then, so they stay null until the dialog first opens.
 * Frame and color picks toggle: choosing the selected item again clears it. Frame and color
 * selections re-seed the padding rulers from the minPadding row of the chosen position.
 */
package com.talviria.app.beautifulwords.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lost.zou.scaleruler.view.DecimalScaleRulerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.share.cool.PixelUtil;
import com.talviria.app.beautifulwords.adapter.EditFrameAdapter;
import com.talviria.app.beautifulwords.util.ColorUtil;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.movetext.R;

public class EditFrameFragment extends Fragment {

    private static final String TAG = "NomalGlFragment";
    private ListView contentList;

    TextView transparentText;
    GridView editFrameGrid, editBgColorGrid;
    EditFrameAdapter eidtFrameadapter, editBgColoradapter;
    DialogPlus dialogPlus;
    DecimalScaleRulerView editBgTrans, editPaddingLR, editPaddingTB;

    /**
     * Drawables for the frame grid, indexed by grid position. Position 0 clears the frame and
     * position 1 opens the color dialog, so only positions 2 and up reach setTextFrame. The
     * length, 22, matches the row count of minPadding, which is indexed by the same positions.
     */
    private int[] frameResource = new int[]{
            R.drawable.transframe_icon, R.drawable.frame100,
            R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
            R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8,
            R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12,
            R.drawable.frame13, R.drawable.frame14, R.drawable.frame15, R.drawable.frame16,
            R.drawable.frame17, R.drawable.frame18, R.drawable.frame19, R.drawable.frame20};

    // Minimum {left/right, top/bottom} padding for each frame position
    public int[][] minPadding = new int[][]{
            {5, 0},
            {5, 0},
            {8, 15},
            {5, 8},
            {5, 0},
            {20, 12},
            {16, 18},
            {15, 0},
            {12, 0},
            {12, 20},
            {15, 5},
            {5, 0},
            {18, 9},
            {15, 10},
            {5, 18},
            {5, 0},
            {5, 56},
            {21, 10},
            {5, 10},
            {5, 10}, {5, 36},
            {36, 32},
    };

    public static EditFrameFragment newInstance() {
        return new EditFrameFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.editframe_fg, null);
        contentList = (ListView) rootView.findViewById(R.id.content_lv);
        transparentText = (TextView) rootView.findViewById(R.id.transparent_editbg_tv);
        editFrameGrid = (GridView) rootView.findViewById(R.id.editframe_gv);
        editPaddingLR = (DecimalScaleRulerView) rootView.findViewById(R.id.text_paddinglr_dsr);
        editPaddingTB = (DecimalScaleRulerView) rootView.findViewById(R.id.text_paddingtb_dsr);
        // Runs after the findViewById calls because it dereferences the views they assign.
        setInitView();
        return rootView;
    }


    /**
     * Depends on onCreateView having run, since eidtFrameadapter is only created in
     * initSetEditFrameGrid.
     */
    public void updateSetting() {
        eidtFrameadapter.notifyDataSetChanged();
    }

    private void setInitView() {
        // Converts frame cell width (80dp) and gap (10dp) to pixels for the grid layout.
        int itemWidth = PixelUtil.dp2PixelINT(80, getActivity());
        int itemSpace = PixelUtil.dp2PixelINT(10, getActivity());
        initSetEditFrameGrid(itemWidth, itemSpace);
        transparentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transparentFrame();
            }
        });
        // The same six dp values are passed to all three rulers in this class, so they share one
        // geometry.
        editPaddingLR.setParam(
                PixelUtil.dp2PixelINT(30, getActivity()),
                PixelUtil.dp2PixelINT(42, getActivity()),
                PixelUtil.dp2PixelINT(28, getActivity()),
                PixelUtil.dp2PixelINT(16, getActivity()),
                PixelUtil.dp2PixelINT(9, getActivity()),
                PixelUtil.dp2PixelINT(18, getActivity()));

        // These starting values hold until a frame or color choice calls changeFrameMinPadding,
        // which re-initializes the ruler.
        editPaddingLR.initViewParam(15f, 5f, 80f, 10);
        editPaddingLR.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The ruler reports dp, which is converted to pixels; false marks the left/right
                // padding.
                MainFragment.chooseEdit.setPadding(PixelUtil.dp2PixelINT(value, getActivity()), false);
            }
        });
        editPaddingTB.setParam(
                PixelUtil.dp2PixelINT(30, getActivity()),
                PixelUtil.dp2PixelINT(42, getActivity()),
                PixelUtil.dp2PixelINT(28, getActivity()),
                PixelUtil.dp2PixelINT(16, getActivity()),
                PixelUtil.dp2PixelINT(9, getActivity()),
                PixelUtil.dp2PixelINT(18, getActivity()));
        editPaddingTB.initViewParam(6f, 0f, 100f, 10);
        editPaddingTB.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // true marks top/bottom padding, the counterpart of the left/right ruler above.
                MainFragment.chooseEdit.setPadding(PixelUtil.dp2PixelINT(value, getActivity()), true);
            }
        });
    }

    /**
     * Clears both selection markers to -1 and sets a fully transparent background, then resets
     * padding to row 0.
     */
    private void transparentFrame() {
        MainFragment.chooseEdit.setTextFrame(-1, false);
        MainFragment.chooseEdit.framePos = -1;
        MainFragment.chooseEdit.colorPos = -1;
        MainFragment.chooseEdit.setTextBgColor(Color.parseColor("#00000000"));
        // The color adapter exists only after the color dialog has been opened once, hence the
        // null check.
        if (editBgColoradapter != null) {
            editBgColoradapter.notifyDataSetChanged();
        }
        changeFrameMinPadding(0);
        eidtFrameadapter.notifyDataSetChanged();
    }

    private void initSetEditFrameGrid(int w, int s) {
        int length = frameResource.length;
        // One column per item: with 22 frames the grid is 22 × (w + s) pixels wide. Together with
        // NO_STRETCH and numColumns = length, this keeps every item in a single row at width w.
        int gridviewWidth = (w + s) * length;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        editFrameGrid.setLayoutParams(lp);
        editFrameGrid.setColumnWidth(w);
        editFrameGrid.setHorizontalSpacing(s);
        editFrameGrid.setStretchMode(GridView.NO_STRETCH);
        editFrameGrid.setNumColumns(length);
        eidtFrameadapter = new EditFrameAdapter(getActivity(), frameResource);
        editFrameGrid.setAdapter(eidtFrameadapter);
        editFrameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    transparentFrame();
                    changeFrameMinPadding(0);
                } else if (position == 1) {
                    showColorDialog(getActivity());
                } else {
                    // When chooseEdit.oritation is 1, a toast is shown and the handler returns
                    // before any frame, padding or grid refresh.
                    if (MainFragment.chooseEdit.oritation == 1) {
                        ToolUtils.showToast(getActivity(), "竖行文字暂不支持文字框功能。请知晓");
                        return;
                    }
                    // Tapping the frame already in framePos removes it and drops padding back to
                    // row 0.
                    if (MainFragment.chooseEdit.framePos == position) {
                        MainFragment.chooseEdit.setTextFrame(-1, false);
                        MainFragment.chooseEdit.framePos = -1;
                        changeFrameMinPadding(0);
                    } else {
                        MainFragment.chooseEdit.framePos = position;
                        // Applies the drawable at this position and its padding row. For example,
                        // position 5 (frame4) sets the left/right ruler from 20 and top/bottom
                        // from 12.
                        MainFragment.chooseEdit.setTextFrame(frameResource[position], false);
                        changeFrameMinPadding(position);
                    }
                }
                // Redraws the grid after framePos or the background may have changed.
                eidtFrameadapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Expects editBgColorGrid and editBgTrans to be set already; showColorDialog assigns them just
     * before calling this. Each dialog opening builds a new adapter and replaces
     * editBgColoradapter.
     */
    private void initBgColorGrid(int w, int s) {
        int length = ColorUtil.colors.length;
        int gridviewWidth = (w + s) * length;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        editBgColorGrid.setLayoutParams(lp);
        editBgColorGrid.setColumnWidth(w);
        editBgColorGrid.setHorizontalSpacing(s);
        editBgColorGrid.setStretchMode(GridView.NO_STRETCH);
        editBgColorGrid.setNumColumns(length);
        editBgColoradapter = new EditFrameAdapter(getActivity(), null);
        editBgColorGrid.setAdapter(editBgColoradapter);
        editBgColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected color clears it to transparent and resets padding to row 0.
                if (MainFragment.chooseEdit.colorPos == position) {
                    MainFragment.chooseEdit.colorPos = -1;
                    MainFragment.chooseEdit.setTextBgColor(Color.parseColor("#00000000"));
                    changeFrameMinPadding(0);
                } else {
                    // Any color choice uses padding row 1, {5, 0}, the same row as the
                    // color-dialog frame position.
                    changeFrameMinPadding(1);
                    MainFragment.chooseEdit.colorPos = position;
                    MainFragment.chooseEdit.setBackgroundColor(ColorUtil.colors[position]);
                }
                editBgColoradapter.notifyDataSetChanged();
            }
        });

        editBgTrans.setParam(
                PixelUtil.dp2PixelINT(30, getActivity()),
                PixelUtil.dp2PixelINT(42, getActivity()),
                PixelUtil.dp2PixelINT(28, getActivity()),
                PixelUtil.dp2PixelINT(16, getActivity()),
                PixelUtil.dp2PixelINT(9, getActivity()),
                PixelUtil.dp2PixelINT(18, getActivity()));
        // The transparency ruler starts at 100, the top of its 0–100 range.
        editBgTrans.initViewParam(100f, 0f, 100f, 10);
        editBgTrans.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Maps 0–100 to an alpha of 0–255, truncated; e.g. 50 gives 255 × 50 / 100 =
                // 127.5, stored as 127.
                int alpha = (int) (255 * value / 100);
                MainFragment.chooseEdit.setColorAlpha(alpha);
            }
        });
    }

    /**
     * Re-initializes both padding rulers from row pos: column 0 feeds left/right, column 1
     * top/bottom. pos must lie in 0–21. Any earlier ruler setting is replaced, e.g. pos 16 gives 5
     * and 56.
     */
    private void changeFrameMinPadding(int pos) {
        editPaddingLR.initViewParam(minPadding[pos][0], minPadding[pos][0], 100f, 10);
        editPaddingTB.initViewParam(minPadding[pos][1], minPadding[pos][1], 120f, 10);
    }

    private void showColorDialog(Context context) {
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.editframe_bg_color_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
        // The holder's inflated view is read after create and show, and the dialog's grid and
        // ruler are found inside it.
        View contentView = dialogPlusBuilder.getHolder().getInflatedView();

        editBgColorGrid = (GridView) contentView.findViewById(R.id.colorbg_gv);
        editBgTrans = (DecimalScaleRulerView) contentView.findViewById(R.id.ruler_textsize);
        int itemWidth = PixelUtil.dp2PixelINT(80, getActivity());
        // The color cells use a 5dp gap, narrower than the frame grid's 10dp.
        int itemSpace = PixelUtil.dp2PixelINT(5, getActivity());
        initBgColorGrid(itemWidth, itemSpace);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
