/*
 * Cubic Bezier evaluator for property animations: the animator supplies t and the start and end
 * points, and the constructor fixes the two control points.
 */
package com.eltevan.apps.zhhn.utils.bezueranima;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

//贝塞尔曲线估值器
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF pointF1;//第一个点
    private PointF pointF2;//第二个点

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    /**
     * Applies (1-t)^3·P0 + 3t(1-t)^2·P1 + 3t^2(1-t)·P2 + t^3·P3 on each axis and returns a new
     * point; t=0 gives the start, t=1 the end, and t=0.5 weights the points 1/8, 3/8, 3/8, 1/8.
     */
    @Override
    public PointF evaluate(float t, PointF pointF0, PointF pointF3) {
        PointF pointF = new PointF();

        pointF.x = pointF0.x * (1 - t) * (1 - t) * (1 - t)
                + 3 * pointF1.x * t * (1 - t) * (1 - t)
                + 3 * pointF2.x * t * t * (1 - t)
                + pointF3.x * t * t * t;


        pointF.y = pointF0.y * (1 - t) * (1 - t) * (1 - t)
                + 3 * pointF1.y * t * (1 - t) * (1 - t)
                + 3 * pointF2.y * t * t * (1 - t)
                + pointF3.y * t * t * t;


        return pointF;
    }
}
