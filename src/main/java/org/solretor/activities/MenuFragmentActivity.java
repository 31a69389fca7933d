/*
 * Hosts a screen where an overlaid list picks which of five fragments fills R.id.container, with a
 * custom view as the action bar title. onCreate binds views, restores the selected index, builds
 * the entries and list adapter, then loads that entry's fragment. Clicking an entry swaps the
 * fragment, logs an analytics event and hides the list, while the hamburger action view toggles
 * the list. currentEntry is the shared selection: it decides the title in refreshTitle and
 * survives recreation through the saved-instance bundle.
 */
package org.solretor.activities;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import at.markushi.ui.ActionView;
import at.markushi.ui.action.CloseAction;
import at.markushi.ui.action.DrawerAction;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.common.collect.Lists;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;
import io.nlopez.toolkit.models.MenuFragmentEntry;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.solretor.App;
import org.solretor.R;
import org.solretor.fragments.AboutFragment;
import org.solretor.fragments.LeaderboardFragment;
import org.solretor.fragments.LearnFragment;
import org.solretor.fragments.LevelSelectionFragment;
import org.solretor.fragments.ProfileFragment;
import org.solretor.helpers.MenuFragmentListener;
import org.solretor.logic.UserLogic;
import org.solretor.views.ActionBarTitleView;
import org.solretor.views.MenuEntryView;

public class MenuFragmentActivity extends BaseActivity implements
        MenuFragmentListener,
        ViewEventListener<MenuFragmentEntry> {

    //region Constants
    public static final String STATE_CURRENT_ENTRY = "current_entry";
    //endregion

    //region State
    private List<MenuFragmentEntry> menuEntries;
    /**
     * Index into menuEntries of the shown fragment; 0 is the trivia entry, whose title shows the
     * user's score instead of text.
     */
    private int currentEntry = 0;
    /**
     * Null until ButterKnife.inject runs in onCreate, so nothing may touch the list before then.
     */
    @InjectView(R.id.menu)
    ListView menuList;
    /**
     * Replaced each time the options menu is prepared and null before the first preparation, which
     * is why the navigation methods check it.
     */
    private ActionView actionView;

    // View references
    private ActionBarTitleView titleView;
    //endregion


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_fragment);
        // Must run before createMenuEntries, which adds a header and adapter to menuList.
        ButterKnife.inject(this);

        // Load up saved state
        if (savedInstanceState != null) {
            // Restored before loadFragment so a recreated activity reopens the same entry; 0
            // (trivia) is the fallback.
            currentEntry = savedInstanceState.getInt(STATE_CURRENT_ENTRY, 0);
        }
        // Init properties
        initActionBar();
        // Must precede loadFragment, which indexes menuEntries.
        createMenuEntries();
        // Load up fragment
        loadFragment(currentEntry);
    }

    /**
     * Sets up the action bar with a transparent background and a custom title view
     */
    private void initActionBar() {
        titleView = new ActionBarTitleView(this);
        // We don't use the icon, we'll use a custom layout
        ActionBar bar = getActionBar();
        if (bar != null) {
            // The transparent background and icon leave only the custom title view visible in the
            // bar.
            bar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            bar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            bar.setDisplayUseLogoEnabled(false);
            bar.setDisplayShowCustomEnabled(true);
            bar.setDisplayShowTitleEnabled(false);
            bar.setHomeButtonEnabled(false);
            bar.setDisplayHomeAsUpEnabled(false);
            bar.setCustomView(titleView);
        }
    }

    /**
     * Creates the entries of the menu. Each menu entry is tied to a fragment class that will be instanced and shown on click
     */
    private void createMenuEntries() {
        // The add order fixes each entry's index: 0 trivia, 1 profile, 2 leaderboard, 3 about, 4
        // learn, matching refreshTitle and the event names in onViewEvent.
        menuEntries = Lists.newArrayList();
        menuEntries.add(new MenuFragmentEntry(R.string.menu_trivia, R.drawable.ic_launcher, LevelSelectionFragment.class));
        menuEntries.add(new MenuFragmentEntry(R.string.menu_profile, R.drawable.ic_launcher, ProfileFragment.class));
        menuEntries.add(new MenuFragmentEntry(R.string.menu_leaderboard, R.drawable.ic_launcher, LeaderboardFragment.class));
        menuEntries.add(new MenuFragmentEntry(R.string.menu_about, R.drawable.ic_launcher, AboutFragment.class));
        menuEntries.add(new MenuFragmentEntry(R.string.menu_learn, R.drawable.ic_launcher, LearnFragment.class));
        // Add padding for the actionbar and don't allow clicking
        if (menuList.getHeaderViewsCount() == 0) {
            View headerView = View.inflate(this, R.layout.view_actionbar_padding, null);
            // The header occupies the first list row, so a row's position is one more than its
            // entry's index in menuEntries.
            menuList.addHeaderView(headerView, null, false);
        }
        SmartAdapter.items(menuEntries)
                .map(MenuFragmentEntry.class, MenuEntryView.class)
                .listener(this)
                .into(menuList);
    }

    @Override
    public void onViewEvent(int actionId, MenuFragmentEntry menuFragmentEntry, int pos, View view) {
        if (actionId == MenuEntryView.MENU_FRAGMENT_CLICKED) {
            // The clicked entry's index is found with indexOf on menuEntries, which relies on the
            // entry being an element of that list.
            loadFragment(menuEntries.indexOf(menuFragmentEntry));

            JSONObject properties = new JSONObject();

            try {
                // Each index maps to a "menu_item" value sent with the same "Open Menu" event; a
                // JSONException from put only prints a stack trace, and the fragment is already
                // loaded by then.
                switch (menuEntries.indexOf(menuFragmentEntry)) {
                    case 0:
                        properties.put("menu_item", "trivia");
                        App.registerEventToMixpanel("Open Menu", properties);
                        break;
                    case 1:
                        properties.put("menu_item", "profile");
                        App.registerEventToMixpanel("Open Menu", properties);
                        break;
                    case 2:
                        properties.put("menu_item", "leaderboard");
                        App.registerEventToMixpanel("Open Menu", properties);
                        break;
                    case 3:
                        properties.put("menu_item", "about");
                        App.registerEventToMixpanel("Open Menu", properties);
                        break;
                    case 4:
                        properties.put("menu_item", "learn");
                        App.registerEventToMixpanel("Open Menu", properties);
                        break;
                    case 5:
                        properties.put("menu_item", "settings");
                        App.registerEventToMixpanel("Open Menu", properties);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Closes the overlay after a choice; loadFragment's hideNavigation has already reset
            // the action icon.
            menuList.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The parameter shadows the field, and the field is updated only when a new fragment is
     * created.
     */
    private void loadFragment(int currentEntry) {
        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container);
        MenuFragmentEntry entry = menuEntries.get(currentEntry);
        @SuppressWarnings("unchecked")
        Class<Fragment> selectedClass = (Class<Fragment>) entry.getFragmentClass();
        // When the container already holds a fragment of the selected class (for example one the
        // fragment manager restored after rotation), it is kept rather than recreated; the title
        // is then refreshed by onResume instead.
        if (currentFragment == null || currentFragment.getClass() != selectedClass) {
            try {
                // newInstance needs a public no-argument constructor; if it fails, the exception
                // is only printed and the old fragment stays.
                currentFragment = selectedClass.newInstance();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.container, currentFragment);
                ft.commit();
                this.currentEntry = currentEntry;
                // Refresh the title of the activity
                refreshTitle();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the fragment changed, so picking the current entry still closes the
        // menu.
        hideNavigation();
    }


    private void refreshTitle() {
        boolean isTrivia = (currentEntry == 0);
        MenuFragmentEntry entry = menuEntries.get(currentEntry);
        // For trivia the title view shows the user's total score; every other entry shows its
        // string resource as text.
        if (isTrivia) {
            setActionBarXp(UserLogic.getInstance().currentUser().getTotalScore());
        } else {
            setActionBarTitle(getString(entry.getTitle()));
        }
    }


    @Override
    protected void onSaveInstanceState(@NotNull Bundle outState) {
        // Written before calling super, so the index is in the bundle that onCreate later reads.
        outState.putInt(STATE_CURRENT_ENTRY, currentEntry);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setActionBarTitle(CharSequence title) {
        // These setters can be called before initActionBar, so they do nothing while titleView is
        // null.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setActionBarXp(int points) {
        if (titleView != null) {
            titleView.setPoints(points);
        }
    }

    @Override
    public void setActionBarTitleVisible(boolean value) {
        if (titleView != null) {
            titleView.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps repeated preparation from adding duplicate items.
        menu.clear();
        MenuItem actionViewItem;
        getMenuInflater().inflate(R.menu.menu_menu_fragment, menu);
        actionViewItem = menu.findItem(R.id.navigation);
        View view = View.inflate(this, R.layout.actionbar_hamburger, null);
        actionView = (ActionView) view.findViewById(R.id.action);
        // A freshly inflated action view always starts as the drawer icon with state 0.
        actionView.setAction(new DrawerAction(), 0);
        actionView.setOnClickListener(navigationClickListener);
        actionViewItem.setActionView(view);

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the score in the trivia title current when returning to the activity.
        refreshTitle();
    }


    private boolean isShowingNavigation() {
        // INVISIBLE, not GONE, is used to hide the list, so visibility alone tells whether the
        // menu is open.
        return menuList.getVisibility() == View.VISIBLE;
    }

    private void showNavigation() {
        menuList.setVisibility(View.VISIBLE);
        if (actionView != null) {
            // The close icon goes with an open list, and the drawer icon with a closed one.
            actionView.setAction(new CloseAction(), 1);
        }
    }

    private void hideNavigation() {
        menuList.setVisibility(View.INVISIBLE);
        if (actionView != null) {
            actionView.setAction(new DrawerAction(), 0);
        }
    }

    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only closing the menu is logged, as "Open Menu" with menu_item "close"; opening it
            // logs nothing.
            if (isShowingNavigation()) {

                JSONObject properties = null;
                try {
                    properties = new JSONObject()
                            .put("menu_item", "close");

                    App.registerEventToMixpanel("Open Menu", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                hideNavigation();
            } else {
                showNavigation();
            }
        }
    };

}
