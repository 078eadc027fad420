/*
 * Provides two bottom-sheet DialogPlus editors that change one entry of an SEditText's
 * animValues.animDataList in place, chosen by choosePosition. Each editor inflates a layout and
 * seeds its RangeSeekBar sliders and RadioGroups from the stored entry. Only then does it attach
 * listeners, and these write user changes straight back into that same entry object. Every
 * accepted change ends in resetEditAnimSet, which passes the updated entry to
 * EditAnimUtils.setAnimText. The larger editor only accepts slider moves beyond a per-field step,
 * and it ties each exit start value to the matching entry end value.
 */
package com.talviria.app.beautifulwords.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.talviria.app.beautifulwords.widgt.RangeSeekBar;
import com.talviria.app.beautifulwords.widgt.RangeSeekBar.OnRangeChangedListener;
import com.talviria.app.movetext.R;

/**
 * Stateless holder of static dialog builders, with no fields. All state lives in the passed
 * SEditText's animation list, so several open dialogs on one text would edit the same entry
 * objects.
 */
public class EditTextAnimSetDialogUtils {


    /**
     * Funnel used by every listener below. It looks up the entry at choosePosition again on each
     * call and passes it, together with its own isFullAnim flag and true, to
     * EditAnimUtils.setAnimText. An index outside animDataList throws here, so choosePosition must
     * stay valid while the dialog is open.
     */
    private static void resetEditAnimSet(Context context, SEditText editText, int choosePosition) {
        EditAnimUtils.setAnimText(context, editText, true, editText.animValues.animDataList.get(choosePosition), editText.animValues.animDataList.get(choosePosition).isFullAnim);
    }


    /**
     * Smaller editor with entry duration, entry alpha range, entry scale X and Y ranges and exit
     * duration. Its listeners have no change threshold, so every callback writes and resets. The
     * exit alpha and scale here are always the mirror of the entry ranges.
     */
    public static void showEditAnim1Dialog(final Context context, final SEditText targetEdit, final int choosePosition) {
        // Content comes from editanim_1_set_dialog, is anchored to the bottom and uses a
        // transparent overlay. The builder is kept after create() so its holder can hand back the
        // inflated root.
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(context);
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.editanim_1_set_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        final DialogPlus dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
        // All sliders are looked up in the holder's inflated view, so their ids must exist in the
        // layout passed to setContentHolder above.
        View root = dialogPlusBuilder.getHolder().getInflatedView();

        //进入进度
        final RangeSeekBar sbInSpeed = (RangeSeekBar) root.findViewById(R.id.in_speed_rsb);
        // Seeding the thumb before the listener is attached means any callback this setValue might
        // fire reaches no listener and does not write back or reset.
        sbInSpeed.setValue(targetEdit.animValues.animDataList.get(choosePosition).duration);
        sbInSpeed.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The single-thumb value arrives in min. The cast truncates, so 249.7 is stored as
                // 249.
                targetEdit.animValues.animDataList.get(choosePosition).duration = (int) min;
                resetEditAnimSet(context, targetEdit, choosePosition);


            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        //进入透明度
        final RangeSeekBar sbInAlpha = (RangeSeekBar) root.findViewById(R.id.in_alpha_rsb);
        // Two-thumb slider: the left thumb is the entry start alpha and the right thumb the entry
        // end alpha.
        sbInAlpha.setValue(targetEdit.animValues.animDataList.get(choosePosition).fromAlpha, targetEdit.animValues.animDataList.get(choosePosition).toAlpha);
        sbInAlpha.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The exit range is the entry range reversed. For example, an entry of 0.2 to 1.0
                // stores the exit as 1.0 to 0.2, so the text fades back to where it started.
                targetEdit.animValues.animDataList.get(choosePosition).fromAlpha = min;
                targetEdit.animValues.animDataList.get(choosePosition).toAlpha = max;
                targetEdit.animValues.animDataList.get(choosePosition).fromAlpha2 = max;
                targetEdit.animValues.animDataList.get(choosePosition).toAlpha2 = min;
                resetEditAnimSet(context, targetEdit, choosePosition);

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        //进入缩放X
        final RangeSeekBar sbInScaleX = (RangeSeekBar) root.findViewById(R.id.in_scalex_rsb);
        // Scale X uses the same two-thumb layout as alpha: the left thumb is the start scale and
        // the right the end scale.
        sbInScaleX.setValue(targetEdit.animValues.animDataList.get(choosePosition).fromScaleX, targetEdit.animValues.animDataList.get(choosePosition).toScaleX);
        sbInScaleX.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

                // As with alpha, the exit scale mirrors the entry. An entry of 0.5 to 1.0 gives an
                // exit of 1.0 to 0.5.
                targetEdit.animValues.animDataList.get(choosePosition).fromScaleX = min;
                targetEdit.animValues.animDataList.get(choosePosition).toScaleX = max;
                targetEdit.animValues.animDataList.get(choosePosition).fromScaleX2 = max;
                targetEdit.animValues.animDataList.get(choosePosition).toScaleX2 = min;
                resetEditAnimSet(context, targetEdit, choosePosition);
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        //进入缩放Y
        final RangeSeekBar sbInScaleY = (RangeSeekBar) root.findViewById(R.id.in_scaley_rsb);
        // Scale Y is set up independently of scale X, so the two axes can hold different ranges.
        sbInScaleY.setValue(targetEdit.animValues.animDataList.get(choosePosition).fromScaleY, targetEdit.animValues.animDataList.get(choosePosition).toScaleY);
        sbInScaleY.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Same mirroring as scale X, applied to the Y fields.
                targetEdit.animValues.animDataList.get(choosePosition).fromScaleY = min;
                targetEdit.animValues.animDataList.get(choosePosition).toScaleY = max;
                targetEdit.animValues.animDataList.get(choosePosition).fromScaleY2 = max;
                targetEdit.animValues.animDataList.get(choosePosition).toScaleY2 = min;
                resetEditAnimSet(context, targetEdit, choosePosition);
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        //进出进度
        final RangeSeekBar sbOutSpeed = (RangeSeekBar) root.findViewById(R.id.out_speed_rsb);
        // Exit duration is a separate field (duration2) from the entry duration, with its own
        // single-thumb slider.
        sbOutSpeed.setValue(targetEdit.animValues.animDataList.get(choosePosition).duration2);
        sbOutSpeed.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

                // Unlike the larger editor, no lower bound is applied here, so whatever the slider
                // reports is stored after truncation.
                targetEdit.animValues.animDataList.get(choosePosition).duration2 = (int) min;
                resetEditAnimSet(context, targetEdit, choosePosition);
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


    }


    /**
     * Larger editor covering repeat mode, the full-animation flag, an on/off switch for the exit
     * animation, and entry and exit sliders for duration, alpha, translation, scale and rotation.
     * Each slider listener compares the incoming value with the stored one and ignores small
     * moves. It is not a comparison with the last callback, so slow drags still add up to an
     * update.
     */
    public static void showEditAnimDialog(final Context context, final SEditText targetEdit, final int choosePosition) {
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(context);
        // Uses editanim_2_set_dialog, which must hold every id looked up below, including the *_rl
        // row containers.
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.editanim_2_set_dialog));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        dialogPlusBuilder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        final DialogPlus dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
        View root = dialogPlusBuilder.getHolder().getInflatedView();

        // The stored repeatMode is mapped onto two buttons. Any value other than
        // Animation.RESTART, not only REVERSE, selects the reverse button.
        RadioGroup rgRepeatMode = (RadioGroup) root.findViewById(R.id.anim_mode_rg);
        if (targetEdit.animValues.animDataList.get(choosePosition).repeatMode == Animation.RESTART) {
            rgRepeatMode.check(R.id.anim_mode_restart_rb);
        } else {
            rgRepeatMode.check(R.id.anim_mode_reverse_rb);
        }
        // Attached after check(), so the initial selection does not write back or trigger a reset.
        // Only user clicks reach this listener.
        rgRepeatMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The switch has no default branch. An unexpected id leaves repeatMode unchanged,
                // but the reset below still runs.
                switch (checkedId) {
                    case R.id.anim_mode_restart_rb:
                        targetEdit.animValues.animDataList.get(choosePosition).repeatMode = Animation.RESTART;
                        break;
                    case R.id.anim_mode_reverse_rb:
                        targetEdit.animValues.animDataList.get(choosePosition).repeatMode = Animation.REVERSE;
                        break;
                }
                resetEditAnimSet(context, targetEdit, choosePosition);
            }
        });

        // Shows the stored isFullAnim flag. That flag is also what resetEditAnimSet passes as its
        // last argument.
        RadioGroup rgAllMode = (RadioGroup) root.findViewById(R.id.anim_isfull_rg);
        if (targetEdit.animValues.animDataList.get(choosePosition).isFullAnim) {
            rgAllMode.check(R.id.anim_isfull_on_rb);
        } else {
            rgAllMode.check(R.id.anim_isfull_off_rb);
        }
        // Toggling this flag changes the argument passed to setAnimText on the very next reset,
        // with no other fields touched.
        rgAllMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.anim_isfull_off_rb:
                        targetEdit.animValues.animDataList.get(choosePosition).isFullAnim = false;
                        break;
                    case R.id.anim_isfull_on_rb:
                        targetEdit.animValues.animDataList.get(choosePosition).isFullAnim = true;
                        break;

                }
                resetEditAnimSet(context, targetEdit, choosePosition);
            }
        });


        //进出透明度
        final RangeSeekBar sbOutAlpha = (RangeSeekBar) root.findViewById(R.id.out_alpha_rsb);
        //进出Translate X
        final RangeSeekBar sbOutTranslateX = (RangeSeekBar) root.findViewById(R.id.out_Translatex_rsb);
        //进出Translate Y
        final RangeSeekBar sbOutTranslateY = (RangeSeekBar) root.findViewById(R.id.out_Translatey_rsb);
        //进出缩放x
        final RangeSeekBar sbOutScaleX = (RangeSeekBar) root.findViewById(R.id.out_scalex_rsb);
        //进出缩放y
        final RangeSeekBar sbOutScaleY = (RangeSeekBar) root.findViewById(R.id.out_scaley_rsb);
        //进出旋转
        final RangeSeekBar sbOutRotate = (RangeSeekBar) root.findViewById(R.id.out_rotate_rsb);
        //进出进度
        final RangeSeekBar sbOutDurdtion = (RangeSeekBar) root.findViewById(R.id.out_speed_rsb);
        //进出透明度
        final RelativeLayout llOutAlpha = (RelativeLayout) root.findViewById(R.id.out_alpha_rl);
        //进出Translate X
        final RelativeLayout llOutTranslateX = (RelativeLayout) root.findViewById(R.id.out_Translatex_rl);
        //进出Translate Y
        final RelativeLayout llOutTranslateY = (RelativeLayout) root.findViewById(R.id.out_Translatey_rl);
        //进出缩放x
        final RelativeLayout llOutScaleX = (RelativeLayout) root.findViewById(R.id.out_scalex_rl);
        //进出缩放y
        final RelativeLayout llOutScaleY = (RelativeLayout) root.findViewById(R.id.out_scaley_rl);
        //进出旋转
        final RelativeLayout llOutRotate = (RelativeLayout) root.findViewById(R.id.out_rotate_rl);
        //进出进度
        final RelativeLayout llOutDurdtion = (RelativeLayout) root.findViewById(R.id.out_speed_rl);

        // Exit-animation switch. Its state also controls whether the seven exit rows are shown.
        RadioGroup rgOutOpenMode = (RadioGroup) root.findViewById(R.id.anim_out_open_rg);
        if (targetEdit.animValues.animDataList.get(choosePosition).isOutAnimOpen) {
            rgOutOpenMode.check(R.id.anim_out_open_on_rb);
        } else {
            // When the exit animation is stored as off, all seven exit rows start hidden. When it
            // is on, they keep the visibility the layout gives them.
            rgOutOpenMode.check(R.id.anim_out_open_off_rb);
            llOutAlpha.setVisibility(View.GONE);
            llOutTranslateX.setVisibility(View.GONE);
            llOutTranslateY.setVisibility(View.GONE);
            llOutScaleX.setVisibility(View.GONE);
            llOutScaleY.setVisibility(View.GONE);
            llOutRotate.setVisibility(View.GONE);
            llOutDurdtion.setVisibility(View.GONE);
        }
        // Keeps isOutAnimOpen and the visibility of the seven exit rows in step. Hiding a row does
        // not clear its stored values, so turning the exit back on shows the old settings.
        rgOutOpenMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.anim_out_open_off_rb:
                        targetEdit.animValues.animDataList.get(choosePosition).isOutAnimOpen = false;
                        llOutAlpha.setVisibility(View.GONE);
                        llOutTranslateX.setVisibility(View.GONE);
                        llOutTranslateY.setVisibility(View.GONE);
                        llOutScaleX.setVisibility(View.GONE);
                        llOutScaleY.setVisibility(View.GONE);
                        llOutRotate.setVisibility(View.GONE);
                        llOutDurdtion.setVisibility(View.GONE);
                        break;
                    case R.id.anim_out_open_on_rb:
                        targetEdit.animValues.animDataList.get(choosePosition).isOutAnimOpen = true;
                        llOutAlpha.setVisibility(View.VISIBLE);
                        llOutTranslateX.setVisibility(View.VISIBLE);
                        llOutTranslateY.setVisibility(View.VISIBLE);
                        llOutScaleX.setVisibility(View.VISIBLE);
                        llOutScaleY.setVisibility(View.VISIBLE);
                        llOutRotate.setVisibility(View.VISIBLE);
                        llOutDurdtion.setVisibility(View.VISIBLE);
                        break;
                }
                // Called for either button, so switching the exit off also goes through
                // setAnimText with isOutAnimOpen now false.
                resetEditAnimSet(context, targetEdit, choosePosition);
            }
        });


        //进入进度
        final RangeSeekBar sbInSpeed = (RangeSeekBar) root.findViewById(R.id.in_speed_rsb);
        // Entry duration seeded from the stored value before the listener is attached, as with
        // every slider below.
        sbInSpeed.setValue(targetEdit.animValues.animDataList.get(choosePosition).duration);
        sbInSpeed.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Moves of 50 or less are ignored. With duration 300, a report of 340 is dropped,
                // while 360 stores 360 and resets.
                if (Math.abs(targetEdit.animValues.animDataList.get(choosePosition).duration - min) > 50) {
                    targetEdit.animValues.animDataList.get(choosePosition).duration = (int) min;
                    resetEditAnimSet(context, targetEdit, choosePosition);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        //进入透明度
        final RangeSeekBar sbInAlpha = (RangeSeekBar) root.findViewById(R.id.in_alpha_rsb);
        // Left thumb is the entry start alpha and the right thumb the entry end alpha. The exit
        // end alpha has its own slider further down.
        sbInAlpha.setValue(targetEdit.animValues.animDataList.get(choosePosition).fromAlpha, targetEdit.animValues.animDataList.get(choosePosition).toAlpha);
        sbInAlpha.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Either thumb moving by more than 0.02 (alpha runs 0..1) triggers an update. Only
                // the exit start (fromAlpha2) is tied to the entry end here. toAlpha2 belongs to
                // the exit alpha slider further down.
                if (Math.abs(targetEdit.animValues.animDataList.get(choosePosition).fromAlpha - min) > 0.02F || Math.abs(targetEdit.animValues.animDataList.get(choosePosition).toAlpha - max) > 0.02F) {
                    targetEdit.animValues.animDataList.get(choosePosition).fromAlpha = min;
                    targetEdit.animValues.animDataList.get(choosePosition).toAlpha = max;
                    targetEdit.animValues.animDataList.get(choosePosition).fromAlpha2 = max;
                    resetEditAnimSet(context, targetEdit, choosePosition);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        //进入Translate X
        final RangeSeekBar sbInTranslateX = (RangeSeekBar) root.findViewById(R.id.in_Translatex_rsb);
        // Single-thumb slider for the entry start X offset only. The slider's max value is not
        // read.
        sbInTranslateX.setValue(targetEdit.animValues.animDataList.get(choosePosition).fromX);
        sbInTranslateX.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Offsets that differ by 0.5 or less from fromX are ignored. From 10.0, a report
                // of 10.4 is dropped and 10.6 is stored.
                if (Math.abs(targetEdit.animValues.animDataList.get(choosePosition).fromX - min) > 0.5F) {
                    targetEdit.animValues.animDataList.get(choosePosition).fromX = min;
                    resetEditAnimSet(context, targetEdit, choosePosition);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        //进入Translate Y
        final RangeSeekBar sbInTranslateY = (RangeSeekBar) root.findViewById(R.id.in_Translatey_rsb);
        // Y offset mirrors the X slider above and writes only fromY.
        sbInTranslateY.setValue(targetEdit.animValues.animDataList.get(choosePosition).fromY);
        sbInTranslateY.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Same 0.5 step as the X offset.
                if (Math.abs(targetEdit.animValues.animDataList.get(choosePosition).fromY - min) > 0.5F) {
                    targetEdit.animValues.animDataList.get(choosePosition).fromY = min;
                    resetEditAnimSet(context, targetEdit, choosePosition);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        //进入缩放X
        final RangeSeekBar sbInScaleX = (RangeSeekBar) root.findViewById(R.id.in_scalex_rsb);
        // Entry scale X range, start on the left thumb and end on the right.
        sbInScaleX.setValue(targetEdit.animValues.animDataList.get(choosePosition).fromScaleX, targetEdit.animValues.animDataList.get(choosePosition).toScaleX);
        sbInScaleX.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // A move of more than 0.1 on either thumb counts. With 1.0 to 2.0 stored, a report
                // of 1.05 to 2.0 is dropped and 1.15 to 2.0 stores both thumbs.
                if (Math.abs(targetEdit.animValues.animDataList.get(choosePosition).fromScaleX - min) > 0.1F || Math.abs(targetEdit.animValues.animDataList.get(choosePosition).toScaleX - max) > 0.1F) {

                    targetEdit.animValues.animDataList.get(choosePosition).fromScaleX = min;
                    targetEdit.animValues.animDataList.get(choosePosition).toScaleX = max;
                    // Only the exit start is tied to the entry end. The exit end scale X is set by
                    // its own slider below.
                    targetEdit.animValues.animDataList.get(choosePosition).fromScaleX2 = max;
                    resetEditAnimSet(context, targetEdit, choosePosition);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        //进入旋转
        final RangeSeekBar sbInRotate= (RangeSeekBar) root.findViewById(R.id.in_rotate_rsb);
        // Entry rotation range in the stored degree fields, start on the left thumb and end on the
        // right.
        sbInRotate.setValue(targetEdit.animValues.animDataList.get(choosePosition).fromDegree, targetEdit.animValues.animDataList.get(choosePosition).toDegree);
        sbInRotate.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The step is 5 degrees on either thumb. From 0 to 90, a report of 4 to 90 is
                // dropped and 6 to 90 is stored.
                if (Math.abs(targetEdit.animValues.animDataList.get(choosePosition).fromDegree - min) > 5 || Math.abs(targetEdit.animValues.animDataList.get(choosePosition).toDegree - max) > 5) {

                    targetEdit.animValues.animDataList.get(choosePosition).fromDegree = min;
                    targetEdit.animValues.animDataList.get(choosePosition).toDegree = max;
                    // The exit rotation starts where the entry rotation ends. The exit end angle
                    // comes from the exit rotate slider.
                    targetEdit.animValues.animDataList.get(choosePosition).fromDegree2 = max;
                    resetEditAnimSet(context, targetEdit, choosePosition);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });



        //进入缩放Y
        final RangeSeekBar sbInScaleY = (RangeSeekBar) root.findViewById(R.id.in_scaley_rsb);
        // Entry scale Y range, handled like scale X but on its own fields.
        sbInScaleY.setValue(targetEdit.animValues.animDataList.get(choosePosition).fromScaleY, targetEdit.animValues.animDataList.get(choosePosition).toScaleY);
        sbInScaleY.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Same 0.1 step on either thumb as scale X.
                if (Math.abs(targetEdit.animValues.animDataList.get(choosePosition).fromScaleY - min) > 0.1F || Math.abs(targetEdit.animValues.animDataList.get(choosePosition).toScaleY - max) > 0.1F) {
                    targetEdit.animValues.animDataList.get(choosePosition).fromScaleY = min;
                    targetEdit.animValues.animDataList.get(choosePosition).toScaleY = max;
                    // Ties the exit Y scale start to the entry Y scale end.
                    targetEdit.animValues.animDataList.get(choosePosition).fromScaleY2 = max;
                    resetEditAnimSet(context, targetEdit, choosePosition);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        //进出透明度
        sbOutAlpha.setValue(targetEdit.animValues.animDataList.get(choosePosition).toAlpha2);
        // The exit alpha slider sets only the end of the exit fade. Its start came from the entry
        // alpha's right thumb.
        sbOutAlpha.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

                // Changes of 0.02 or less are ignored, the same step as the entry alpha.
                if (Math.abs(targetEdit.animValues.animDataList.get(choosePosition).toAlpha2 - min) > 0.02F) {
                    targetEdit.animValues.animDataList.get(choosePosition).toAlpha2 = min;
                    resetEditAnimSet(context, targetEdit, choosePosition);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        //进出Translate X
        sbOutTranslateX.setValue(targetEdit.animValues.animDataList.get(choosePosition).toX2);
        // Sets only the exit end X offset (toX2), read from the single thumb.
        sbOutTranslateX.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

                // Same 0.5 step as the entry offsets.
                if (Math.abs(targetEdit.animValues.animDataList.get(choosePosition).toX2 - min) > 0.5F) {
                    targetEdit.animValues.animDataList.get(choosePosition).toX2 = min;
                    resetEditAnimSet(context, targetEdit, choosePosition);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        //进出Translate Y
        sbOutTranslateY.setValue(targetEdit.animValues.animDataList.get(choosePosition).toY2);
        // Sets only the exit end Y offset (toY2).
        sbOutTranslateY.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

                // Same 0.5 step as the entry offsets.
                if (Math.abs(targetEdit.animValues.animDataList.get(choosePosition).toY2 - min) > 0.5F) {
                    targetEdit.animValues.animDataList.get(choosePosition).toY2 = min;
                    resetEditAnimSet(context, targetEdit, choosePosition);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        //进出缩放X
        sbOutScaleX.setValue(targetEdit.animValues.animDataList.get(choosePosition).toScaleX2);
        // Sets only the exit end X scale. The exit start comes from the entry scale X right thumb.
        sbOutScaleX.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

                // Same 0.1 step as the entry scale sliders.
                if (Math.abs(targetEdit.animValues.animDataList.get(choosePosition).toScaleX2 - min) > 0.1F) {
                    targetEdit.animValues.animDataList.get(choosePosition).toScaleX2 = min;
                    resetEditAnimSet(context, targetEdit, choosePosition);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        //进出缩放Y
        sbOutScaleY.setValue(targetEdit.animValues.animDataList.get(choosePosition).toScaleY2);
        // Sets only the exit end Y scale.
        sbOutScaleY.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

                // Same 0.1 step as the entry scale sliders.
                if (Math.abs(targetEdit.animValues.animDataList.get(choosePosition).toScaleY2 - min) > 0.1F) {
                    targetEdit.animValues.animDataList.get(choosePosition).toScaleY2 = min;
                    resetEditAnimSet(context, targetEdit, choosePosition);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        //进出旋转
        sbOutRotate.setValue(targetEdit.animValues.animDataList.get(choosePosition).toDegree2);
        // Sets only the exit end angle. The exit start angle is tied to the entry rotation end.
        sbOutRotate.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

                // Same 5-degree step as the entry rotation.
                if (Math.abs(targetEdit.animValues.animDataList.get(choosePosition).toDegree2 - min) > 5) {
                    targetEdit.animValues.animDataList.get(choosePosition).toDegree2 = min;
                    resetEditAnimSet(context, targetEdit, choosePosition);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        //进出进度
        sbOutDurdtion.setValue(targetEdit.animValues.animDataList.get(choosePosition).duration2);
        // Exit duration slider. It uses the same out_speed_rsb id as in the smaller editor but
        // adds a lower bound.
        sbOutDurdtion.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The 50 step is checked against the raw slider value, before clamping. With
                // duration2 at 100, a report of 60 differs by only 40 and is dropped.
                if (Math.abs(targetEdit.animValues.animDataList.get(choosePosition).duration2 - min) > 50) {

                    // Values under 100 are raised to 100, so a drag from 300 down to 80 passes the
                    // step check and stores 100.
                    if(min<100){
                        min=100;
                    }
                    targetEdit.animValues.animDataList.get(choosePosition).duration2 = (int) min;
                    resetEditAnimSet(context, targetEdit, choosePosition);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });



    }


}
