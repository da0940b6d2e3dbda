/*
 * Animates a float along an ease-out cubic curve plus a sine-shaped bump in the direction of
 * travel, so the value overshoots and then settles.
 */
package com.evnotor.home.utils;

import android.animation.TypeEvaluator;

/**
 * 带回弹的位移估值器：先冲过终点约 offset 像素（朝运动方向），再回落到终点。
 * 动画开始和结束时的取值与普通线性估值相同。
 */
public class OffsetEvaluator implements TypeEvaluator<Float> {

    /**
     * Zero by default, which leaves only the eased curve.
     */
    private float offset;

    public void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float start = startValue;
        float end = endValue;
        // 减速逼近终点
        float eased = 1f - (1f - fraction) * (1f - fraction) * (1f - fraction);
        float value = start + (end - start) * eased;
        // 越过终点的部分，在 fraction 为 0 和 1 时为 0
        float direction = Math.signum(end - start);
        // At fraction 0.5 the extra is offset × 0.25 × 1, a quarter of offset. At 0 and 1 the
        // square or the sine brings it to about zero. When start equals end, signum is 0 and there
        // is no bump.
        value += direction * offset * fraction * fraction * (float) Math.sin(Math.PI * fraction);
        return value;
    }
}
