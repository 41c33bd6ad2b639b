/*
 * Mutable state of one balloon drawn by BallonView. It holds the index of its bitmap, its position
 * and velocity, an animation phase, and a size factor in tenths, so 10 draws the bitmap at its own
 * size.
 */
package com.zaltenex.liveclass.widget;

public class Ballon {

    private int type; // 气球类型
    private float x, y, vx, vy; // 位置坐标与速度
    private int phase; // 气球各个位移状态
    private int scale; // 气球放大的倍数

    /**
     * Nothing is checked here. type must index BallonView's eight bitmaps, phase 0 to 9 starts the
     * grow-in, and -1 marks the balloon for removal. vy has no setter, so the vertical speed stays
     * fixed.
     */
    public Ballon(int type, float x, float y, float vx, float vy, int phase, int scale) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.phase = phase;
        this.scale = scale;
    }

    public int getScale() {
        return scale;
    }

    public int getType() {
        return type;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getVx() {
        return vx;
    }

    public float getVy() {
        return vy;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setVx(float vx) {
        this.vx = vx;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }
}
