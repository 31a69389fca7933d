/*
 * Shows one level in a list: its name, formatted number, completion mark and a start button, with
 * text and colours chosen by the level's status. onViewInflated injects the child views and sets
 * the name font, and bind depends on those fields, so injection has to happen before any bind.
 * bind picks one of three mark methods by status, and each sets the button text, the mark's
 * visibility and the colour of all three text views.
 */
package org.solretor.views;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.squareup.phrase.Phrase;

import io.nlopez.smartadapters.views.BindableLinearLayout;

import java.util.List;

import org.solretor.R;
import org.solretor.helpers.FontHelper;
import org.solretor.model.Level;
import org.solretor.model.LevelStatus;

public class LevelView extends BindableLinearLayout<LevelStatus> {

    /**
     * Action code passed to notifyItemAction when the start button is clicked.
     */
    public static final int LEVEL_CLICKED = 1;

    @InjectView(R.id.completed_mark)
    ImageView completedMark;

    @InjectView(R.id.level_number)
    TextView levelNumberText;

    @InjectView(R.id.name_text)
    TextView nameText;

    @InjectView(R.id.level_title)
    TextView levelTitle;

    @InjectView(R.id.start_button)
    Button startButton;

    /**
     * Holds the title, number and name views together so changeTextViewsColor can recolour them in
     * one call.
     */
    @InjectViews({R.id.level_title, R.id.level_number, R.id.name_text})
    List<TextView> textViews;

    public LevelView(Context context) {
        super(context);
    }

    @Override
    public int getOrientation() {
        return VERTICAL;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_level;
    }

    @Override
    public void onViewInflated() {
        ButterKnife.inject(this);
        nameText.setTypeface(FontHelper.getFont(getContext(), "AmaticSC-Bold"));
    }

    @Override
    public void bind(LevelStatus entry) {
        Level level = entry.getLevel();
        nameText.setText(level.getName());
        // Phrase fills the {level} placeholder in R.string.level_number with the level number; for
        // level 3 and a pattern like "Level {level}" the text becomes "Level 3".
        levelNumberText.setText(Phrase.from(this, R.string.level_number)
                .put("level", level.getNumber()).format());
        // A status matching no case leaves button text, mark and colours as earlier calls left
        // them; a null status throws NullPointerException in the enum switch.
        switch (entry.getStatus()) {
            case AVAILABLE:
                markAsAvailable();
                break;
            case NOT_AVAILABLE:
                markAsNotAvailable();
                break;
            case COMPLETE:
                markAsCompleted();
                break;
        }
    }

    @OnClick(R.id.start_button)
    public void startClicked() {
        notifyItemAction(LEVEL_CLICKED);
    }

    private void markAsAvailable() {
        startButton.setText(R.string.level_start);
        completedMark.setVisibility(GONE);
        int color = getResources().getColor(R.color.level_card_unlocked_color);
        changeTextViewsColor(color);
    }

    /**
     * Only the text and colour differ from an available level; the button is not disabled here, so
     * clicks still reach startClicked.
     */
    private void markAsNotAvailable() {
        startButton.setText(R.string.level_locked);
        completedMark.setVisibility(GONE);
        int color = getResources().getColor(R.color.level_card_locked_color);
        changeTextViewsColor(color);
    }

    /**
     * A completed level can be played again, so its button reads start, as an available level's.
     */
    private void markAsCompleted() {
        startButton.setText(R.string.level_start);
        completedMark.setVisibility(VISIBLE);
        int color = getResources().getColor(R.color.level_card_unlocked_color);
        changeTextViewsColor(color);
    }

    /**
     * color is final so the anonymous Action can capture it; ButterKnife.apply calls apply once
     * for each view in textViews with its index.
     */
    private void changeTextViewsColor(final int color) {
        ButterKnife.apply(textViews, new ButterKnife.Action<TextView>() {
            @Override
            public void apply(TextView view, int index) {
                view.setTextColor(color);
            }
        });
    }
}
