/*
 * Action bar title that shows either a line of text or a formatted points count, never both at
 * once. Every constructor inflates R.layout.actionbar_title into this layout and binds the two
 * TextViews, so setText and setPoints work on any instance. Each call swaps which of the two views
 * is visible.
 */
package org.solretor.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.phrase.Phrase;

import org.solretor.R;
import org.solretor.helpers.FontHelper;

public class ActionBarTitleView extends LinearLayout {

    @InjectView(R.id.trivia_text) TextView triviaText;
    @InjectView(R.id.xp_points) TextView xpPointsText;

    public ActionBarTitleView(Context context) {
        super(context);
        initView();
    }

    public ActionBarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ActionBarTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.actionbar_title, this);
        // Must run after inflate, because the fields are looked up among the inflated children and
        // stay null before this call.
        ButterKnife.inject(this,this);
        triviaText.setTypeface(FontHelper.getFont(getContext(),"Montserrat-Regular"));
    }

    public void setText(@NonNull CharSequence text){
        triviaText.setVisibility(View.VISIBLE);
        xpPointsText.setVisibility(View.GONE);
        triviaText.setText(text);
    }

    public void setPoints(int points){
        triviaText.setVisibility(View.GONE);
        xpPointsText.setVisibility(View.VISIBLE);
        // Phrase fills the {points} key of menu_xp_points; with a pattern such as "{points} XP"
        // and 120 points the title reads "120 XP".
        xpPointsText.setText(Phrase.from(getContext(),R.string.menu_xp_points).put("points",points).format());
    }
}
