package org.solretor.views;

import android.content.Context;
import android.widget.LinearLayout;

import org.solretor.R;

/**
 * QuizActivity's action-bar view: a quit label. The activity sets the click that closes it.
 */
public class ActionBarQuitView extends LinearLayout {

    public ActionBarQuitView(Context context) {
        super(context);
        inflate(context, R.layout.view_action_bar_quit, this);
    }
}
