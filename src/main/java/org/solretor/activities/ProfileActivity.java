/*
 * Hosts ProfileFragment for the user id passed in EXTRA_USER and gives it, through
 * MenuFragmentListener, a custom action-bar title view on which it sets text, visibility and
 * points. titleView is made before the fragment is added, so the listener calls always find it.
 */
package org.solretor.activities;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import org.solretor.fragments.ProfileFragment;
import org.solretor.helpers.MenuFragmentListener;
import org.solretor.views.ActionBarTitleView;

/**
 * Shows the profile of the user whose object id is in {@link #EXTRA_USER}. ProfileFragment drives
 * the title of this activity's own action bar.
 */
public class ProfileActivity extends BaseActivity implements MenuFragmentListener {

    public static final String EXTRA_USER = "user";

    private ActionBarTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleView is created even when there is no action bar, so the three setters below still
        // have a view to write to.
        initActionBar();
        // A recreated activity gets its fragment back from the FragmentManager.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ProfileFragment.newInstance(getIntent().getStringExtra(EXTRA_USER)))
                    .commit();
        }
    }

    private void initActionBar() {
        titleView = new ActionBarTitleView(this);
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            bar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowCustomEnabled(true);
            bar.setDisplayShowTitleEnabled(false);
            bar.setCustomView(titleView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow shown by setDisplayHomeAsUpEnabled closes this screen, and the item still
        // goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setActionBarTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setActionBarTitleVisible(boolean value) {
        // INVISIBLE rather than GONE, so the title keeps its space in the bar while hidden.
        titleView.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setActionBarXp(int points) {
        titleView.setPoints(points);
    }
}
