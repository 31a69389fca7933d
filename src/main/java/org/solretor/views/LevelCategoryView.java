/*
 * Adapter item for a LevelCategory with two faces: a normal category showing its image, name and
 * unlocked-levels count, or the "warmUp" entry offering beginner and expert choices.
 * onViewInflated binds the views once, and bind picks the face by name and wires the clicks. A tap
 * on a category image goes to the adapter as LEVEL_CATEGORY_CLICKED. A warm-up choice instead
 * calls the category's own listener and fades this view out.
 */
package org.solretor.views;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.nlopez.smartadapters.views.BindableLinearLayout;

import me.grantland.widget.AutofitTextView;

import org.solretor.R;
import org.solretor.helpers.FontHelper;
import org.solretor.helpers.ResourceHelper;
import org.solretor.model.LevelCategory;

public class LevelCategoryView extends BindableLinearLayout<LevelCategory> {
    /**
     * Action code handed to notifyItemAction when a category image is tapped.
     */
    public static final int LEVEL_CATEGORY_CLICKED = 1;

    @InjectView(R.id.wine_image) ImageView wineImage;
    @InjectView(R.id.name_text) AutofitTextView nameText;
    @InjectView(R.id.levels_unlocked) TextView levelsUnlocked;
    @InjectView(R.id.level_category_layout) LinearLayout levelCategoryLayout;
    @InjectView(R.id.warm_up_layout) LinearLayout warmUpLayout;
    @InjectView(R.id.expert) LinearLayout expertLayout;
    @InjectView(R.id.beginner) LinearLayout beginnerLayout;
    private int circleDiameter = 0;

    public LevelCategoryView(Context context) {
        super(context);
    }

    @Override
    public int getOrientation() {
        return VERTICAL;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_level_category;
    }

    @Override
    public void onViewInflated() {
        ButterKnife.inject(this);
        nameText.setTypeface(FontHelper.getFont(getContext(),"AmaticSC-Bold"));
        circleDiameter = getResources().getDimensionPixelSize(R.dimen.level_category_circle_diameter);
    }

    @Override
    public void bind(final LevelCategory levelCategory) {
        nameText.setText(levelCategory.getName());
        // The name is compared exactly, so only a category named "warmUp" shows the warm-up
        // choices; getName must not return null here.
        if(!levelCategory.getName().equals("warmUp")){
            levelCategoryLayout.setVisibility(View.VISIBLE);
            warmUpLayout.setVisibility(View.GONE);
            final int drawableResourceId = ResourceHelper.identifierForCategory(getContext(), levelCategory);
            wineImage.setImageResource(drawableResourceId);
            // Clears any listener on the whole item so only the image responds; taps elsewhere on
            // the item do nothing.
            this.setOnClickListener(null);
            wineImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyItemAction(LEVEL_CATEGORY_CLICKED);
                }
            });

            // Fills the levels_unlocked format string with the unlocked count as the first
            // argument and the constant 10 as the second.
            levelsUnlocked.setText(getResources().getString(R.string.levels_unlocked, levelCategory.unlockedLevels, 10));

        }
        else{
            // INVISIBLE, unlike GONE, keeps the category layout's space in the measurement while
            // the warm-up choices are shown.
            levelCategoryLayout.setVisibility(View.INVISIBLE);
            warmUpLayout.setVisibility(View.VISIBLE);
            beginnerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Beginner passes true and expert passes false as isFirstOptionSelected.
                    selectedWarmUpOption( levelCategory.listener, true);
                }
            });
            expertLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedWarmUpOption(levelCategory.listener,false);
                }
            });
        }
    }

    /**
     * Notifies the listener with this view's current height and whether beginner (true) or expert
     * (false) was chosen, then fades the whole view from opaque to transparent over 1000 ms. The
     * listener must be non-null.
     */
    public void selectedWarmUpOption (LevelCategory.SelectWarmUpQuizListener listener,  boolean isFirstOptionSelected) {
        listener.warmUpQuizOptionSelected(getHeight(), isFirstOptionSelected);
        AlphaAnimation animation = new AlphaAnimation(1,0);
        animation.setDuration(1000);
        startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade's alpha is not kept after the animation ends, so hiding warmUpLayout
                // here is what stops the choices from showing again.
                warmUpLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
}
