/*
 * Holds the shared styling logic for panels that edit the text box stored in the static field
 * MainFragment.chooseEdit. MyAdapter fills a grid with one tile per entry of colors and labels
 * tiles 0 to 15; most of those labels switch between an apply wording and a remove wording
 * according to the editor's effect flags. setEditShapeColor, setEditBianYinColor and
 * setEditFuDiaoColor toggle shadow-based effects on the editor and then refresh the grid so the
 * labels follow. The show... methods first apply an effect's starting state, then open a bottom
 * DialogPlus whose sliders and color grids write every change straight back into the editor.
 * Because all of this goes through one static editor, chooseEdit must be non-null before any
 * dialog opens, and adapter must be set before a toggle method runs.
 */
package com.talviria.app.beautifulwords.fragments;

import static android.graphics.Color.parseColor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lost.zou.scaleruler.view.DecimalScaleRulerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.share.cool.PixelUtil;
import com.talviria.app.beautifulwords.adapter.BaseTextStrokeAdapter;
import com.talviria.app.beautifulwords.adapter.BianYinTextStrokeAdapter;
import com.talviria.app.beautifulwords.adapter.FuDiaoTextStrokeAdapter;
import com.talviria.app.beautifulwords.adapter.NiHongOneTwoColorAdapter;
import com.talviria.app.beautifulwords.adapter.NiHongThreeFourColorAdapter;
import com.talviria.app.beautifulwords.adapter.OneTextAdapter;
import com.talviria.app.beautifulwords.adapter.OneTextColorAdapter;
import com.talviria.app.beautifulwords.adapter.SecondTextStrokeAdapter;
import com.talviria.app.beautifulwords.adapter.ThirdTextStrokeAdapter;
import com.talviria.app.beautifulwords.adapter.YinYinTextStrokeAdapter;
import com.talviria.app.beautifulwords.obj.OneTextObj;
import com.talviria.app.beautifulwords.util.ColorUtil;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.SEditText;
import com.talviria.app.beautifulwords.util.STextView;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.beautifulwords.widgt.RangeSeekBar;
import com.talviria.app.movetext.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no text state of its own. Every method reads and writes MainFragment.chooseEdit, so a
 * change lands on whichever editor that field points at when the call runs, and two panels of this
 * type share the same target.
 */
public class ColorBaseFragment extends Fragment {
    /**
     * Effect grid whose labels are worked out from chooseEdit's flags in getView. The three toggle
     * methods end by calling notifyDataSetChanged on it, so it must be assigned before any of them
     * runs, or that call throws a NullPointerException.
     */
    protected MyAdapter adapter;
    /**
     * Tile backgrounds for MyAdapter. getCount returns this array's length (60 entries), so every
     * entry becomes a tile. Index 0 is the custom-color tile and indices 1 to 15 share one value,
     * which gives the labelled effect tiles a common backdrop. Indices 16 to 59 fall into
     * getView's final else branch and show as unlabelled color swatches.
     */
    protected int[] colors = new int[]{
            parseColor("#ff0ff0"),
            parseColor("#858585"),
            parseColor("#858585"),
            parseColor("#858585"),
            parseColor("#858585"),
            parseColor("#858585"),
            parseColor("#858585"),
            parseColor("#858585"),
            parseColor("#858585"),
            parseColor("#858585"),
            parseColor("#858585"),
            parseColor("#858585"),
            parseColor("#858585"),
            parseColor("#858585"),
            parseColor("#858585"),
            parseColor("#858585"),
            parseColor("#191970"),
            parseColor("#36648B"),
            parseColor("#6CA6CD"),
            parseColor("#858585"),
            parseColor("#000000"),
            parseColor("#FFFFFF"),
            parseColor("#0000ff"),
            parseColor("#FFFF33"),
            parseColor("#7B68EE"),
            parseColor("#1C86EE"),
            parseColor("#333399"),
            parseColor("#FFFF99"),
            parseColor("#F17c67"),
            parseColor("#F75c2f"),
            parseColor("#CCFFFF"),
            parseColor("#CC0066"),
            parseColor("#ebb471"),
            parseColor("#5dac81"),
            parseColor("#ff0d0a"),
            parseColor("#663366"),
            parseColor("#77428d"),
            parseColor("#d0104c"),
            parseColor("#CCFF00"),
            parseColor("#006600"),
            parseColor("#00f543"),
            parseColor("#dda52d"),
            parseColor("#f7c242"),
            parseColor("#fbe251"),
            parseColor("#90b44b"),
            parseColor("#91b493"),
            parseColor("#2ea9df"),
            parseColor("#7b90d2"),
            parseColor("#8a6bbe"),
            parseColor("#20604f"),
            parseColor("#77428d"),
            parseColor("#e03c8a"),
            parseColor("#60373e"),
            parseColor("#434343"),
            parseColor("#00aa90"),
            parseColor("#86c166"),
            parseColor("#efbb24"),
            parseColor("#e83015"),
            parseColor("#d0104c"),
            parseColor("#dc9fb4")
    };

    protected AnimFragment animFagment;
    /**
     * Reassigned by each settings dialog (emboss, YinYin, BianYin, FuDiao) to that dialog's own
     * color grid, so after several dialogs it refers only to the grid of the most recently opened
     * one.
     */
    protected GridView baseEditBgColor;
    protected EditText customEdit;
    protected GridView editBgColorGrid;
    protected SecondTextStrokeAdapter editBgColoradapter;
    protected DecimalScaleRulerView editBgTrans;
    protected DecimalScaleRulerView thirdStorkWidth;
    protected ThirdTextStrokeAdapter thirdTextStrokeAdapter;

    /**
     * Sets the editor's text color, then refreshes an animation that depends on that color. It
     * scans objectAnimatorList in order and stops at the first entry whose animType is
     * scroll-color or together-color, so at most one such animation is refreshed per call. If
     * chooseEdit is null, nothing happens.
     */
    protected void setEditTextColor(int color) {
        if (MainFragment.chooseEdit == null) return;
        MainFragment.chooseEdit.setSTextColor(color);
        // Moves the caret to the end. The text length is the largest valid selection index, so a
        // 5-character text puts the caret at 5, after the last letter.
        MainFragment.chooseEdit.setSelection(MainFragment.chooseEdit.getText().toString().length());
        // Returns inside the switch end the whole method, not only the loop. With a list of
        // [other, scroll-color, together-color], only the scroll-color entry at index 1 gets
        // changeoneColor(true), and index 2 is never reached.
        for (int j = 0; j < MainFragment.chooseEdit.objectAnimatorList.size(); j++) {
            switch (MainFragment.chooseEdit.objectAnimatorList.get(j).animType) {
                case ConventValues.ANIM_TYPE_TEXT_SCROOLCOLOR:
                    MainFragment.chooseEdit.objectAnimatorList.get(j).colorChangeAnim.changeoneColor(true);
                    return;
                case ConventValues.ANIM_TYPE_TEXT_TOGETHERCOLOR:
                    MainFragment.chooseEdit.objectAnimatorList.get(j).colorChangeAnim.changeTogetherTextColor(true);
                    return;
            }
        }
    }

    /**
     * Toggles the random drop-shadow effect. If isShaped is already set, the shadow is zeroed and
     * the flag cleared. Otherwise the shadow flag is set, every other effect flag is cleared and a
     * random shadow is applied. The grid is refreshed at the end in both cases, because tile 8's
     * label depends on isShaped.
     */
    protected void setEditShapeColor() {
        if (MainFragment.chooseEdit == null) return;
        if (MainFragment.chooseEdit.isShaped) {
            // A shadow with zero radius and zero offsets leaves nothing visible. The color
            // argument still has to be supplied, so a random one is passed, but it has no visible
            // result.
            MainFragment.chooseEdit.setShadowLayer(0, 0, 0, ToolUtils.getRandomColor());
            MainFragment.chooseEdit.isShaped = false;
        } else {
            // Setting this flag clears the emboss, blur-mask, blurry, BianYin and FuDiao flags and
            // removes the emboss filter. This keeps these effects mutually exclusive, so two
            // effects never write competing values into the single shadow layer.
            MainFragment.chooseEdit.isShaped = true;
            MainFragment.chooseEdit.isEmbossMasked = false;
            MainFragment.chooseEdit.isBlurMaskFilter = false;
            MainFragment.chooseEdit.isBlurryFilter = false;
            MainFragment.chooseEdit.isBianYin = false;
            MainFragment.chooseEdit.isFuDiao = false;
            MainFragment.chooseEdit.removeEmbossMaskFilter();
            // The radius is 0.2 times a random integer from getRandom(1, 50), and each offset is
            // 0.1 times one from getRandom(-200, 200). For example, draws of 25, 120 and -40 give
            // radius 5.0, dx 12.0 and dy -4.0, so the shadow falls to the right of the text and
            // slightly above it.
            MainFragment.chooseEdit.setShadowLayer((float) (0.2 * ToolUtils.getRandom(1, 50)), (float) (0.1 * ToolUtils.getRandom(-200, 200)), (float) (0.1 * ToolUtils.getRandom(-200, 200)), ToolUtils.getRandomColor());
        }
        // The labels of tiles 8, 9 and 11 read isShaped, isFuDiao and isBianYin, so the grid must
        // redraw after any of these flags changes.
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles the BianYin effect with the same on/off pattern as setEditShapeColor. The difference
     * is that it applies a centred shadow (zero dx and dy), so the colored halo spreads evenly
     * around every glyph instead of being shifted to one side.
     */
    protected void setEditBianYinColor() {
        if (MainFragment.chooseEdit == null) return;
        if (MainFragment.chooseEdit.isBianYin) {
            MainFragment.chooseEdit.setShadowLayer(0, 0, 0, ToolUtils.getRandomColor());
            MainFragment.chooseEdit.isBianYin = false;
        } else {
            MainFragment.chooseEdit.isBianYin = true;
            MainFragment.chooseEdit.isFuDiao = false;
            MainFragment.chooseEdit.isShaped = false;
            MainFragment.chooseEdit.isEmbossMasked = false;
            MainFragment.chooseEdit.isBlurMaskFilter = false;
            MainFragment.chooseEdit.isBlurryFilter = false;
            MainFragment.chooseEdit.removeEmbossMaskFilter();
            // The radius is a random integer between the pixel equivalents of 8 dp and 20 dp. If
            // dp2Pixel gives 16 and 40, the radius falls in that range, for example 27 px. The
            // color comes from ColorUtil.getRandomHighlightColor rather than a fully random color.
            MainFragment.chooseEdit.setShadowLayer(
                    ToolUtils.getRandom((int) PixelUtil.dp2Pixel(8, getActivity()),
                            (int) PixelUtil.dp2Pixel(20, getActivity())),
                    0f, 0f, ColorUtil.getRandomHighlightColor());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles the FuDiao effect with the same pattern as the other two toggles. Its shadow is
     * small and offset equally along both axes, giving a fixed raised look instead of a random
     * one.
     */
    protected void setEditFuDiaoColor() {
        if (MainFragment.chooseEdit == null) return;
        if (MainFragment.chooseEdit.isFuDiao) {
            MainFragment.chooseEdit.setShadowLayer(0, 0, 0, ToolUtils.getRandomColor());
            MainFragment.chooseEdit.isFuDiao = false;
        } else {
            MainFragment.chooseEdit.isFuDiao = true;
            MainFragment.chooseEdit.isShaped = false;
            MainFragment.chooseEdit.isBianYin = false;
            MainFragment.chooseEdit.isEmbossMasked = false;
            MainFragment.chooseEdit.isBlurMaskFilter = false;
            MainFragment.chooseEdit.isBlurryFilter = false;
            MainFragment.chooseEdit.removeEmbossMaskFilter();
            // Radius, dx and dy all come from 2 dp. The radius is truncated to an int while the
            // offsets keep their float value, so with a pixel value of 5.25 the shadow has radius
            // 5 and sits 5.25 px right and 5.25 px down.
            MainFragment.chooseEdit.setShadowLayer((int) PixelUtil.dp2Pixel(2, getActivity()),
                    PixelUtil.dp2Pixel(2, getActivity()),
                    PixelUtil.dp2Pixel(2, getActivity()),
                    ColorUtil.getRandomHighlightColor());
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Grid adapter for the effect and color tiles. It keeps no data of its own: tile count comes
     * from colors, and every label and preview is recomputed in getView from chooseEdit's current
     * flags. Calling notifyDataSetChanged is therefore enough to bring the labels up to date.
     */
    class MyAdapter extends BaseAdapter {
        /**
         * Makes sure the shared editor exists before getView reads its flags. If none has been
         * chosen yet, a new SEditText is created with the given context and 0, so tiles 1 to 7
         * never dereference null.
         */
        MyAdapter(Context context) {
            if (MainFragment.chooseEdit == null)
                MainFragment.chooseEdit = new SEditText(context, 0);
        }

        @Override
        public int getCount() {
            // One tile per color entry, 60 with the current array. Entries added to colors add
            // tiles, which get an empty label unless getView gives their position its own branch.
            return colors.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, not a color or a label. Callers
            // that need the color index colors with the position directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new item view on every call and ignores convertView, so each tile is
            // built from scratch and nothing is carried over from an earlier bind. The text color
            // is reset to white here before the position-specific branches apply any preview
            // styling.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.textcolor_item, null);
            RelativeLayout root_rl = v.findViewById(R.id.root_rl);
            TextView longshow_tv = v.findViewById(R.id.longshow_tv);
            STextView fontname_tv = v.findViewById(R.id.fontname_tv);
            fontname_tv.setTextColor(Color.WHITE);
            // The extra indicator view is shown for positions 1 to 5 and 8 to 15, the tiles that
            // open a settings dialog or toggle an effect. It is hidden for the custom tile at 0,
            // the preview-only tiles 6 and 7, and every plain swatch from 16 on.
            if (position == 1 ||
                    position == 2 ||
                    position == 3 ||
                    position == 4 ||
                    position == 5 ||
                    position == 12 ||
                    position == 13 ||
                    position == 8 ||
                    position == 9 ||
                    position == 10 ||
                    position == 11 ||
                    position == 14 ||
                    position == 15
            )
                longshow_tv.setVisibility(View.VISIBLE);
            else
                longshow_tv.setVisibility(View.INVISIBLE);

            // Each of tiles 0 to 7 first sets a zero shadow on the label. This clears the shadow
            // layer for that item's label before any later styling.
            if (position == 0) {
                //自定义颜色
                fontname_tv.setShadowLayer(0, 0, 0, Color.WHITE);
                fontname_tv.setText("自定义");
            } else if (position == 1) {
                fontname_tv.setShadowLayer(0, 0, 0, Color.WHITE);
                // Tiles 1 to 5 each pick one of two fixed strings according to one editor flag:
                // isEmbossMasked, isBlurryFilter, isBlurMaskFilter, isSecondColor and
                // isThirdColor, in order. The removal wording is shown while the flag is set.
                if (MainFragment.chooseEdit.isEmbossMasked) {
                    fontname_tv.setText("去掉琉璃");
                } else {
                    fontname_tv.setText("琉璃文字");
                }
            } else if (position == 2) {
                //文字模糊
                fontname_tv.setShadowLayer(0, 0, 0, Color.WHITE);
                if (MainFragment.chooseEdit.isBlurryFilter)
                    fontname_tv.setText("去掉模糊");
                else
                    fontname_tv.setText("文字模糊");
            } else if (position == 3) {
                //荧光文字
                fontname_tv.setShadowLayer(0, 0, 0, Color.WHITE);
                if (MainFragment.chooseEdit.isBlurMaskFilter)
                    fontname_tv.setText("去掉荧光");
                else
                    fontname_tv.setText("荧光文字");
            } else if (position == 4) {
                //文字双色描边
                fontname_tv.setShadowLayer(0, 0, 0, Color.WHITE);
                if (MainFragment.chooseEdit.isSecondColor)
                    fontname_tv.setText("去掉双色");
                else
                    fontname_tv.setText("双色描边");
            } else if (position == 5) {
                //文字三色描边
                fontname_tv.setShadowLayer(0, 0, 0, Color.WHITE);
                if (MainFragment.chooseEdit.isThirdColor)
                    fontname_tv.setText("去掉三色");
                else
                    fontname_tv.setText("三色描边");
            } else if (position == 6) {
                //多彩色模式
                fontname_tv.setShadowLayer(0, 0, 0, Color.WHITE);
                fontname_tv.setText("多彩色");
                // Tile 6 previews its mode by calling setShapeColors on the label itself, so the
                // tile shows the effect instead of describing it. Its text never changes with the
                // editor's state.
                fontname_tv.setShapeColors();
            } else if (position == 7) {
                //一字一色
                fontname_tv.setShadowLayer(0, 0, 0, Color.WHITE);
                fontname_tv.setText("一字一色");
                // Tile 7 previews by giving its own label random colors through setRandomColor.
                // Like tile 6 it has one fixed label.
                fontname_tv.setRandomColor();
            } else if (position == 8) {
                //文字阴影
                if (MainFragment.chooseEdit != null) {
                    if (MainFragment.chooseEdit.isShaped)
                        fontname_tv.setText("去掉阴影");
                    else
                        fontname_tv.setText("文字阴影");
                } else {
                    fontname_tv.setText("文字阴影");
                }
                // Tile 8's label gets a fixed preview shadow of radius 5, offset (3, 4), so the
                // tile shows a shadow whatever the editor's state.
                fontname_tv.setShadowLayer(5, 3, 4, Color.RED);
            } else if (position == 9) {
                //文字浮雕
                if (MainFragment.chooseEdit != null) {
                    if (MainFragment.chooseEdit.isFuDiao)
                        fontname_tv.setText("去掉浮雕");
                    else
                        fontname_tv.setText("文字浮雕");
                } else {
                    fontname_tv.setText("文字浮雕");
                }
                // The FuDiao tile previews with an equal 5-by-5 offset, which matches the diagonal
                // shift that setEditFuDiaoColor applies at 2 dp.
                fontname_tv.setShadowLayer(5, 5, 5, Color.WHITE);
            } else if (position == 10) {
                //霓虹效果
                if (MainFragment.chooseEdit != null) {
                    if (MainFragment.chooseEdit.isNiHong)
                        fontname_tv.setText("去掉霓虹");
                    else
                        fontname_tv.setText("霓虹效果");
                } else {
                    fontname_tv.setText("霓虹效果");
                }
                // Tile 10 shows its wording from isNiHong and a preview from setHighCShapeColors
                // on the label. The actual NiHong settings are applied by showNiHong, not by this
                // adapter.
                fontname_tv.setHighCShapeColors();
            } else if (position == 11) {
                //边影
                if (MainFragment.chooseEdit != null) {
                    if (MainFragment.chooseEdit.isBianYin)
                        fontname_tv.setText("去掉描边");
                    else
                        fontname_tv.setText("文字描边");
                } else {
                    fontname_tv.setText("文字描边");
                }
                // Tile 11 previews with a radius-15 shadow and no offset, which mirrors the
                // centred halo that setEditBianYinColor applies to the editor.
                fontname_tv.setShadowLayer(15, 0, 0, Color.WHITE);
            } else if (position == 12) {
                //文字中划线
                if (MainFragment.chooseEdit != null) {
                    if (MainFragment.chooseEdit.isMiddleLine)
                        fontname_tv.setText("去掉中划线");
                    else
                        fontname_tv.setText("文字中划线");
                } else {
                    fontname_tv.setText("文字中划线");
                }
                // Tiles 12 and 13 draw their own line on the label so the preview matches the line
                // the editor would get. Tile 12 reads isMiddleLine and tile 13 reads isUnderLine.
                fontname_tv.setMiddleLine(true);
            } else if (position == 13) {
                //文字下划线
                if (MainFragment.chooseEdit != null) {
                    if (MainFragment.chooseEdit.isUnderLine)
                        fontname_tv.setText("去掉下划线");
                    else
                        fontname_tv.setText("文字下划线");
                } else {
                    fontname_tv.setText("文字下划线");
                }
                fontname_tv.setUnderLine(true, true, 0, 0);
            } else if (position == 14) {
                // Tiles 14 and 15 change only their wording, from isQinXie and isDanZi. They carry
                // no visual preview.
                if (MainFragment.chooseEdit != null) {
                    if (MainFragment.chooseEdit.isQinXie)
                        fontname_tv.setText("去掉倾斜");
                    else
                        fontname_tv.setText("文字倾斜");
                } else {
                    fontname_tv.setText("文字倾斜");
                }
            } else if (position == 15) {
                if (MainFragment.chooseEdit != null) {
                    if (MainFragment.chooseEdit.isDanZi)
                        fontname_tv.setText("去掉单字");
                    else
                        fontname_tv.setText("单字编辑");
                } else {
                    fontname_tv.setText("单字编辑");
                }
            } else {
                // Every position from 16 up gets an empty label, so those tiles show only their
                // background color.
                fontname_tv.setText("");
            }
            // The tile background is colors[position]. The array and getCount use the same length,
            // so every index the grid asks for is in range.
            root_rl.setBackgroundColor(colors[position]);
            return v;
        }
    }


    /**
     * Hold the most recently shown blur-mask and blurry dialogs. Each call to the matching show
     * method overwrites its field.
     */
    DialogPlus blueMaskFilterDialogPlus;
    DialogPlus blurryFilterDialogPlus;

    protected GridView fontsGride;

    /**
     * Turns on the emboss filter at once, then opens a bottom dialog to tune it. The dialog has a
     * base-color grid and six sliders (x, y, z, light, specular, blur), and each slider pushes its
     * value into the editor on every change. The context parameter is not used; the dialog and
     * pixel sizes use getActivity().
     */
    protected void showEmbossMaskFilterDialog(Context context) {
        // The flag is set and the filter applied before the dialog opens, so the text shows the
        // effect while the user adjusts it and the effect grid's label for tile 1 switches to the
        // removal wording.
        MainFragment.chooseEdit.isEmbossMasked = true;
        MainFragment.chooseEdit.setEmbossMaskFilter();
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());

        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.embossmaskfilter_set_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        final DialogPlus dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
        // The holder's view is read after show(), because DialogPlus inflates the content view
        // when it builds and shows the dialog. The findViewById calls below depend on that
        // inflated tree.
        View baseView = dialogPlusBuilder.getHolder().getInflatedView();
        RangeSeekBar seekbarx = baseView.findViewById(R.id.seekbarx);
        baseEditBgColor = baseView.findViewById(R.id.basecolorbg_gv);
        // Sizes the grid as one long row. Each column is 60 dp wide with 5 dp spacing, and the
        // grid's total width is (column + spacing) × count. If dp2PixelINT gives 120 and 10 px, 8
        // colors need 130 × 8 = 1040 px. Combined with NO_STRETCH and numColumns equal to the
        // count, this keeps every swatch on a single row.
        int w = PixelUtil.dp2PixelINT(60, getActivity());
        int columnNumber = ColorUtil.secondColors.length;
        int wc = w + PixelUtil.dp2PixelINT(5, getActivity());
        int realWidth = (wc) * columnNumber;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(realWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        baseEditBgColor.setLayoutParams(params);
        baseEditBgColor.setColumnWidth(w);
        baseEditBgColor.setHorizontalSpacing(PixelUtil.dp2PixelINT(5, getActivity()));
        baseEditBgColor.setStretchMode(GridView.NO_STRETCH);
        baseEditBgColor.setNumColumns(columnNumber);
        // Assigned to the field, not to a local, so it outlives the dialog. The click listener
        // below refreshes it through that field.
        baseTextStrokeAdapter = new BaseTextStrokeAdapter(getActivity());
        baseEditBgColor.setAdapter(baseTextStrokeAdapter);
        baseEditBgColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already-selected swatch, or swatch 0, restores the editor's
                // originColor and records position 0. Any other tap applies baseColors at that
                // index. The grid's column count comes from secondColors, so baseColors needs an
                // entry at every index the grid can report.
                if (MainFragment.chooseEdit.baseColorPos == position || position == 0)
                    MainFragment.chooseEdit.setBaseTextColor(MainFragment.chooseEdit.originColor, 0);
                else
                    MainFragment.chooseEdit.setBaseTextColor(ColorUtil.baseColors[position], position);
                baseTextStrokeAdapter.notifyDataSetChanged();

            }
        });
        // Scrolls the grid to the previously chosen base color, so reopening the dialog shows
        // where the last choice was.
        baseEditBgColor.setSelection(MainFragment.chooseEdit.baseColorPos);
        // Each slider starts from the editor's current value and writes v1 back on every change.
        // Reopening the dialog therefore resumes from the settings left last time. The second
        // value v2 is not used by these single-value sliders.
        seekbarx.setValue(MainFragment.chooseEdit.getEmbossMaskX());
        seekbarx.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setEmbossMaskX(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
        RangeSeekBar seekbary = baseView.findViewById(R.id.seekbary);
        seekbary.setValue(MainFragment.chooseEdit.getEmbossMaskY());
        seekbary.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setEmbossMaskY(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });

        RangeSeekBar seekbarz = baseView.findViewById(R.id.seekbarz);
        seekbarz.setValue(MainFragment.chooseEdit.getEmbossMaskZ());
        seekbarz.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setEmbossMaskZ(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });

        RangeSeekBar seekbarlight = baseView.findViewById(R.id.seekbarlight);
        seekbarlight.setValue(MainFragment.chooseEdit.getEmbossMaskLight());
        seekbarlight.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setEmbossMaskLight(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });

        RangeSeekBar seekbarspecular = baseView.findViewById(R.id.seekbarspecular);
        seekbarspecular.setValue(MainFragment.chooseEdit.getEmbossMaskSpecular());
        seekbarspecular.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setEmbossMaskSpecular(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });

        RangeSeekBar seekbarblur = baseView.findViewById(R.id.seekbarblur);
        seekbarblur.setValue(MainFragment.chooseEdit.getEmbossMaskBlur());
        seekbarblur.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setEmbossMaskBlur(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });


    }

    /**
     * Applies the blur-mask filter, then opens a dialog with a radius slider and a style slider.
     * Unlike the emboss dialog, it sets no flag here.
     */
    protected void showBlueMaskFilterDialog(Context context) {
        MainFragment.chooseEdit.setBlurMaskFilter();
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.blurmask_set_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        // Kept in a field, unlike most other dialogs here, so the last blur-mask dialog can be
        // reached after this method returns.
        blueMaskFilterDialogPlus = dialogPlusBuilder.create();
        blueMaskFilterDialogPlus.show();

        View baseView = dialogPlusBuilder.getHolder().getInflatedView();
        RangeSeekBar seekbarradius = baseView.findViewById(R.id.seekbarradius);
        // The radius slider starts from getBlurRadius and sends the raw float to setBlurRadius on
        // every move.
        seekbarradius.setValue(MainFragment.chooseEdit.getBlurRadius());
        seekbarradius.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setBlurRadius(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });

        RangeSeekBar seekbarstyle = baseView.findViewById(R.id.seekbarstyle);
        seekbarstyle.setValue(MainFragment.chooseEdit.getBlurStylePos());
        seekbarstyle.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                // The style is an index, so the float slider value is truncated toward zero: 2.9
                // becomes style 2, and only reaching 3.0 selects style 3.
                MainFragment.chooseEdit.setBlurStylePos((int) v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });

    }

    /**
     * Applies the blurry filter and opens a one-slider dialog that controls its size. The slider's
     * id in this layout is seekbarstyle, but here it drives getBlurrySize and setBlurrySize.
     */
    protected void showBlurryFilterDialog(Context context) {
        MainFragment.chooseEdit.setBlurryFilter();
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.blurry_set_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        blurryFilterDialogPlus = dialogPlusBuilder.create();
        blurryFilterDialogPlus.show();
        View baseView = dialogPlusBuilder.getHolder().getInflatedView();
        RangeSeekBar seekbarstyle = baseView.findViewById(R.id.seekbarstyle);
        seekbarstyle.setValue(MainFragment.chooseEdit.getBlurrySize());
        seekbarstyle.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setBlurrySize(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
    }

    /**
     * Opens the line settings dialog for either an underline (isUnderLine true) or a middle line
     * (false). The chosen line is applied first with true, true, 0, 0. After that, each slider
     * move re-applies it with the second argument false and the slider's two ends as a character
     * range.
     */
    protected void showUndlerLineDialog(Context context, final boolean isUnderLine) {
        if (isUnderLine) {
            MainFragment.chooseEdit.setUnderLine(true, true, 0, 0);
        } else {
            MainFragment.chooseEdit.setMiddleLine(true, true, 0, 0);
        }
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.undlerline_set_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        DialogPlus dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
        View baseview = dialogPlusBuilder.getHolder().getInflatedView();
        RangeSeekBar seekbarstyle = baseview.findViewById(R.id.seekbarstyle);
        int length = 0;
        // When the editor is empty its hint is measured instead, so the range matches what is
        // actually drawn. For an empty editor with a 7-character hint, length is 7.
        if (ToolUtils.isNullOrEmpty(MainFragment.chooseEdit.getText().toString()))
            length = MainFragment.chooseEdit.getHint().toString().length();
        else
            length = MainFragment.chooseEdit.getText().toString().length();
        // Bounds the two-thumb slider to 1 and length + 1, and starts it spanning the whole range.
        // For "hello", length 5 gives bounds 1 to 6 with thumbs at 1 and 6.
        seekbarstyle.setRules(1, length + 1, 1, length);
        seekbarstyle.setValue(1, length + 1);
        seekbarstyle.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {

                // Thumb positions are truncated to ints and passed as the range. Dragging
                // "hello"'s thumbs to 2.4 and 4.8 calls the line setter with 2 and 4. isUnderLine
                // is final so this listener can capture it.
                if (isUnderLine) {
                    MainFragment.chooseEdit.setUnderLine(true, false, (int) v1, (int) v2);
                } else {
                    MainFragment.chooseEdit.setMiddleLine(true, false, (int) v1, (int) v2);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
    }

    /**
     * Removes the emboss filter, applies the default YinYin style, and opens a dialog with a color
     * row and three sliders: radius (seekbarz), x offset (seekbarx) and y offset (seekbary).
     */
    protected void showYinYinDialog(Context context) {
        MainFragment.chooseEdit.removeEmbossMaskFilter();
        MainFragment.chooseEdit.setDefaultYinYin();
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.yinyin_set_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        DialogPlus dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
        View baseView = dialogPlusBuilder.getHolder().getInflatedView();
        RangeSeekBar seekbarx = baseView.findViewById(R.id.seekbarx);
        baseEditBgColor = baseView.findViewById(R.id.basecolorbg_gv);
        int w = PixelUtil.dp2PixelINT(60, getActivity());
        // The row is sized from ColorUtil.colors, and the click handler reads the color from the
        // same array, so every column maps to a valid entry.
        int columnNumber = ColorUtil.colors.length;
        int wc = w + PixelUtil.dp2PixelINT(5, getActivity());
        int realWidth = (wc) * columnNumber;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(realWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        baseEditBgColor.setLayoutParams(params);
        baseEditBgColor.setColumnWidth(w);
        baseEditBgColor.setHorizontalSpacing(PixelUtil.dp2PixelINT(5, getActivity()));
        baseEditBgColor.setStretchMode(GridView.NO_STRETCH);
        baseEditBgColor.setNumColumns(columnNumber);
        final YinYinTextStrokeAdapter baseTextStrokeAdapter = new YinYinTextStrokeAdapter(getActivity());
        baseEditBgColor.setAdapter(baseTextStrokeAdapter);
        baseEditBgColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap sets that color and records its index. Unlike the emboss and NiHong
                // grids, tapping the current swatch again does not reset it.
                MainFragment.chooseEdit.setYinYcolor(ColorUtil.colors[position], position);
                baseTextStrokeAdapter.notifyDataSetChanged();
            }
        });
        baseEditBgColor.setSelection(MainFragment.chooseEdit.yinYColorPos);
        RangeSeekBar seekbarz = baseView.findViewById(R.id.seekbarz);
        seekbarz.setValue(MainFragment.chooseEdit.getYinYRadius());
        seekbarz.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setYinYRadius(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
        // seekbarx was looked up at the start of the method but is wired only here, after the
        // radius slider. Each slider sets its value before its listener is attached, so that
        // initial setValue does not reach the editor through onRangeChanged.
        seekbarx.setValue(MainFragment.chooseEdit.getYinYdx());
        seekbarx.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setYinYdx(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
        RangeSeekBar seekbary = baseView.findViewById(R.id.seekbary);
        seekbary.setValue(MainFragment.chooseEdit.getYinYdy());
        seekbary.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setYinYdy(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });

    }

    /**
     * Adapter for the emboss dialog's base-color grid, created in showEmbossMaskFilterDialog. The
     * YinYin, BianYin and FuDiao dialogs declare local adapters with the same name, which hide
     * this field inside those methods.
     */
    protected BaseTextStrokeAdapter baseTextStrokeAdapter;

    /**
     * Removes the emboss filter, applies the default BianYin style, and opens a dialog with a
     * color row sized from ColorUtil.bianyingcolors and one radius slider.
     */
    protected void showBianYinDialog(Context context) {
        MainFragment.chooseEdit.removeEmbossMaskFilter();
        MainFragment.chooseEdit.setDefaultBianYin();
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.bianyin_set_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        DialogPlus dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
        View baseView = dialogPlusBuilder.getHolder().getInflatedView();
        RangeSeekBar seekbarx = baseView.findViewById(R.id.seekbarx);
        baseEditBgColor = baseView.findViewById(R.id.basecolorbg_gv);
        int w = PixelUtil.dp2PixelINT(60, getActivity());
        int columnNumber = ColorUtil.bianyingcolors.length;
        int wc = w + PixelUtil.dp2PixelINT(5, getActivity());
        int realWidth = (wc) * columnNumber;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(realWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        baseEditBgColor.setLayoutParams(params);
        baseEditBgColor.setColumnWidth(w);
        baseEditBgColor.setHorizontalSpacing(PixelUtil.dp2PixelINT(5, getActivity()));
        baseEditBgColor.setStretchMode(GridView.NO_STRETCH);
        baseEditBgColor.setNumColumns(columnNumber);
        final BianYinTextStrokeAdapter baseTextStrokeAdapter = new BianYinTextStrokeAdapter(getActivity());
        baseEditBgColor.setAdapter(baseTextStrokeAdapter);
        baseEditBgColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainFragment.chooseEdit.setBianYinColor(ColorUtil.bianyingcolors[position], position);
                baseTextStrokeAdapter.notifyDataSetChanged();
            }
        });
        baseEditBgColor.setSelection(MainFragment.chooseEdit.bianYinColorPos);
        // Reads bianYinRadius as a field instead of through a getter, but writes go through
        // setBianYinRadius, so the editor can react to each new radius.
        seekbarx.setValue(MainFragment.chooseEdit.bianYinRadius);
        seekbarx.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setBianYinRadius(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
    }

    /**
     * Marks FuDiao as on, removes the emboss filter and applies the default FuDiao style. The
     * dialog offers only a color row, with no sliders. Unlike setEditFuDiaoColor, it leaves the
     * other effect flags as they are.
     */
    protected void showFuDiaoDialog(Context context) {
        MainFragment.chooseEdit.isFuDiao = true;
        MainFragment.chooseEdit.removeEmbossMaskFilter();
        MainFragment.chooseEdit.setDefaultFuDiao();
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.fudiao_set_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        DialogPlus dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
        View baseView = dialogPlusBuilder.getHolder().getInflatedView();
        baseEditBgColor = baseView.findViewById(R.id.basecolorbg_gv);
        int w = PixelUtil.dp2PixelINT(60, getActivity());
        int columnNumber = ColorUtil.colors.length;
        int wc = w + PixelUtil.dp2PixelINT(5, getActivity());
        int realWidth = (wc) * columnNumber;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(realWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        baseEditBgColor.setLayoutParams(params);
        baseEditBgColor.setColumnWidth(w);
        baseEditBgColor.setHorizontalSpacing(PixelUtil.dp2PixelINT(5, getActivity()));
        baseEditBgColor.setStretchMode(GridView.NO_STRETCH);
        baseEditBgColor.setNumColumns(columnNumber);
        final FuDiaoTextStrokeAdapter baseTextStrokeAdapter = new FuDiaoTextStrokeAdapter(getActivity());
        baseEditBgColor.setAdapter(baseTextStrokeAdapter);
        baseEditBgColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap applies ColorUtil.colors at that index and records the index as
                // fuDiaoColorPos. There is no reset on a second tap of the same swatch.
                MainFragment.chooseEdit.setFuDiaoColor(ColorUtil.colors[position], position);
                baseTextStrokeAdapter.notifyDataSetChanged();
            }
        });
        baseEditBgColor.setSelection(MainFragment.chooseEdit.fuDiaoColorPos);
    }

    /**
     * Applies default NiHong settings and opens a dialog with four color rows and four position
     * sliders. Rows one and two choose from highlightColor and rows three and four from
     * highlightTranColor. The sliders set start and end x and y, limited to between a fifth of the
     * editor's measured size and the full size.
     */
    protected void showNiHong(Context context) {
        MainFragment.chooseEdit.setDefaultNiHong();
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.nihong_set_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        DialogPlus dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
        View baseView = dialogPlusBuilder.getHolder().getInflatedView();
        RangeSeekBar seekbarx = baseView.findViewById(R.id.seekbarx);
        RangeSeekBar seekbarxend = baseView.findViewById(R.id.seekbarx_end);
        RangeSeekBar seekbary = baseView.findViewById(R.id.seekbary);
        RangeSeekBar seekbaryend = baseView.findViewById(R.id.seekbary_end);
        GridView oneColor_gv = baseView.findViewById(R.id.oncolor_gv);
        GridView twoColor_gv = baseView.findViewById(R.id.twocolor_gv);
        GridView threeColor_gv = baseView.findViewById(R.id.threecolor_gv);
        GridView fourColor_gv = baseView.findViewById(R.id.fourcolor_gv);
        int w = PixelUtil.dp2PixelINT(60, getActivity());
        int columnNumber = ColorUtil.highlightColor.length;
        int wc = w + PixelUtil.dp2PixelINT(5, getActivity());
        int realWidth = (wc) * columnNumber;
        // A single LayoutParams built from highlightColor's length is shared by rows one and two,
        // since both have the same width. Rows three and four share params3 in the same way.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(realWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        oneColor_gv.setLayoutParams(params);
        oneColor_gv.setColumnWidth(w);
        oneColor_gv.setHorizontalSpacing(PixelUtil.dp2PixelINT(5, getActivity()));
        oneColor_gv.setStretchMode(GridView.NO_STRETCH);
        oneColor_gv.setNumColumns(columnNumber);
        NiHongOneTwoColorAdapter niHongOneColorAdapter = new NiHongOneTwoColorAdapter(getActivity(), true);
        oneColor_gv.setAdapter(niHongOneColorAdapter);
        oneColor_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the swatch that is already chosen changes nothing. Only a different
                // position updates the color, so rows one and two have no way back to an unset
                // state.
                if (MainFragment.chooseEdit.niHong1ColorPos != position)
                    MainFragment.chooseEdit.setNiHong1Color(ColorUtil.highlightColor[position], position);
                niHongOneColorAdapter.notifyDataSetChanged();

            }
        });
        oneColor_gv.setSelection(MainFragment.chooseEdit.niHong1ColorPos);

        twoColor_gv.setLayoutParams(params);
        twoColor_gv.setColumnWidth(w);
        twoColor_gv.setHorizontalSpacing(PixelUtil.dp2PixelINT(5, getActivity()));
        twoColor_gv.setStretchMode(GridView.NO_STRETCH);
        twoColor_gv.setNumColumns(columnNumber);
        NiHongOneTwoColorAdapter niHongTwoColorAdapter = new NiHongOneTwoColorAdapter(getActivity(), false);
        twoColor_gv.setAdapter(niHongTwoColorAdapter);
        twoColor_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (MainFragment.chooseEdit.niHong2ColorPos != position)
                    MainFragment.chooseEdit.setNiHong2Color(ColorUtil.highlightColor[position], position);
                niHongTwoColorAdapter.notifyDataSetChanged();
            }
        });
        twoColor_gv.setSelection(MainFragment.chooseEdit.niHong2ColorPos);


        // Rows three and four are sized from highlightTranColor, which may differ in length from
        // highlightColor, so they get their own width and LayoutParams.
        int w3 = PixelUtil.dp2PixelINT(60, getActivity());
        int columnNumber3 = ColorUtil.highlightTranColor.length;
        int wc3 = w3 + PixelUtil.dp2PixelINT(5, getActivity());
        int realWidth3 = (wc3) * columnNumber3;
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(realWidth3, LinearLayout.LayoutParams.MATCH_PARENT);
        threeColor_gv.setLayoutParams(params3);
        threeColor_gv.setColumnWidth(w3);
        threeColor_gv.setHorizontalSpacing(PixelUtil.dp2PixelINT(5, getActivity()));
        threeColor_gv.setStretchMode(GridView.NO_STRETCH);
        threeColor_gv.setNumColumns(columnNumber3);
        NiHongThreeFourColorAdapter niHongThreeColorAdapter = new NiHongThreeFourColorAdapter(getActivity(), true);
        threeColor_gv.setAdapter(niHongThreeColorAdapter);
        threeColor_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0, or a second tap on the current swatch, resets the third color to
                // white at index 0. Any other tap applies highlightTranColor at that index. Row
                // four below follows the same rule.
                if (position == 0) {
                    MainFragment.chooseEdit.setNiHong3Color(Color.WHITE, 0);
                } else {
                    if (MainFragment.chooseEdit.niHong3ColorPos == position)
                        MainFragment.chooseEdit.setNiHong3Color(Color.WHITE, 0);
                    else
                        MainFragment.chooseEdit.setNiHong3Color(ColorUtil.highlightTranColor[position], position);
                }
                niHongThreeColorAdapter.notifyDataSetChanged();
            }
        });
        threeColor_gv.setSelection(MainFragment.chooseEdit.niHong3ColorPos);

        fourColor_gv.setLayoutParams(params3);
        fourColor_gv.setColumnWidth(w3);
        fourColor_gv.setHorizontalSpacing(PixelUtil.dp2PixelINT(5, getActivity()));
        fourColor_gv.setStretchMode(GridView.NO_STRETCH);
        fourColor_gv.setNumColumns(columnNumber3);
        NiHongThreeFourColorAdapter niHongFourColorAdapter = new NiHongThreeFourColorAdapter(getActivity(), false);
        fourColor_gv.setAdapter(niHongFourColorAdapter);
        fourColor_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    MainFragment.chooseEdit.setNiHong4Color(Color.WHITE, 0);
                } else {
                    if (MainFragment.chooseEdit.niHong4ColorPos == position)
                        MainFragment.chooseEdit.setNiHong4Color(Color.WHITE, 0);
                    else
                        MainFragment.chooseEdit.setNiHong4Color(ColorUtil.highlightTranColor[position], position);
                }
                niHongFourColorAdapter.notifyDataSetChanged();
            }
        });
        fourColor_gv.setSelection(MainFragment.chooseEdit.niHong4ColorPos);

        // Fits the stored start x to the slider before showing it. A negative value is stored as
        // -1, a value below width / 5 becomes width / 5 + 0.5, and a value above width becomes
        // width - 0.5. With a measured width of 1000, 150 becomes 200.5, 1200 becomes 999.5, and
        // 600 stays as it is.
        if (MainFragment.chooseEdit.getNiHongStartX() < 0)
            MainFragment.chooseEdit.setNiHongStartX(-1);
        else if (MainFragment.chooseEdit.getNiHongStartX() < (MainFragment.chooseEdit.getMeasuredWidth() / 5))
            MainFragment.chooseEdit.setNiHongStartX(MainFragment.chooseEdit.getMeasuredWidth() / 5 + 0.5f);
        else if (MainFragment.chooseEdit.getNiHongStartX() > MainFragment.chooseEdit.getMeasuredWidth())
            MainFragment.chooseEdit.setNiHongStartX(MainFragment.chooseEdit.getMeasuredWidth() - 0.5f);
        // The range is integer width / 5 up to the measured width, so a width of 1003 gives 200 to
        // 1003. Before the editor has been measured its width is 0, which gives a range of 0 to 0.
        seekbarx.setRange(MainFragment.chooseEdit.getMeasuredWidth() / 5, MainFragment.chooseEdit.getMeasuredWidth());
        seekbarx.setValue(MainFragment.chooseEdit.getNiHongStartX());
        seekbarx.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setNiHongStartX(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
        // The end x is fitted with the same three rules and range as the start x, so both
        // horizontal sliders share the same limits.
        if (MainFragment.chooseEdit.getNiHongEndX() < 0)
            MainFragment.chooseEdit.setNiHongEndX(-1);
        else if (MainFragment.chooseEdit.getNiHongEndX() < (MainFragment.chooseEdit.getMeasuredWidth() / 5))
            MainFragment.chooseEdit.setNiHongEndX(MainFragment.chooseEdit.getMeasuredWidth() / 5 + 0.5f);
        else if (MainFragment.chooseEdit.getNiHongEndX() > MainFragment.chooseEdit.getMeasuredWidth())
            MainFragment.chooseEdit.setNiHongEndX(MainFragment.chooseEdit.getMeasuredWidth() - 0.5f);
        seekbarxend.setRange(MainFragment.chooseEdit.getMeasuredWidth() / 5, MainFragment.chooseEdit.getMeasuredWidth());
        seekbarxend.setValue(MainFragment.chooseEdit.getNiHongEndX());
        seekbarxend.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setNiHongEndX(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });

        // Vertical positions follow the same rules with the measured height. A height of 300 gives
        // a range of 60 to 300, and a stored 40 becomes 60.5.
        if (MainFragment.chooseEdit.getNiHongStartY() < 0)
            MainFragment.chooseEdit.setNiHongStartY(-1);
        else if (MainFragment.chooseEdit.getNiHongStartY() < (MainFragment.chooseEdit.getMeasuredHeight() / 5))
            MainFragment.chooseEdit.setNiHongStartY(MainFragment.chooseEdit.getMeasuredHeight() / 5 + 0.5f);
        else if (MainFragment.chooseEdit.getNiHongStartY() > MainFragment.chooseEdit.getMeasuredHeight())
            MainFragment.chooseEdit.setNiHongStartY(MainFragment.chooseEdit.getMeasuredHeight() - 0.5f);
        seekbary.setRange(MainFragment.chooseEdit.getMeasuredHeight() / 5, MainFragment.chooseEdit.getMeasuredHeight());
        seekbary.setValue(MainFragment.chooseEdit.getNiHongStartY());
        seekbary.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setNiHongStartY(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
        // The end y uses the same height-based limits as the start y.
        if (MainFragment.chooseEdit.getNiHongEndY() < 0)
            MainFragment.chooseEdit.setNiHongEndY(-1);
        else if (MainFragment.chooseEdit.getNiHongEndY() < (MainFragment.chooseEdit.getMeasuredHeight() / 5))
            MainFragment.chooseEdit.setNiHongEndY(MainFragment.chooseEdit.getMeasuredHeight() / 5 + 0.5f);
        else if (MainFragment.chooseEdit.getNiHongEndY() > MainFragment.chooseEdit.getMeasuredHeight())
            MainFragment.chooseEdit.setNiHongEndY(MainFragment.chooseEdit.getMeasuredHeight() - 0.5f);
        seekbaryend.setRange(MainFragment.chooseEdit.getMeasuredHeight() / 5, MainFragment.chooseEdit.getMeasuredHeight());
        seekbaryend.setValue(MainFragment.chooseEdit.getNiHongEndY());
        seekbaryend.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setNiHongEndY(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });

    }

    /**
     * Opens a dialog of six sliders for rotation and translation on x, y and z. It changes no
     * effect before showing, and it sets no flag, so isQinXie and tile 14's label are left as they
     * are.
     */
    protected void showQinXie(Context context) {
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.qinxie_set_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        DialogPlus dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
        View baseView = dialogPlusBuilder.getHolder().getInflatedView();
        RangeSeekBar seekbarx = baseView.findViewById(R.id.seekbarx);
        // Every slider follows the same pattern: start from the editor's getter, then send v1 to
        // the matching setter on each change, so moves take effect at once without a confirm step.
        seekbarx.setValue(MainFragment.chooseEdit.getRotateX());
        seekbarx.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setRotateX(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
        RangeSeekBar seekbary = baseView.findViewById(R.id.seekbary);
        seekbary.setValue(MainFragment.chooseEdit.getRotateY());
        seekbary.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setRotateY(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
        RangeSeekBar seekbarz = baseView.findViewById(R.id.seekbarz);
        seekbarz.setValue(MainFragment.chooseEdit.getRotateZ());
        seekbarz.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setRotateZ(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
        RangeSeekBar seekbartranslatex = baseView.findViewById(R.id.seekbartranslatex);
        seekbartranslatex.setValue(MainFragment.chooseEdit.getTranslateX());
        seekbartranslatex.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setTranslateX(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
        RangeSeekBar seekbartranslatey = baseView.findViewById(R.id.seekbartranslatey);
        seekbartranslatey.setValue(MainFragment.chooseEdit.getTranslateY());
        seekbartranslatey.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setTranslateY(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
        RangeSeekBar seekbartranslatez = baseView.findViewById(R.id.seekbartranslatez);
        seekbartranslatez.setValue(MainFragment.chooseEdit.getTranslateZ());
        seekbartranslatez.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setTranslateZ(v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });


    }

    /**
     * Opens the per-character editor. It first removes the two-color and three-color strokes, then
     * builds the character list and shows four controls: a lock checkbox, a row of characters, a
     * text-color row, a background-color row and a size slider. The controls act on the character
     * at oneTextChoosePos.
     */
    protected void showOneTextSet(Context context) {
        MainFragment.chooseEdit.removeSecondorThirdColor();
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.onetext_set_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        DialogPlus dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
        View baseView = dialogPlusBuilder.getHolder().getInflatedView();
        RangeSeekBar seekbartextsize = baseView.findViewById(R.id.seekbartextsize);
        GridView text_gv = baseView.findViewById(R.id.text_gv);
        GridView textcolor_gv = baseView.findViewById(R.id.textcolor_gv);
        GridView textbgcolor_gv = baseView.findViewById(R.id.textbgcolor_gv);
        final CheckBox ischoose_cb = baseView.findViewById(R.id.ischoose_cb);
        // Mirrors isOneTextGuDing both ways: the checkbox starts from the editor's flag, and each
        // toggle writes the new state straight back.
        ischoose_cb.setChecked(MainFragment.chooseEdit.isOneTextGuDing);
        ischoose_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainFragment.chooseEdit.isOneTextGuDing = isChecked;
            }
        });


        int w = PixelUtil.dp2PixelINT(60, getActivity());
        // getTextList also rebuilds chooseEdit.oneTextList and clamps oneTextChoosePos, so the
        // indexing below works on a list whose length matches the current text or hint.
        final List<OneTextObj> objList = getTextList(MainFragment.chooseEdit);
        int columnNumber = objList.size();
        int wc = w + PixelUtil.dp2PixelINT(5, getActivity());
        int realWidth = (wc) * columnNumber;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(realWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        text_gv.setLayoutParams(params);
        text_gv.setColumnWidth(w);
        text_gv.setHorizontalSpacing(PixelUtil.dp2PixelINT(5, getActivity()));
        text_gv.setStretchMode(GridView.NO_STRETCH);
        // One column per character, so "hello" gives a 5-column row that is 5 × (60 dp + 5 dp)
        // wide.
        text_gv.setNumColumns(columnNumber);
        final OneTextAdapter adapter = new OneTextAdapter(getActivity(), objList);
        text_gv.setAdapter(adapter);
        text_gv.setSelection(MainFragment.chooseEdit.oneTextChoosePos);
        text_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a character only records its index and redraws the character row. The
                // color and size controls read oneTextChoosePos when they act, so the next tap on
                // them applies to the new character.
                MainFragment.chooseEdit.oneTextChoosePos = position;
                adapter.notifyDataSetChanged();
            }
        });


        int w1 = PixelUtil.dp2PixelINT(60, getActivity());
        int columnNumber1 = ColorUtil.highlightColor.length;
        int wc1 = w1 + PixelUtil.dp2PixelINT(5, getActivity());
        int realWidth1 = (wc1) * columnNumber1;
        // Unlike the character row, whose height is MATCH_PARENT, both color rows get a fixed
        // height of 60 dp.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(realWidth1, PixelUtil.dp2PixelINT(60, getActivity()));
        textcolor_gv.setLayoutParams(params1);
        textcolor_gv.setColumnWidth(w1);
        textcolor_gv.setHorizontalSpacing(PixelUtil.dp2PixelINT(5, getActivity()));
        textcolor_gv.setStretchMode(GridView.NO_STRETCH);
        textcolor_gv.setNumColumns(columnNumber1);
        final OneTextColorAdapter textColorAdapter = new OneTextColorAdapter(getActivity(), true);
        textcolor_gv.setAdapter(textColorAdapter);
        // Reads the selected character from objList, so at least one character must exist in the
        // text or the hint, or get(0) has no element to return.
        textcolor_gv.setSelection(objList.get(MainFragment.chooseEdit.oneTextChoosePos).textColorPos);
        textcolor_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the character's current text color again restores originColor and stores
                // -1 as its position, marking no palette color. Any other tap applies
                // highlightColor at that index.
                if (MainFragment.chooseEdit.oneTextList.get(MainFragment.chooseEdit.oneTextChoosePos).textColorPos == position)
                    MainFragment.chooseEdit.setOneTextColor(MainFragment.chooseEdit.originColor, -1);
                else
                    MainFragment.chooseEdit.setOneTextColor(ColorUtil.highlightColor[position], position);
                textColorAdapter.notifyDataSetChanged();
            }
        });

        int w2 = PixelUtil.dp2PixelINT(60, getActivity());
        int columnNumber2 = ColorUtil.highlightColor.length;
        int wc2 = w2 + PixelUtil.dp2PixelINT(5, getActivity());
        int realWidth2 = (wc2) * columnNumber2;
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(realWidth2, PixelUtil.dp2PixelINT(60, getActivity()));
        textbgcolor_gv.setLayoutParams(params2);
        textbgcolor_gv.setColumnWidth(w2);
        textbgcolor_gv.setHorizontalSpacing(PixelUtil.dp2PixelINT(5, getActivity()));
        textbgcolor_gv.setStretchMode(GridView.NO_STRETCH);
        textbgcolor_gv.setNumColumns(columnNumber2);
        final OneTextColorAdapter textBgColorAdapter = new OneTextColorAdapter(getActivity(), false);
        textbgcolor_gv.setAdapter(textBgColorAdapter);
        textbgcolor_gv.setSelection(MainFragment.chooseEdit.getCurrentOneTextObj().backgroundColorPos);
        textbgcolor_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0, or a second tap on the current swatch, sets a fully transparent
                // background (alpha 00) at index 0. Any other tap applies highlightColor at that
                // index.
                if (position == 0)
                    MainFragment.chooseEdit.setOneTextBackgroundColor(Color.parseColor("#00ffffff"), 0);
                else {
                    if (MainFragment.chooseEdit.oneTextList.get(MainFragment.chooseEdit.oneTextChoosePos).backgroundColorPos == position)
                        MainFragment.chooseEdit.setOneTextBackgroundColor(Color.parseColor("#00ffffff"), 0);
                    else
                        MainFragment.chooseEdit.setOneTextBackgroundColor(ColorUtil.highlightColor[position], position);
                }
                textBgColorAdapter.notifyDataSetChanged();
            }
        });

        // The slider starts from the character's stored textSize, which getTextList fills in dp.
        // Each move sends the value truncated to an int.
        seekbartextsize.setValue(MainFragment.chooseEdit.getCurrentOneTextObj().textSize);
        seekbartextsize.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                MainFragment.chooseEdit.setOneTextSize((int) v1);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });

    }

    /**
     * Builds one OneTextObj per character of the editor's text, or of its hint when the text is
     * empty. The result is copied into sEditText.oneTextList, which keeps the per-character
     * settings in step with what is shown. Existing objects are reused only when the list length
     * equals the text length; any length change rebuilds every entry with default settings.
     */
    private List<OneTextObj> getTextList(SEditText sEditText) {
        List<OneTextObj> objList = new ArrayList<>();
        String text = "";
        // An empty editor falls back to its hint, so the per-character controls work on the
        // placeholder text that is on screen.
        if (ToolUtils.isNullOrEmpty(sEditText.getText().toString()))
            text = sEditText.getHint().toString();
        else
            text = sEditText.getText().toString();
        // If the list is missing or its length differs from the text, earlier per-character
        // settings are discarded. For example, going from "abc" to "abcd" replaces all three old
        // entries instead of adding one.
        if (sEditText.oneTextList == null || sEditText.oneTextList.size() != text.length()) {
            // The hint is reset to a resource string here, but text was captured above, so the
            // list built in this call still follows the old text or hint.
            sEditText.setHint(getResources().getString(R.string.touchinputtext));
            for (int i = 0; i < text.length(); i++) {
                OneTextObj obj = new OneTextObj();
                // Splits by UTF-16 char with substring(i, i + 1), so each char of the string, not
                // each visible glyph, becomes one entry.
                obj.text = text.substring(i, i + 1);
                // New entries take the editor's current size, converted from pixels to dp and
                // truncated. The size slider in showOneTextSet works in the same units.
                obj.textSize = (int) PixelUtil.pixel2Dp(sEditText.getTextSize(), getActivity());
                objList.add(obj);
            }
        } else {
            // When the lengths match, each existing object is kept with its colors and size, and
            // only its character is refreshed, so swapping "abc" to "abd" keeps the settings of
            // every position.
            for (int i = 0; i < text.length(); i++) {
                if (i < sEditText.oneTextList.size()) {
                    sEditText.oneTextList.get(i).text = text.substring(i, i + 1);
                    objList.add(sEditText.oneTextList.get(i));
                } else {
                    OneTextObj obj = new OneTextObj();
                    obj.text = text.substring(i, i + 1);
                    obj.textSize = (int) PixelUtil.pixel2Dp(sEditText.getTextSize(), getActivity());
                    objList.add(obj);
                }
            }
        }
        // The list is emptied and refilled from objList, so the editor holds exactly the objects
        // this method returns, in character order.
        sEditText.oneTextList.clear();
        for (int i = 0; i < objList.size(); i++) {
            sEditText.oneTextList.add(objList.get(i));
        }
        // Keeps the chosen index inside the new list. With five characters and a stored index of
        // 7, the selection falls back to 0.
        if (sEditText.oneTextChoosePos > sEditText.oneTextList.size() - 1)
            sEditText.oneTextChoosePos = 0;
        return objList;
    }
}
