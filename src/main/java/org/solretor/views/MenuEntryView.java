/*
 * Shows one menu entry as a row whose title uses a custom font, and reports MENU_FRAGMENT_CLICKED
 * when the row is tapped. onViewInflated injects nameText and sets its font, and bind uses that
 * field, so injection must come first.
 */
package org.solretor.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.nlopez.smartadapters.views.BindableLinearLayout;
import io.nlopez.toolkit.models.MenuFragmentEntry;

import org.solretor.R;
import org.solretor.helpers.FontHelper;

public class MenuEntryView extends BindableLinearLayout<MenuFragmentEntry> {

    /**
     * Same value as LevelView.LEVEL_CLICKED, so listeners tell the two apart by the view type that
     * reported the action, not by this code.
     */
    public static final int MENU_FRAGMENT_CLICKED = 1;

    @InjectView(R.id.name_text)
    TextView nameText;


    public MenuEntryView(Context context) {
        super(context);
    }

    @Override
    public int getOrientation() {
        return VERTICAL;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_menu_entry;
    }

    @Override
    public void onViewInflated() {
        ButterKnife.inject(this);
        nameText.setTypeface(FontHelper.getFont(getContext(), "Montserrat-Bold"));
    }

    @Override
    public void bind(MenuFragmentEntry menuFragmentEntry) {
        // getTitle is treated as a string resource id and resolved through the context.
        nameText.setText(getContext().getString(menuFragmentEntry.getTitle()));
        // Each bind installs a fresh listener on the whole row, replacing the one from the
        // previous bind.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(MENU_FRAGMENT_CLICKED);
            }
        });
    }
}
