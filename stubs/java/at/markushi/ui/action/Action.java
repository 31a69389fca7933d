/*
 * Stand-in for the unserved at.markushi.ui ActionView library: an icon made of straight lines,
 * given as x1, y1, x2, y2 groups in a unit square (0 to 1), which ActionView draws.
 */
package at.markushi.ui.action;

public abstract class Action {

    private final float[] lineData;

    protected Action(float[] lineData) {
        this.lineData = lineData;
    }

    public float[] getLineData() {
        return lineData;
    }
}
