/*
 * Shows the list of level categories and a button that resumes the stored next quiz. loadData
 * fetches the categories with their unlocked-level milestones and then fetches the levels, both
 * through QuizLogic. Once both have arrived, fillWithData copies each category's unlocked count,
 * binds the list through a SmartAdapter and calls updateNextQuiz. That method colours and reveals
 * the button only when the stored NextQuiz matches a loaded category and level. Taps on a category
 * open LevelSelectionActivity, and the warm-up callback drops the first category and may start the
 * beginner quiz.
 */
package org.solretor.fragments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.devspark.appmsg.AppMsg;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.parse.ParseException;
import com.squareup.phrase.Phrase;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.solretor.App;
import org.solretor.R;
import org.solretor.activities.BeginnerQuizActivity;
import org.solretor.activities.LevelSelectionActivity;
import org.solretor.activities.QuizActivity;
import org.solretor.helpers.ExpertiseHelper;
import org.solretor.helpers.FontHelper;
import org.solretor.helpers.MenuFragmentListener;
import org.solretor.helpers.Prefs;
import org.solretor.helpers.SoundEffects;
import org.solretor.logic.QuizLogic;
import org.solretor.model.Level;
import org.solretor.model.LevelCategory;
import org.solretor.model.NextQuiz;
import org.solretor.views.LevelCategoryView;

import timber.log.Timber;

/**
 * Acts as the row-event listener for the adapter and as the warm-up choice listener set on every
 * category.
 */
public class LevelSelectionFragment extends BaseFragment implements ViewEventListener<LevelCategory>, LevelCategory.SelectWarmUpQuizListener {

    @InjectView(R.id.category_list) ListView categoryList;
    @InjectView(R.id.next_quiz_button) Button nextQuizButton;

    /**
     * Assigned in onAttach, before onCreateView runs, so initView can use it straight away.
     */
    private MenuFragmentListener menuFragmentListener;

    private MultiAdapter adapter;
    /**
     * Stays null until fillWithData runs, and updateNextQuiz hides the button while it or levels
     * is null.
     */
    private List<LevelCategory> categories;
    private List<Level> levels;
    /**
     * Each item is a HashMap from a category objectId to an Integer unlocked count; both loops
     * below read it that way.
     */
    private ArrayList unlockedLevels;

    /**
     * Views must be injected before initView and loadData touch them, and a fresh load starts
     * every time the view is created.
     */
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_level_category_selection, container, false);
        ButterKnife.inject(this, view);
        initView();
        loadData();
        return view;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // MenuFragmentListener.
        menuFragmentListener = (MenuFragmentListener) activity;
    }

    private void initView() {
        menuFragmentListener.setActionBarTitleVisible(true);

        // Adds the action-bar padding header only when the list has none yet, and passes false so
        // the header cannot be selected.
        if (categoryList.getHeaderViewsCount() == 0) {
            final View emptyView = View.inflate(getActivity(), R.layout.view_actionbar_padding, null);
            categoryList.addHeaderView(emptyView, null, false);
        }

        nextQuizButton.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Regular"));

        // On first creation categories and levels are still null, so this call hides the button.
        updateNextQuiz();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateNextQuiz();

        // adapter is first assigned in fillWithData, once both loads have succeeded, so this
        // refresh is skipped until then.
        if (adapter != null) {
            refreshUnlockedLevels();
        }
    }

    /**
     * For each category, takes the count from the first milestone map that holds its objectId. For
     * example, with milestones [{A:3},{A:5},{B:1}], A gets 3 and B gets 1. A category found in no
     * map keeps its previous count.
     */
    private void refreshUnlockedLevels() {
        QuizLogic.getInstance().getUnlockedLevels(new QuizLogic.GetUnlockedLevelsListener() {

            @Override
            public void unlockedLevelsReceived(final ArrayList data) {
                unlockedLevels = data;
                for (LevelCategory category : categories) {
                    for (Object item : unlockedLevels) {
                        HashMap milestone = (HashMap) item;
                        if (milestone.get(category.getObjectId()) != null) {
                            category.unlockedLevels = (Integer) milestone.get(category.getObjectId());
                            break ;
                        }
                    }
                }
                // Redraws the rows so the new counts show.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void unlockedLevelsError(final ParseException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Chains the two requests: levels are fetched only after the categories succeed, and a failure
     * in either one shows the service error.
     */
    public void loadData() {
        QuizLogic.getInstance().retrieveLevelCategories(new QuizLogic.QuizLevelCategoriesListener() {

            @Override
            public void levelCategoriesObtained(final List<LevelCategory> levelCategories, final ArrayList data) {
                unlockedLevels = data;

                QuizLogic.getInstance().retrieveLevels(new QuizLogic.QuizLevelsListener() {

                    @Override
                    public void levelsObtained(final List<Level> levels) {
                        // The callback can arrive after the fragment is detached, when getActivity
                        // would return null.
                        if (LevelSelectionFragment.this.isAdded()) {
                            // Category colours are processed before the rows are bound, so the
                            // views can use them.
                            ExpertiseHelper.processColorsFromCategories(getActivity(), levelCategories);
                            fillWithData(levelCategories, levels);
                        }
                    }

                    @Override
                    public void levelsError(final ParseException e) {
                        showError();
                    }
                });

            }

            @Override
            public void levelCategoriesError(final ParseException e) {
                showError();
            }
        });
    }

    /**
     * Needs an attached activity to build the message, so a failure after detaching is not shown.
     */
    private void showError() {
        if (isAdded()) {
            final AppMsg appMsg = AppMsg.makeText(getActivity(), R.string.error_service, AppMsg.STYLE_ALERT);
            appMsg.show();
        }

    }

    /**
     * Stores the choice so that later loads drop the first category in fillWithData. It scrolls
     * for 1000 ms, removes that same first entry after the same delay, and then jumps back to the
     * top.
     */
    @Override
    public void warmUpQuizOptionSelected(final int scrollerOffset, final boolean isFirstOptionSelected) {
        final SharedPreferences prefs = getActivity().getSharedPreferences("warmUpQuiz", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the delayed removal runs.
        prefs.edit().putBoolean("hasSelectedChoice", true).commit();

        categoryList.smoothScrollBy(scrollerOffset, 1000);

        Handler h = new Handler();
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                // categories is the list passed to SmartAdapter.items in fillWithData; removing
                // from it here and then notifying updates the rows.
                categories.remove(0);
                adapter.notifyDataSetChanged();
                categoryList.setSelectionFromTop(0, 0);
            }
        }, 1000);

        // The beginner quiz starts at once and does not wait for the delayed removal.
        if (isFirstOptionSelected) {
            startBeginnerQuiz();
        }
    }

    public void startBeginnerQuiz() {
        Intent quizIntent = new Intent(getActivity(), BeginnerQuizActivity.class);
        startActivity(quizIntent);
    }

    /**
     * newCategories becomes the categories field itself, so the removal and the listener
     * assignment below act on the same list that is handed to the adapter.
     */
    private void fillWithData(final List<LevelCategory> newCategories, final List<Level> levels) {
        this.categories = newCategories;

        for (LevelCategory category : categories) {
            category.listener = this;
            for (Object item : unlockedLevels) {
                HashMap milestone = (HashMap) item;
                if (milestone.get(category.getObjectId()) != null) {
                    category.unlockedLevels = (Integer) milestone.get(category.getObjectId());
                    break ;
                }
            }
        }

        this.levels = levels;

        // Once the warm-up choice has been made, the first category is dropped before binding,
        // matching the removal in warmUpQuizOptionSelected.
        if (getActivity().getSharedPreferences("warmUpQuiz", Context.MODE_PRIVATE).getBoolean("hasSelectedChoice", false)) {
            categories.remove(0);
        }

        // Assigning the adapter is what lets onResume refresh the unlocked levels from now on.
        adapter = SmartAdapter.items(newCategories)
                .map(LevelCategory.class, LevelCategoryView.class)
                .listener(this)
                .into(categoryList);
        Timber.d("CATEGORIES DOWNLOADED");

        // Now that categories and levels are set, the button can be shown if the stored quiz
        // matches.
        updateNextQuiz();
    }

    /**
     * Reads the NextQuiz from Prefs and finds the first category and the first level whose
     * objectId equals its ids. It then builds a pressed and a normal background in the category's
     * expertise colour and fills in the button text.
     */
    private void updateNextQuiz() {
        final NextQuiz nextQuiz = Prefs.from(this).nextQuiz();
        if (nextQuiz == null || categories == null || levels == null) {
            nextQuizButton.setVisibility(View.GONE);
            return;
        }

        // Iterables.filter is lazy, so each iterator() call below rescans the list from its start.
        Iterable<LevelCategory> matchingCategories = Iterables.filter(categories, new Predicate<LevelCategory>() {

            @Override
            public boolean apply(@Nullable final LevelCategory category) {
                return category != null
                        && category.getObjectId() != null
                        && nextQuiz.getLevelCategoryId().equals(category.getObjectId());
            }
        });

        Iterable<Level> matchingLevels = Iterables.filter(levels, new Predicate<Level>() {

            @Override
            public boolean apply(@Nullable final Level level) {
                return level != null
                        && level.getObjectId() != null
                        && nextQuiz.getLevelId().equals(level.getObjectId());
            }
        });

        // If either id has no match, the method returns without touching visibility, so the button
        // keeps whatever state it had.
        if (matchingCategories.iterator() == null || !matchingCategories.iterator().hasNext()
                || matchingLevels.iterator() == null || !matchingLevels.iterator().hasNext()) {
            return;
        }

        nextQuizButton.setVisibility(View.VISIBLE);

        ViewCompat.setElevation(nextQuizButton, getResources().getDimension(R.dimen.button_elevation));

        // A fresh iterator here yields the first match again, the same element that the check
        // above found.
        LevelCategory category = matchingCategories.iterator().next();
        Level level = matchingLevels.iterator().next();
        int color = ExpertiseHelper.colorForExpertise(getActivity(), category.getName());
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales the HSV value to darken the pressed colour. For example, a value of 1.0 becomes
        // 0.8 while hue and saturation stay the same.
        hsv[2] *= 0.8f;

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(getResources().getDimension(R.dimen.button_corner_radius));
        GradientDrawable shapeDrawableTap = new GradientDrawable();
        shapeDrawableTap.setColor(Color.HSVToColor(hsv));
        shapeDrawableTap.setCornerRadius(getResources().getDimension(R.dimen.button_corner_radius));
        StateListDrawable selectionDrawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches, so the pressed state must come
        // before the wildcard, which matches everything.
        selectionDrawable.addState(new int[]{android.R.attr.state_pressed}, shapeDrawableTap);
        selectionDrawable.addState(StateSet.WILD_CARD, shape);
        // setBackground exists only from API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            nextQuizButton.setBackground(selectionDrawable);
        } else {
            nextQuizButton.setBackgroundDrawable(selectionDrawable);
        }

        int quizStringId = R.string.quiz_start_playing;
        // The label switches to the continue text once the first quiz question has been answered.
        if (Prefs.from(this).eventConsumed(Prefs.ConsumableEvent.FIRST_QUIZ_QUESTION_ANSWERED)) {
            quizStringId = R.string.quiz_continue_playing;
        }

        // Phrase fills the category and level keys in the chosen string with the matched names.
        nextQuizButton.setText(Phrase.from(this, quizStringId)
                .put("category", category.getName())
                .put("level", level.getName())
                .format());
    }

    /**
     * Only LEVEL_CATEGORY_CLICKED is handled; it plays a sound, tracks the tap and opens the
     * category's levels.
     */
    @Override
    public void onViewEvent(final int actionId, final LevelCategory levelCategory, final int position, final View view) {
        if (actionId == LevelCategoryView.LEVEL_CATEGORY_CLICKED) {
            SoundEffects.with(getActivity()).play(SoundEffects.Effects.OPEN_CATEGORY);

            final Intent levelSelectionIntent = createLevelSelectionIntent(levelCategory);

            // A JSONException only stops the tracking event; navigation still goes ahead.
            try {
                JSONObject props = new JSONObject();
                props.put("category", levelCategory.getName());
                App.mixpanel.track("Press a category", props);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                final int diameter = getResources().getDimensionPixelSize(R.dimen.level_category_circle_diameter);
                // Centres a circle-sized square in the tapped row. For example, a 1080x300 row
                // with a diameter of 200 gives an x offset of 440 and a y offset of 50.
                final int xOffset = view.getWidth() / 2 - diameter / 2;
                final int yOffset = view.getHeight() / 2 - diameter / 2;
                Bundle bundle = ActivityOptions.makeScaleUpAnimation(view, xOffset, yOffset, diameter, diameter).toBundle();

                startActivity(levelSelectionIntent, bundle);
            } else {
                startActivity(levelSelectionIntent);
            }
        }
    }

    /**
     * Packs the category's id, name, explanation, background colour and info into the extras that
     * LevelSelectionActivity is started with.
     */
    @NotNull
    private Intent createLevelSelectionIntent(final LevelCategory levelCategory) {
        final Intent levelSelectionIntent = new Intent(getActivity(), LevelSelectionActivity.class);
        levelSelectionIntent.putExtra("level_category", levelCategory.getObjectId());
        levelSelectionIntent.putExtra("name", levelCategory.getName());
        levelSelectionIntent.putExtra("explanation", levelCategory.getExplanation());
        levelSelectionIntent.putExtra("background_color", levelCategory.getBackgroundColor());
        levelSelectionIntent.putExtra("info", levelCategory.getInfo());
        return levelSelectionIntent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Reads the NextQuiz again at tap time instead of relying on the button's state, and does
     * nothing if none is stored.
     */
    @OnClick(R.id.next_quiz_button)
    void nextQuizClicked() {
        final NextQuiz nextQuiz = Prefs.from(this).nextQuiz();
        if (nextQuiz != null) {
            App.mixpanel.track("Tap on continue X quiz");
            final Intent intent = new Intent(getActivity(), QuizActivity.class);
            intent.putExtra("level_category", nextQuiz.getLevelCategoryId());
            intent.putExtra("level", nextQuiz.getLevelId());
            startActivity(intent);
        }
    }
}
