/*
 * Plain holder for a point, pointX and pointY as floats, plus an int type and a boolean
 * solvedFlog. The class only stores and returns these values.
 */
package com.garreria.tinyclass.bean.entity;

public class Mark {

    private float pointX;
    private float pointY;
    private int type;
    private boolean solvedFlog;

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public int getType() {
        return type;
    }

    /**
     * Uses the is-prefix form for the boolean, so bean-style tools see a property named
     * solvedFlog.
     */
    public boolean isSolvedFlog() {
        return solvedFlog;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public void setSolvedFlog(boolean solvedFlog) {
        this.solvedFlog = solvedFlog;
    }

    public void setType(int type) {
        this.type = type;
    }
}
