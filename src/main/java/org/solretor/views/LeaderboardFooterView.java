/*
 * Footer with two buttons that reports which one was tapped to a single listener by passing the
 * button's view id. Construction inflates view_leaderboard_footer and binds the buttons, and the
 * click methods are wired through ButterKnife. Taps made before setLeaderboardFooterListener is
 * called, or after the listener is set to null, are ignored.
 */
package org.solretor.views;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import org.solretor.R;
import org.solretor.helpers.FontHelper;

public class LeaderboardFooterView extends LinearLayout {

    /**
     * Null until setLeaderboardFooterListener is called; a later call replaces the earlier
     * listener.
     */
    private LeaderboardFooterListener listener;

    @InjectView(R.id.invite_button) Button inviteButton;
    @InjectView(R.id.swe_button) Button sweButton;

    public LeaderboardFooterView(Context context) {
        super(context);
        initView();
    }

    public LeaderboardFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LeaderboardFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.view_leaderboard_footer, this);
        // Both button fields are null until this runs, so the typeface calls must stay after it.
        ButterKnife.inject(this, this);
        inviteButton.setTypeface(FontHelper.getFont(getContext(),"Montserrat-Regular"));
        sweButton.setTypeface(FontHelper.getFont(getContext(),"Montserrat-Regular"));
    }

    public void setLeaderboardFooterListener(LeaderboardFooterListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.invite_button)
    public void inviteClicked() {
        if (listener != null) {
            // The listener tells the buttons apart by comparing this id with R.id.invite_button or
            // R.id.swe_button.
            listener.onButtonClicked(R.id.invite_button);
        }
    }

    @OnClick(R.id.swe_button)
    public void sweClicked() {
        if (listener != null) {
            listener.onButtonClicked(R.id.swe_button);
        }
    }

    /**
     * Callers implement this to learn which footer button was tapped.
     */
    public interface LeaderboardFooterListener {
        void onButtonClicked(@IdRes int viewId);
    }
}
