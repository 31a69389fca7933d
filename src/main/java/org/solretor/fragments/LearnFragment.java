/*
 * A menu screen of four buttons, each of which logs an analytics event and opens a fixed web page
 * in WebDisplayActivity. onCreateView binds the views and gives every button in buttonList the
 * same typeface. Each click handler records its event and passes its address to launchWebDisplay,
 * which records the site opening and starts the activity. The host activity must implement
 * MenuFragmentListener, because onAttach casts it and initView uses it.
 */
package org.solretor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectViews;
import butterknife.OnClick;

import java.util.List;

import org.solretor.App;
import org.solretor.R;
import org.solretor.activities.WebDisplayActivity;
import org.solretor.helpers.FontHelper;
import org.solretor.helpers.MenuFragmentListener;

public class LearnFragment extends BaseFragment {

    /**
     * The ids are listed in this order, and the list holds the buttons in the same order.
     */
    @InjectViews({R.id.blog_button, R.id.swe_maps_button, R.id.study_guides_button, R.id.swe_button})
    List<Button> buttonList;

    private MenuFragmentListener menuFragmentListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn, container, false);
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        menuFragmentListener = (MenuFragmentListener) activity;
    }

    private void initView() {
        // Needs menuFragmentListener, which onAttach sets before onCreateView runs.
        menuFragmentListener.setActionBarTitleVisible(true);

        // apply calls the setter once per button with the same Typeface, so the font is loaded one
        // time for all four buttons.
        ButterKnife.apply(buttonList, new ButterKnife.Setter<Button, Typeface>() {
            @Override
            public void set(Button view, Typeface value, int index) {
                view.setTypeface(value);
            }
        }, FontHelper.getFont(getActivity(), "Montserrat-Regular"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * The handlers are public because the view injector calls them from another class.
     */
    @OnClick(R.id.blog_button)
    public void blogClicked() {
        launchWebDisplay("http://blog.guild.example/");
        App.registerEventToMixpanel("Learn - Blog", null);
    }

    @OnClick(R.id.study_guides_button)
    public void guidesClicked() {
        App.registerEventToMixpanel("Learn - Study Guides", null);
        launchWebDisplay("https://store.guild.example/Purchase_Catalog");
    }

    @OnClick(R.id.swe_maps_button)
    public void mapsClicked() {
        App.registerEventToMixpanel("Learn - Guild Maps", null);
        launchWebDisplay("http://blog.guild.example/maps/");
    }

    @OnClick(R.id.swe_button)
    public void sweClicked() {
        App.registerEventToMixpanel("Learn - Example Guild", null);
        launchWebDisplay("http://www.guild.example/");
    }

    /**
     * Does nothing when the fragment is detached; otherwise trackOpenWebsite receives the url with
     * the "learn" source before the activity starts.
     */
    private void launchWebDisplay(String url) {
        if (getActivity() != null) {

            trackOpenWebsite(url, "learn");

            Intent webIntent = WebDisplayActivity.buildIntent(getActivity(), url);
            startActivity(webIntent);
        }
    }

}
