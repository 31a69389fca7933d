/*
 * Stand-in for the unserved at.markushi.ui ActionView library: the drawer icon, three horizontal
 * lines.
 */
package at.markushi.ui.action;

public class DrawerAction extends Action {

    public DrawerAction() {
        super(new float[]{
                0.15f, 0.25f, 0.85f, 0.25f,
                0.15f, 0.5f, 0.85f, 0.5f,
                0.15f, 0.75f, 0.85f, 0.75f});
    }
}
