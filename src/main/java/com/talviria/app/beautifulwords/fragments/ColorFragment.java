/*
 * Drives a grid of text-styling tiles that all act on the shared editor MainFragment.chooseEdit.
 * Positions 0 to 15 open the custom color picker or toggle and configure effects, and any later
 * position applies a solid color from colors and saves it under "editTextColor". A tap usually
 * toggles an effect and clears the flags of the effects it excludes. A long press forces the
 * effect on and opens its settings dialog. Effects that involve text animation go through
 * showAnimTixingDialog, which asks for confirmation only when an animation is chosen. The second-
 * and third-outline dialogs build single-row color grids and rulers that write colors, palette
 * positions and stroke widths straight into chooseEdit.
 */
package com.talviria.app.beautifulwords.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lost.zou.scaleruler.view.DecimalScaleRulerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.share.cool.PixelUtil;
import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.adapter.BaseTextStrokeAdapter;
import com.talviria.app.beautifulwords.adapter.SecondTextStrokeAdapter;
import com.talviria.app.beautifulwords.adapter.ThirdTextStrokeAdapter;
import com.talviria.app.beautifulwords.util.ColorPickerDialog;
import com.talviria.app.beautifulwords.util.ColorUtil;
import com.talviria.app.beautifulwords.util.SEditText;
import com.talviria.app.movetext.R;

/**
 * The grid views, adapters, the colors palette, customEdit and animFagment used here are inherited
 * fields. This class adds only the two dialog handles. All effect state lives in flags on
 * MainFragment.chooseEdit, so another fragment sees the same state.
 */
public class ColorFragment extends ColorBaseFragment {
    private static final String TAG = "FontsFragment";

    /**
     * Builds the fragment without an arguments bundle. The editor and the animation fragment are
     * attached afterwards through setCustomEdit and setAnimFragment.
     */
    public static ColorFragment newInstance() {
        ColorFragment fragment = new ColorFragment();
        return fragment;
    }

    /**
     * Handle to the second-outline dialog, kept as a field so the title icon's listener can
     * dismiss it. Each call to showSecondColorDialog replaces it.
     */
    DialogPlus dialogPlus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setCustomEdit(SEditText customEdit) {
        this.customEdit = customEdit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid and its adapter have to exist before setInitView runs, because the listeners it
        // installs call adapter.notifyDataSetChanged on every effect change.
        View view = inflater.inflate(R.layout.fonts_fragment, null);
        fontsGride = (GridView) view.findViewById(R.id.fonts_gv);
        adapter = new MyAdapter(getActivity());
        fontsGride.setAdapter(adapter);
        setInitView();
        return view;
    }


    private void setInitView() {
        // "#ff0ff0" acts as the "nothing saved" marker. A stored custom color replaces colors[0]
        // only when it differs from that value, so a picked color exactly equal to it leaves
        // colors[0] at its initial value.
        if (PreferenceUtil.getInstance(getActivity()).getInt("customTextColor", Color.parseColor("#ff0ff0"))
                != Color.parseColor("#ff0ff0")) {
            colors[0] = PreferenceUtil.getInstance(getActivity()).getInt("customTextColor", Color.parseColor("#ff0ff0"));
        }
        // A tap maps the grid position to one action. Positions 0 to 15 are effects or the custom
        // picker, and every other position is a plain color entry in colors.
        fontsGride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 opens the color picker. The chosen color becomes colors[0] and is
                // also saved as the text color.
                if (position == 0) {
                    customTextColor();
                    // Random coloring is cleared as soon as the picker opens, whether or not a
                    // color is then chosen.
                    MainFragment.chooseEdit.isRandomC = false;

                } else if (position == 1) {
                    MainFragment.chooseEdit.isRandomC = false;
                    // Emboss works as an on/off toggle. Turning it on also clears the blur,
                    // blur-mask, neon, relief and shaped flags, so at most one of these filters is
                    // flagged at a time.
                    if (MainFragment.chooseEdit.isEmbossMasked) {
                        MainFragment.chooseEdit.removeEmbossMaskFilter();
                        MainFragment.chooseEdit.isEmbossMasked = false;
                    } else {
                        // Example: if the blur-mask filter was on, one tap here leaves
                        // isBlurMaskFilter false and isEmbossMasked true, and the adapter refresh
                        // below redraws the tiles.
                        MainFragment.chooseEdit.setRandomEmbossMaskFilter();
                        MainFragment.chooseEdit.isEmbossMasked = true;
                        MainFragment.chooseEdit.isBlurryFilter = false;
                        MainFragment.chooseEdit.isBlurMaskFilter = false;
                        MainFragment.chooseEdit.isNiHong = false;

                        MainFragment.chooseEdit.isFuDiao = false;
                        MainFragment.chooseEdit.isShaped = false;
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 2) {
                    MainFragment.chooseEdit.isRandomC = false;
                    // Same toggle pattern as emboss, for the blurry filter, with the same set of
                    // excluded flags cleared when it turns on.
                    if (MainFragment.chooseEdit.isBlurryFilter) {
                        MainFragment.chooseEdit.removeEmbossMaskFilter();
                        MainFragment.chooseEdit.isBlurryFilter = false;

                    } else {
                        MainFragment.chooseEdit.setRandomBlurryFilter();
                        MainFragment.chooseEdit.isBlurryFilter = true;
                        MainFragment.chooseEdit.isEmbossMasked = false;
                        MainFragment.chooseEdit.isBlurMaskFilter = false;
                        MainFragment.chooseEdit.isNiHong = false;

                        MainFragment.chooseEdit.isFuDiao = false;
                        MainFragment.chooseEdit.isShaped = false;
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 3) {
                    MainFragment.chooseEdit.isRandomC = false;
                    // Same toggle pattern again, for the blur-mask filter.
                    if (MainFragment.chooseEdit.isBlurMaskFilter) {
                        MainFragment.chooseEdit.removeEmbossMaskFilter();
                        MainFragment.chooseEdit.isBlurMaskFilter = false;
                    } else {
                        MainFragment.chooseEdit.setRandomBlurMaskFilter();
                        MainFragment.chooseEdit.isBlurMaskFilter = true;
                        MainFragment.chooseEdit.isBlurryFilter = false;
                        MainFragment.chooseEdit.isEmbossMasked = false;
                        MainFragment.chooseEdit.isNiHong = false;

                        MainFragment.chooseEdit.isFuDiao = false;
                        MainFragment.chooseEdit.isShaped = false;
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 4) {
                    // Random coloring is active, so leaving it first reapplies the saved solid
                    // color, which stays saved. If none was saved, colors[16] is used.
                    if (MainFragment.chooseEdit.isRandomC) {
                        setEditTextColor(PreferenceUtil.getInstance(getActivity())
                                .getInt("editTextColor", colors[16])
                        );
                    }
                    MainFragment.chooseEdit.isRandomC = false;

                    // Second and third outline colors are mutually exclusive. Turning the second
                    // one on clears isThirdColor, and turning it off removes both through
                    // removeSecondorThirdColor.
                    if (MainFragment.chooseEdit.isSecondColor) {
                        MainFragment.chooseEdit.isSecondColor = false;
                        MainFragment.chooseEdit.removeSecondorThirdColor();
                    } else {
                        MainFragment.chooseEdit.isSecondColor = true;
                        MainFragment.chooseEdit.isThirdColor = false;
                        MainFragment.chooseEdit.setRandomSecondColor();
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 5) {
                    // Same restore step as position 4. If random coloring was active, the saved
                    // solid color is reapplied before the third outline is toggled.
                    if (MainFragment.chooseEdit.isRandomC) {
                        setEditTextColor(PreferenceUtil.getInstance(getActivity())
                                .getInt("editTextColor", colors[16])

                        );
                    }
                    MainFragment.chooseEdit.isRandomC = false;

                    // Mirror of position 4: turning the third outline on clears isSecondColor.
                    if (MainFragment.chooseEdit.isThirdColor) {
                        MainFragment.chooseEdit.isThirdColor = false;
                        MainFragment.chooseEdit.removeSecondorThirdColor();
                    } else {
                        MainFragment.chooseEdit.isThirdColor = true;
                        MainFragment.chooseEdit.isSecondColor = false;
                        MainFragment.chooseEdit.setRandomThirdColor();
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 6) {
                    // The shape-color effect runs only once the animation confirmation passes. It
                    // then clears underline, neon, middle line and random coloring.
                    showAnimTixingDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainFragment.chooseEdit.setShapeColors();

                            MainFragment.chooseEdit.isUnderLine = false;

                            MainFragment.chooseEdit.isNiHong = false;
                            MainFragment.chooseEdit.isMiddleLine = false;
                            MainFragment.chooseEdit.isRandomC = false;

                        }
                    });

                } else if (position == 7) {
                    showAnimTixingDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Random coloring turns on and clears both extra outline colors plus
                            // underline, neon and middle line. The adapter refresh sits inside the
                            // listener because that code may run only after the dialog's OK
                            // button.
                            MainFragment.chooseEdit.isRandomC = true;
                            MainFragment.chooseEdit.isThirdColor = false;
                            MainFragment.chooseEdit.isSecondColor = false;

                            MainFragment.chooseEdit.isUnderLine = false;
                            MainFragment.chooseEdit.isNiHong = false;
                            MainFragment.chooseEdit.isMiddleLine = false;
                            MainFragment.chooseEdit.setRandomColor();
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else if (position == 8) {
                    // Positions 8, 9 and 11 hand off to setEditShapeColor, setEditFuDiaoColor and
                    // setEditBianYinColor. This branch makes no adapter refresh of its own.
                    MainFragment.chooseEdit.isRandomC = false;
                    setEditShapeColor();
                } else if (position == 9) {
                    setEditFuDiaoColor();
                } else if (position == 10) {
                    MainFragment.chooseEdit.isRandomC = false;
                    // Turning neon off happens immediately. Turning it on goes through the
                    // animation confirmation, and its listener also clears underline and middle
                    // line.
                    if (MainFragment.chooseEdit.isNiHong) {
                        MainFragment.chooseEdit.removeNiHong();
                        MainFragment.chooseEdit.isNiHong = false;
                    } else {
                        showAnimTixingDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainFragment.chooseEdit.setHighCShapeColors();

                                MainFragment.chooseEdit.isNiHong = true;
                                MainFragment.chooseEdit.isUnderLine = false;
                                MainFragment.chooseEdit.isMiddleLine = false;
                            }
                        });
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 11) {
                    setEditBianYinColor();
                } else if(position == 12) {
                    // Middle line and underline exclude each other. Turning one on through the
                    // confirmation clears the other, while turning it off needs no confirmation.
                    if (MainFragment.chooseEdit.isMiddleLine) {
                        MainFragment.chooseEdit.setMiddleLine(false, true, 0, 0);
                        MainFragment.chooseEdit.isMiddleLine = false;
                    } else {
                        showAnimTixingDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainFragment.chooseEdit.setMiddleLine(true, true, 0, 0);
                                MainFragment.chooseEdit.isMiddleLine = true;
                                MainFragment.chooseEdit.isUnderLine = false;
                            }
                        });
                    }
                    adapter.notifyDataSetChanged();
                } else if(position == 13) {
                    if (MainFragment.chooseEdit.isUnderLine) {
                        MainFragment.chooseEdit.setUnderLine(false, true, 0, 0);
                        MainFragment.chooseEdit.isUnderLine = false;
                    } else {
                        showAnimTixingDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainFragment.chooseEdit.setUnderLine(true, true, 0, 0);
                                MainFragment.chooseEdit.isUnderLine = true;
                                MainFragment.chooseEdit.isMiddleLine = false;
                            }
                        });
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 14) { //设置倾斜
                    // Tilt toggles directly, without the animation confirmation, and does not
                    // touch any other effect's flag.
                    if (MainFragment.chooseEdit.isQinXie) {
                        MainFragment.chooseEdit.removeQinXie();
                        MainFragment.chooseEdit.isQinXie = false;
                    } else {
                        MainFragment.chooseEdit.setRandomQinXie();
                        MainFragment.chooseEdit.isQinXie = true;
                    }
                    adapter.notifyDataSetChanged();
                } else if (position == 15) {
                    // Removing the single-character setting is immediate. Enabling it opens
                    // showOneTextSet only after the confirmation, then sets isDanZi.
                    if (MainFragment.chooseEdit.isDanZi) {
                        MainFragment.chooseEdit.removeDanzi();
                        MainFragment.chooseEdit.isDanZi = false;
                    } else {
                        showAnimTixingDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showOneTextSet(getActivity());
                                MainFragment.chooseEdit.isDanZi = true;
                            }
                        });
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Example: tapping position 20 applies colors[20] and saves it as
                    // "editTextColor". A later tap on position 4 or 5 while random coloring is on
                    // restores this color.
                    MainFragment.chooseEdit.isRandomC = false;
                    setEditTextColor(colors[position]);
                    PreferenceUtil.getInstance(getActivity()).putInt("editTextColor", colors[position]);
                }
            }
        });

        // A long press forces the effect on, without toggling it, and opens the dialog that tunes
        // it. The flags are set before the dialog opens, so the dialog edits the effect that is
        // now active.
        fontsGride.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same exclusion set as the tap on position 1. Emboss is flagged on and the other
                // filters are flagged off before its dialog appears.
                if (position == 1) {
                    MainFragment.chooseEdit.isRandomC = false;
                    MainFragment.chooseEdit.isEmbossMasked = true;
                    MainFragment.chooseEdit.isBlurMaskFilter = false;
                    MainFragment.chooseEdit.isBlurryFilter = false;
                    MainFragment.chooseEdit.isNiHong = false;

                    MainFragment.chooseEdit.isFuDiao = false;
                    MainFragment.chooseEdit.isShaped = false;
                    showEmbossMaskFilterDialog(getActivity());
                } else if (position == 2) {
                    MainFragment.chooseEdit.isRandomC = false;
                    MainFragment.chooseEdit.isBlurryFilter = true;
                    MainFragment.chooseEdit.isEmbossMasked = false;
                    MainFragment.chooseEdit.isBlurMaskFilter = false;
                    MainFragment.chooseEdit.isNiHong = false;

                    MainFragment.chooseEdit.isFuDiao = false;
                    MainFragment.chooseEdit.isShaped = false;
                    showBlurryFilterDialog(getActivity());
                } else if (position == 3) {
                    MainFragment.chooseEdit.isRandomC = false;
                    MainFragment.chooseEdit.isBlurMaskFilter = true;
                    MainFragment.chooseEdit.isBlurryFilter = false;
                    MainFragment.chooseEdit.isEmbossMasked = false;
                    MainFragment.chooseEdit.isNiHong = false;

                    MainFragment.chooseEdit.isFuDiao = false;
                    MainFragment.chooseEdit.isShaped = false;
                    MainFragment.chooseEdit.isShaped = false;
                    showBlueMaskFilterDialog(getActivity());
                } else if (position == 4) {
                    MainFragment.chooseEdit.isRandomC = false;
                    // Flags the second outline on and the third off, then opens the dialog where
                    // the outline color and width are picked.
                    MainFragment.chooseEdit.isSecondColor = true;
                    MainFragment.chooseEdit.isThirdColor = false;
                    showSecondColorDialog(getActivity());
                } else if (position == 5) {
                    // Here the refresh runs before the third-outline dialog opens. The shared
                    // refresh at the end of the listener runs as well.
                    MainFragment.chooseEdit.isRandomC = false;
                    MainFragment.chooseEdit.isThirdColor = true;
                    MainFragment.chooseEdit.isSecondColor = false;
                    adapter.notifyDataSetChanged();
                    showThirdColorDialog(getActivity());

                } else if(position == 12) {
                    // Positions 12 and 13 open the same settings dialog. Middle line passes false
                    // and underline passes true as the second argument, after the animation
                    // confirmation.
                    showAnimTixingDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainFragment.chooseEdit.isRandomC = false;
                            MainFragment.chooseEdit.isMiddleLine = true;
                            MainFragment.chooseEdit.isUnderLine = false;
                            showUndlerLineDialog(getActivity(), false);
                        }
                    });
                } else if(position == 13) {
                    showAnimTixingDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainFragment.chooseEdit.isRandomC = false;
                            MainFragment.chooseEdit.isUnderLine = true;
                            MainFragment.chooseEdit.isMiddleLine = false;
                            showUndlerLineDialog(getActivity(), true);
                        }
                    });
                } else if (position == 8) {
                    // Shaped is flagged on and the emboss, blur, blur-mask, edge-print and relief
                    // flags are cleared, matching the effects that the shaped effect replaces.
                    MainFragment.chooseEdit.isShaped = true;
                    MainFragment.chooseEdit.isEmbossMasked = false;
                    MainFragment.chooseEdit.isBlurMaskFilter = false;
                    MainFragment.chooseEdit.isBlurryFilter = false;
                    MainFragment.chooseEdit.isBianYin = false;
                    MainFragment.chooseEdit.isFuDiao = false;
                    adapter.notifyDataSetChanged();
                    showYinYinDialog(getActivity());
                } else if (position == 9) {
                    // Relief follows the same pattern: it is flagged on, the shaped, edge-print
                    // and filter flags are cleared, and then its dialog opens.
                    MainFragment.chooseEdit.isFuDiao = true;

                    MainFragment.chooseEdit.isShaped = false;
                    MainFragment.chooseEdit.isBianYin = false;
                    MainFragment.chooseEdit.isEmbossMasked = false;
                    MainFragment.chooseEdit.isBlurMaskFilter = false;
                    MainFragment.chooseEdit.isBlurryFilter = false;
                    showFuDiaoDialog(getActivity());
                } else if (position == 10) {
                    showAnimTixingDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainFragment.chooseEdit.isNiHong = true;
                            MainFragment.chooseEdit.isUnderLine = false;
                            MainFragment.chooseEdit.isMiddleLine = false;
                            showNiHong(getActivity());
                        }
                    });
                } else if (position == 11) {
                    // Edge-print is flagged on with relief, shaped and the three filter flags
                    // cleared before its dialog opens.
                    MainFragment.chooseEdit.isBianYin = true;

                    MainFragment.chooseEdit.isFuDiao = false;
                    MainFragment.chooseEdit.isShaped = false;
                    MainFragment.chooseEdit.isEmbossMasked = false;
                    MainFragment.chooseEdit.isBlurMaskFilter = false;
                    MainFragment.chooseEdit.isBlurryFilter = false;
                    showBianYinDialog(getActivity());
                } else if (position == 14) {
                    boolean isQinXie = MainFragment.chooseEdit.isQinXie;
                    // The tilt dialog opens first, and the flag is set to true afterwards,
                    // whatever its previous value.
                    showQinXie(getActivity());
                    MainFragment.chooseEdit.isQinXie = true;;
                } else if (position == 15) {

                    showAnimTixingDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isDanZi = MainFragment.chooseEdit.isDanZi;
                            showOneTextSet(getActivity());
                            MainFragment.chooseEdit.isDanZi = true;
                        }
                    });
                }
                // The refresh runs for every position, including those with no long-press action.
                // Returning true consumes the event, so the tap listener does not also fire for
                // this press.
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * Runs listener only after confirmation when the editor has an animation selected, and runs it
     * at once otherwise. Callers put the whole effect change inside listener, so a cancelled
     * dialog leaves every flag untouched.
     */
    protected void showAnimTixingDialog(final View.OnClickListener listener) {
        // A currentChoosePos of -1 or less means no animation is chosen. The listener then runs
        // synchronously with a null view, and the listeners in this class ignore that argument.
        if (MainFragment.chooseEdit.animValues.currentChoosePos <= -1) {
            if (listener != null) {
                listener.onClick(null);
            }
            return;
        }

        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.checkbg_dialog_layout));
        dialogPlusBuilder.setGravity(Gravity.CENTER);
        // This local dialogPlus shadows the field, so the confirmation never replaces the
        // second-outline dialog handle.
        final DialogPlus dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();

        View view = dialogPlusBuilder.getHolder().getInflatedView();

        final Button shipeiBtn = (Button) view.findViewById(R.id.shipei_btn);
        shipeiBtn.setText(getResources().getString(R.string.cancel));

        final Button adjustBtn = (Button) view.findViewById(R.id.zhijie_btn);
        adjustBtn.setText(getResources().getString(R.string.ok));

        TextView textTV = (TextView) view.findViewById(R.id.text_tv);
        textTV.setText(getResources().getString(R.string.xiaoguotextanim_tixing));

        // Tapping the message text or the cancel button only dismisses the dialog. The listener is
        // not run.
        textTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        shipeiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        adjustBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On OK the dialog closes, the running animation is stopped if an animation
                // fragment was attached, and only then is the listener run. With a null listener,
                // nothing is stopped.
                dialogPlus.dismiss();
                if (listener != null) {
                    if (animFagment != null) {
                        animFagment.stopCurrentEditTextAnim();
                    }
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Without this call animFagment stays unset, and confirmations still apply the effect without
     * stopping the current animation.
     */
    public void setAnimFragment(AnimFragment fragment) {
        animFagment = fragment;
    }


    /**
     * Opens the color picker seeded with colors[0], so it starts from the last custom color.
     */
    private void customTextColor() {
        new ColorPickerDialog(getActivity(), colors[0], "选好颜色后点击中间圆形区域确定", new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void colorChanged(int color) {
                // Both keys are written. "customTextColor" restores the tile in setInitView, and
                // "editTextColor" is the solid color that positions 4 and 5 fall back to.
                PreferenceUtil.getInstance(getActivity()).putInt("customTextColor", color);
                PreferenceUtil.getInstance(getActivity()).putInt("editTextColor", color);

                // Updating colors[0] and refreshing the grid lets the custom tile show the new
                // color right away.
                colors[0] = color;
                adapter.notifyDataSetChanged();

                setEditTextColor(color);
            }
        }).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the bottom second-outline dialog. It takes the two color grids and the width ruler
     * from the inflated layout into inherited fields, which initBgColorGrid then configures.
     */
    private void showSecondColorDialog(Context context) {
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.editsecondtext_set_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        // Stored in the field so the title icon's listener below can dismiss this dialog.
        dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
        View inflatedView = dialogPlusBuilder.getHolder().getInflatedView();

        // baseEditBgColor is also reassigned by showThirdColorDialog, so the field points at the
        // grid of whichever dialog opened last.
        editBgColorGrid = (GridView) inflatedView.findViewById(R.id.colorbg_gv);
        baseEditBgColor = (GridView) inflatedView.findViewById(R.id.basecolorbg_gv);

        ImageView titleIV = (ImageView) inflatedView.findViewById(R.id.title_iv);
        editBgTrans = (DecimalScaleRulerView) inflatedView.findViewById(R.id.ruler_textsize);
        // Columns are 60dp wide with 5dp spacing, converted to pixels for the current screen.
        initBgColorGrid(PixelUtil.dp2PixelINT(60, getActivity()), PixelUtil.dp2PixelINT(5, getActivity()));

        titleIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
    }

    /**
     * Sets up both palette grids and the stroke ruler of the second-outline dialog. Every grid tap
     * writes the color and its palette position into chooseEdit.
     */
    private void initBgColorGrid(int width, int space) {
        // A position above -1 means a second color was chosen before. Its stroke width and color
        // are applied again so the text matches the selection the dialog shows.
        if (MainFragment.chooseEdit.secondColorPos > -1) {

            MainFragment.chooseEdit.setSecondTextStrokeWidth(MainFragment.chooseEdit.strokeWidth);
            MainFragment.chooseEdit.setSecondTextColor(ColorUtil.secondColors[MainFragment.chooseEdit.secondColorPos], MainFragment.chooseEdit.secondColorPos);
        }
        int colorCount = ColorUtil.secondColors.length;
        // Example: with 120px columns, 10px spacing and 10 palette colors, the grid is (120 + 10)
        // * 10 = 1300px wide.
        int gridViewWidth = (width + space) * colorCount;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridViewWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        editBgColorGrid.setLayoutParams(layoutParams);
        editBgColorGrid.setColumnWidth(width);
        editBgColorGrid.setHorizontalSpacing(space);
        editBgColorGrid.setStretchMode(GridView.NO_STRETCH);
        // One column per color with no stretching keeps the whole palette in a single row.
        editBgColorGrid.setNumColumns(colorCount);
        editBgColoradapter = new SecondTextStrokeAdapter(getActivity());
        editBgColorGrid.setAdapter(editBgColoradapter);
        editBgColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Tapping the color already selected, or the first cell, sets a fully transparent
                // color at position 0, which switches the second outline off.
                if (MainFragment.chooseEdit.secondColorPos == position || position == 0) {
                    MainFragment.chooseEdit.setSecondTextColor(Color.parseColor("#00000000"), 0);
                } else {
                    MainFragment.chooseEdit.setSecondTextColor(ColorUtil.secondColors[position], position);
                }
                editBgColoradapter.notifyDataSetChanged();
            }
        });
        editBgColorGrid.setSelection(MainFragment.chooseEdit.secondColorPos);

        if (MainFragment.chooseEdit.baseColorPos > -1) {

            // A base color chosen earlier is applied again when the dialog opens, in the same way
            // as the second color above.
            MainFragment.chooseEdit.setBaseTextColor(ColorUtil.secondColors[MainFragment.chooseEdit.baseColorPos], MainFragment.chooseEdit.baseColorPos);
        }
        // Both grids share one LayoutParams object, so they get the same width and fill their
        // parent's height.
        baseEditBgColor.setLayoutParams(layoutParams);
        baseEditBgColor.setColumnWidth(width);
        baseEditBgColor.setHorizontalSpacing(space);
        baseEditBgColor.setStretchMode(GridView.NO_STRETCH);
        baseEditBgColor.setNumColumns(colorCount);
        baseTextStrokeAdapter = new BaseTextStrokeAdapter(getActivity());
        baseEditBgColor.setAdapter(baseTextStrokeAdapter);
        baseEditBgColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // For the base grid, reselecting or tapping the first cell restores originColor
                // instead of a transparent color.
                if (MainFragment.chooseEdit.baseColorPos == position || position == 0) {
                    MainFragment.chooseEdit.setBaseTextColor(MainFragment.chooseEdit.originColor, 0);

                } else {
                    MainFragment.chooseEdit.setBaseTextColor(ColorUtil.secondColors[position], position);
                }
                baseTextStrokeAdapter.notifyDataSetChanged();
            }
        });
        baseEditBgColor.setSelection(MainFragment.chooseEdit.baseColorPos);

        editBgTrans.setParam(
                PixelUtil.dp2PixelINT(30, getActivity()), PixelUtil.dp2PixelINT(30, getActivity()),
                PixelUtil.dp2PixelINT(18, getActivity()), PixelUtil.dp2PixelINT(8, getActivity()),
                PixelUtil.dp2PixelINT(9, getActivity()), PixelUtil.dp2PixelINT(16, getActivity()));
        // The ruler starts at the editor's current stroke width. The three trailing numbers are
        // passed to the ruler library as given.
        editBgTrans.initViewParam(MainFragment.chooseEdit.strokeWidth, 0f, 60f, 10);
        editBgTrans.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {

                // Every ruler move updates the second outline width live, with no confirm step.
                MainFragment.chooseEdit.setSecondTextStrokeWidth(value);
            }
        });
    }


    DialogPlus thirdDialogPlus;
    /**
     * Builds the bottom third-outline dialog, with grids for the second, base and third colors and
     * rulers for the second and third widths. All of them write straight into chooseEdit.
     */
    private void showThirdColorDialog(final Context context) {
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.editthirdtext_set_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        // Kept in its own field, separate from dialogPlus, so the title icon here dismisses this
        // dialog and not a second-outline one.
        thirdDialogPlus = dialogPlusBuilder.create();
        thirdDialogPlus.show();
        View inflatedView = dialogPlusBuilder.getHolder().getInflatedView();

        ImageView titleIV = (ImageView) inflatedView.findViewById(R.id.title_iv);
        GridView secondColorGrid = (GridView) inflatedView.findViewById(R.id.colorbg_gv);
        baseEditBgColor = (GridView) inflatedView.findViewById(R.id.basecolorbg_gv);
        DecimalScaleRulerView secondStrokeRuler = (DecimalScaleRulerView) inflatedView.findViewById(R.id.ruler_textsize);
        GridView thirdColorGrid = (GridView) inflatedView.findViewById(R.id.thirdcolorbg_gv);
        thirdStorkWidth = (DecimalScaleRulerView) inflatedView.findViewById(R.id.thirdruler_color);
        // Re-applies a previously chosen second color and width, as initBgColorGrid does.
        if (MainFragment.chooseEdit.secondColorPos > -1) {
            MainFragment.chooseEdit.setSecondTextStrokeWidth(MainFragment.chooseEdit.strokeWidth);
            MainFragment.chooseEdit.setSecondTextColor(ColorUtil.secondColors[MainFragment.chooseEdit.secondColorPos], MainFragment.chooseEdit.secondColorPos);
        }
        int colorCount = ColorUtil.secondColors.length;
        // Each cell takes 60dp plus 8dp of spacing. Example at a density of 3: (180 + 24) * 10
        // colors = 2040px wide, with a fixed 60dp height instead of filling the parent.
        int gridViewWidth = PixelUtil.dp2PixelINT(60, getActivity()) + PixelUtil.dp2PixelINT(8, getActivity());
        gridViewWidth = gridViewWidth * colorCount;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                gridViewWidth, PixelUtil.dp2PixelINT(60, context));
        secondColorGrid.setLayoutParams(layoutParams);
        secondColorGrid.setColumnWidth(PixelUtil.dp2PixelINT(60, getActivity()));
        secondColorGrid.setHorizontalSpacing(PixelUtil.dp2PixelINT(8, getActivity()));
        secondColorGrid.setStretchMode(GridView.NO_STRETCH);
        secondColorGrid.setNumColumns(colorCount);
        editBgColoradapter = new SecondTextStrokeAdapter(getActivity());
        secondColorGrid.setAdapter(editBgColoradapter);
        secondColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Same rule as the second-outline dialog: reselecting or tapping the first cell
                // clears the color to transparent at position 0.
                if (MainFragment.chooseEdit.secondColorPos == position || position == 0) {
                    MainFragment.chooseEdit.setSecondTextColor(Color.parseColor("#00000000"), 0);
                } else {
                    MainFragment.chooseEdit.setSecondTextColor(ColorUtil.secondColors[position], position);
                }
                editBgColoradapter.notifyDataSetChanged();
            }
        });
        titleIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdDialogPlus.dismiss();
            }
        });

        secondColorGrid.setSelection(MainFragment.chooseEdit.secondColorPos);

        baseEditBgColor.setLayoutParams(layoutParams);
        baseEditBgColor.setColumnWidth(PixelUtil.dp2PixelINT(60, getActivity()));
        baseEditBgColor.setHorizontalSpacing(PixelUtil.dp2PixelINT(8, getActivity()));
        baseEditBgColor.setStretchMode(GridView.NO_STRETCH);
        baseEditBgColor.setNumColumns(colorCount);
        baseTextStrokeAdapter = new BaseTextStrokeAdapter(getActivity());
        baseEditBgColor.setAdapter(baseTextStrokeAdapter);
        baseEditBgColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (MainFragment.chooseEdit.baseColorPos == position || position == 0) {
                    MainFragment.chooseEdit.setBaseTextColor(MainFragment.chooseEdit.originColor, 0);
                    // Unlike the second-outline dialog, resetting the base color here also saves
                    // originColor as "editTextColor", so later restores use it.
                    PreferenceUtil.getInstance(context).putInt("editTextColor", MainFragment.chooseEdit.originColor);

                } else {
                    MainFragment.chooseEdit.setBaseTextColor(ColorUtil.secondColors[position], position);
                }
                baseTextStrokeAdapter.notifyDataSetChanged();
            }
        });
        baseEditBgColor.setSelection(MainFragment.chooseEdit.baseColorPos);

        secondStrokeRuler.setParam(
                PixelUtil.dp2PixelINT(30, getActivity()), PixelUtil.dp2PixelINT(30, getActivity()),
                PixelUtil.dp2PixelINT(18, getActivity()), PixelUtil.dp2PixelINT(8, getActivity()),
                PixelUtil.dp2PixelINT(9, getActivity()), PixelUtil.dp2PixelINT(16, getActivity()));
        secondStrokeRuler.initViewParam(MainFragment.chooseEdit.strokeWidth, 0f , 60, 10);
        secondStrokeRuler.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                MainFragment.chooseEdit.setSecondTextStrokeWidth(value);
                // Keeps the third outline 10 units wider than the second. Example: moving this
                // ruler to 12 sets the second width to 12 and the third to 22.
                MainFragment.chooseEdit.setThirdTextStrokeWidth(value + 10);

                // Moving the third ruler keeps its display in step with the width just applied.
                thirdStorkWidth.setValue(value + 10);
            }
        });


        int colorCountThird = ColorUtil.secondColors.length;
        int gridViewWidthThird = PixelUtil.dp2PixelINT(60, getActivity()) + PixelUtil.dp2PixelINT(8, getActivity());
        gridViewWidthThird = gridViewWidthThird * colorCountThird;
        LinearLayout.LayoutParams layoutParamsThird = new LinearLayout.LayoutParams(
                gridViewWidthThird, PixelUtil.dp2PixelINT(60, getActivity()));
        thirdColorGrid.setLayoutParams(layoutParamsThird);
        thirdColorGrid.setColumnWidth(PixelUtil.dp2PixelINT(60, getActivity()));
        thirdColorGrid.setHorizontalSpacing(PixelUtil.dp2PixelINT(8, getActivity()));
        thirdColorGrid.setStretchMode(GridView.NO_STRETCH);
        // colorCount and colorCountThird both come from ColorUtil.secondColors.length, so the
        // third grid has the same column count as the others.
        thirdColorGrid.setNumColumns(colorCount);
        thirdTextStrokeAdapter = new ThirdTextStrokeAdapter(getActivity());
        thirdColorGrid.setAdapter(thirdTextStrokeAdapter);
        thirdColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Reselecting or tapping the first cell makes the third outline transparent at
                // position 0.
                if (MainFragment.chooseEdit.thirdColorPos == position || position == 0) {
                    MainFragment.chooseEdit.setThirdTextColor(Color.parseColor("#00000000"), 0);

                } else {
                    MainFragment.chooseEdit.setThirdTextColor(ColorUtil.secondColors[position], position);
                }
                thirdTextStrokeAdapter.notifyDataSetChanged();
            }
        });

        // A previously chosen third color is applied again together with its own saved width,
        // thirdStrokeWidth.
        if (MainFragment.chooseEdit.thirdColorPos > -1) {
            MainFragment.chooseEdit.setThirdTextStrokeWidth(MainFragment.chooseEdit.thirdStrokeWidth);
            MainFragment.chooseEdit.setThirdTextColor(ColorUtil.secondColors[MainFragment.chooseEdit.thirdColorPos], MainFragment.chooseEdit.thirdColorPos);
            thirdColorGrid.setSelection(MainFragment.chooseEdit.thirdColorPos);
        }

        thirdColorGrid.setSelection(MainFragment.chooseEdit.thirdColorPos);


        thirdStorkWidth.setParam(
                PixelUtil.dp2PixelINT(30, getActivity()), PixelUtil.dp2PixelINT(30, getActivity()),
                PixelUtil.dp2PixelINT(18, getActivity()), PixelUtil.dp2PixelINT(8, getActivity()),
                PixelUtil.dp2PixelINT(9, getActivity()), PixelUtil.dp2PixelINT(16, getActivity()));
        // The ruler starts at thirdStrokeWidth, and the current second stroke width is passed as
        // its second parameter.
        thirdStorkWidth.initViewParam(MainFragment.chooseEdit.thirdStrokeWidth, MainFragment.chooseEdit.strokeWidth,80, 10);
        thirdStorkWidth.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Direct moves of the third ruler change only the third width. The second width is
                // left as it is.
                MainFragment.chooseEdit.setThirdTextStrokeWidth(value);
            }
        });
    }


}
