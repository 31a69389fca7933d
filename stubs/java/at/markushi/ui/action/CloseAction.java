/*
 * Stand-in for the unserved at.markushi.ui ActionView library: the close icon, an X.
 */
package at.markushi.ui.action;

public class CloseAction extends Action {

    public CloseAction() {
        super(new float[]{
                0.2f, 0.2f, 0.8f, 0.8f,
                0.8f, 0.2f, 0.2f, 0.8f});
    }
}
