// Stand-in for the freefont text library (com.lltvcn.freefont.core): the 41 looping per-character text animations.
package com.lltvcn.freefont.core.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

/**
 * Types 0..40, in the order of their names (0 逐字进入 ... 40 放大缩小). Each loops forever and moves
 * every character of the text on its own.
 */
public class SingleTextAnim {
    private static final int TYPE_COUNT = 41;

    /** The animation of the given type for view, or null for an unknown type (or -1). */
    public static TA createTAByType(Integer type, TextView view) {
        if (type == null || type < 0 || type >= TYPE_COUNT) {
            return null;
        }
        long period = type == 22 ? 4000 : type == 21 ? 1600 : 2400;
        return new CharAnim(type, view, period);
    }

    private static final class CharAnim extends BaseAnimation2IA {
        private final int type;

        CharAnim(int type, TextView view, long period) {
            super(view, period);
            this.type = type;
        }

        @Override
        protected void apply(Canvas c, Paint p, RectF b, int i, int n, float t) {
            float w = b.width(), h = b.height(), cx = b.centerX(), cy = b.centerY();
            float order = i / (float) n;           // 0..1 along the text
            double wave = 2 * Math.PI * (t - order); // one travelling wave per loop
            float in = clamp((t - 0.3f * order) / 0.2f);           // staggered entry, done by t = 0.5
            float out = clamp((t - 0.7f - 0.15f * order) / 0.15f); // staggered exit, done by t = 1
            float end = clamp((t - 0.9f) / 0.1f);                  // all fade before the loop restarts
            float whole = clamp(t / 0.3f);                         // entry shared by all characters
            switch (type) {
                case 0: // 逐字进入
                    c.translate(0, (1 - in) * h * 0.6f);
                    alpha(p, in * (1 - end));
                    break;
                case 1: // 左右抖动
                    c.translate((float) Math.sin(2 * Math.PI * 6 * t + i) * 0.08f * w, 0);
                    break;
                case 2: // 上下跳跃
                    c.translate(0, -(float) Math.abs(Math.sin(Math.PI * (2 * t - order))) * 0.35f * h);
                    break;
                case 3: // 整体摇晃
                    c.rotate(12 * (float) Math.sin(2 * Math.PI * t), cx, b.bottom);
                    break;
                case 4: { // 跳跃翻转
                    float local = frac(t - 0.5f * order);
                    c.translate(0, -(float) Math.sin(Math.PI * local) * 0.4f * h);
                    c.scale((float) Math.cos(2 * Math.PI * local), 1, cx, cy);
                    break;
                }
                case 5: // 翻转横荡
                    c.rotate(30 * (float) Math.sin(wave), cx, b.top);
                    c.scale((float) Math.cos(2 * Math.PI * t), 1, cx, cy);
                    break;
                case 6: { // 果冻抖动
                    float s = 0.18f * (float) Math.sin(2 * Math.PI * (3 * t - order));
                    c.scale(1 + s, 1 - s, cx, b.bottom);
                    break;
                }
                case 7: // 逍遥晃
                    c.translate(0.1f * w * (float) Math.sin(wave), 0);
                    c.rotate(18 * (float) Math.sin(wave), cx, b.bottom);
                    break;
                case 8: // 循环可见
                    alpha(p, t < 0.5f ? clamp(t * 2 * (n + 1) - i) : 1 - clamp((t - 0.5f) * 2 * (n + 1) - i));
                    break;
                case 9: { // 缩放渐变
                    float v = 0.5f - 0.5f * (float) Math.cos(wave);
                    c.scale(0.4f + 0.6f * v, 0.4f + 0.6f * v, cx, cy);
                    alpha(p, 0.3f + 0.7f * v);
                    break;
                }
                case 10: // 放大渐变
                    c.scale(3 - 2 * in, 3 - 2 * in, cx, cy);
                    alpha(p, in * (1 - end));
                    break;
                case 11: // 渐变进入
                    alpha(p, in * (1 - end));
                    break;
                case 12: // 横向连翻
                    c.scale((float) Math.cos(wave), 1, cx, cy);
                    break;
                case 13: { // 渐进缩放
                    float s = 1 + 0.5f * (float) Math.max(0, Math.sin(wave));
                    c.scale(s, s, cx, b.bottom);
                    break;
                }
                case 14: // 缩放进出
                    c.scale(in * (1 - out), in * (1 - out), cx, cy);
                    break;
                case 15: // 斜向进出
                    c.translate((out - (1 - in)) * 1.5f * w, ((1 - in) - out) * 1.5f * h);
                    alpha(p, in * (1 - out));
                    break;
                case 16: // 一路向下
                    c.translate(0, (out - (1 - in)) * 1.5f * h);
                    alpha(p, in * (1 - out));
                    break;
                case 17: // 左进右出
                    c.translate((out - (1 - in)) * 2 * w, 0);
                    alpha(p, in * (1 - out));
                    break;
                case 18: // 左右荡漾
                    c.translate(0.2f * w * (float) Math.sin(wave), 0);
                    c.rotate(8 * (float) Math.cos(wave), cx, cy);
                    break;
                case 19: // 倒向翻动
                    c.rotate(-90 * (1 - in) + 90 * out, cx, b.bottom);
                    alpha(p, in * (1 - out));
                    break;
                case 20: // 左旋右出
                    c.translate(out * 2 * w, 0);
                    c.rotate(-360 * (1 - in), cx, cy);
                    c.scale(in, in, cx, cy);
                    alpha(p, 1 - out);
                    break;
                case 21: // 上下快拉
                    c.scale(1, 1 + 0.6f * (float) Math.abs(Math.sin(Math.PI * (4 * t - order))), cx, b.bottom);
                    break;
                case 22: // 上下慢荡
                    c.translate(0, 0.25f * h * (float) Math.sin(wave));
                    break;
                case 23: // 水平缩进
                    c.scale(in * (1 - out), 1, cx, cy);
                    break;
                case 24: // 竖直缩进
                    c.scale(1, in * (1 - out), cx, cy);
                    break;
                case 25: // 左倒扶直
                    c.rotate(-90 * (1 - in) - 90 * out, b.left, b.bottom);
                    alpha(p, clamp(in * 3) * (1 - out));
                    break;
                case 26: { // 左推扶直
                    float lean = (1 - in) + out;
                    c.translate((out - (1 - in)) * 1.5f * w, 0);
                    c.translate(cx, b.bottom);
                    c.skew(-0.8f * lean, 0);
                    c.translate(-cx, -b.bottom);
                    alpha(p, in * (1 - out));
                    break;
                }
                case 27: // 滚推左进
                    c.translate(-(1 - in) * 3 * w, 0);
                    c.rotate(-360 * (1 - in), cx, cy);
                    alpha(p, clamp(in * 2) * (1 - end));
                    break;
                case 28: { // 连续滚推
                    float roll = clamp((t - 0.7f * order) / 0.3f);
                    c.translate(0, -(float) Math.sin(Math.PI * roll) * 0.2f * h);
                    c.rotate(360 * roll, cx, cy);
                    break;
                }
                case 29: // 缩放滚推
                    c.rotate(-360 * (1 - in) + 360 * out, cx, cy);
                    c.scale(in * (1 - out), in * (1 - out), cx, cy);
                    break;
                case 30: { // 相互碰撞
                    float x = in - 1;
                    float hit = 1 + 2.7f * x * x * x + 1.7f * x * x; // overshoots, then settles
                    c.translate((i % 2 == 0 ? -1 : 1) * (1 - hit) * 2 * w, 0);
                    alpha(p, clamp(in * 2) * (1 - end));
                    break;
                }
                case 31: // 摇头晃脑
                    c.rotate((i % 2 == 0 ? 15 : -15) * (float) Math.sin(2 * Math.PI * 2 * t), cx, cy);
                    break;
                case 32: { // 缩放摇晃
                    float s = 1 + 0.2f * (float) Math.sin(wave);
                    c.scale(s, s, cx, cy);
                    c.rotate(10 * (float) Math.sin(2 * Math.PI * 2 * t), cx, cy);
                    break;
                }
                case 33: // 整体放大
                    c.scale(whole, whole, cx, cy);
                    alpha(p, 1 - end);
                    break;
                case 34: // 整体旋入
                    c.rotate(-360 * (1 - whole), cx, cy);
                    c.scale(whole, whole, cx, cy);
                    alpha(p, 1 - end);
                    break;
                case 35: // 反向渐变
                    alpha(p, clamp((t - 0.3f * (n - 1 - i) / n) / 0.2f) * (1 - end));
                    break;
                case 36: // 整进右出
                    c.translate(out * 2 * w, 0);
                    alpha(p, whole * (1 - out));
                    break;
                case 37: // 竖向下翻
                    if (out > 0) {
                        c.scale(1, 1 - out, cx, b.bottom);
                    } else {
                        c.scale(1, in, cx, b.top);
                    }
                    break;
                case 38: // 整体竖翻
                    c.scale(1, (float) Math.cos(2 * Math.PI * t), cx, cy);
                    break;
                case 39: { // 缩放竖翻
                    float v = (float) Math.cos(wave);
                    float s = 0.6f + 0.4f * Math.abs(v);
                    c.scale(s, s * v, cx, cy);
                    break;
                }
                default: { // 40 放大缩小
                    float s = 1 + 0.3f * (float) Math.sin(wave);
                    c.scale(s, s, cx, cy);
                    break;
                }
            }
        }

        private static float clamp(float v) {
            return Math.max(0, Math.min(1, v));
        }

        private static float frac(float v) {
            return v - (float) Math.floor(v);
        }

        private static void alpha(Paint p, float a) {
            p.setAlpha(Math.round(p.getAlpha() * clamp(a)));
        }
    }
}
