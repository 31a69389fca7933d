/*
 * Builds the quiz pager's pages in a fixed order: one multiple-choice page per question, then a
 * page that is either an open question or the level-completed result, then a three-wrong-answers
 * page, then the completed result. The host reports answers through the addTo methods and
 * setCurrentPoints. Those recorded lists and points decide what the open-question and result pages
 * show when the pager builds them. The open-question fragment is kept so callers can check for it
 * and start its animation.
 */
package org.solretor.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.parse.ParseFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.solretor.fragments.BeginnerQuizPassedFragment;
import org.solretor.fragments.OpenQuestionFragment;
import org.solretor.fragments.QuestionFragment;
import org.solretor.fragments.QuizPassedFragment;
import org.solretor.fragments.ThreeWrongsFragment;
import org.solretor.model.Level;
import org.solretor.model.LevelCategory;
import org.solretor.model.Question;

public class QuizPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The order of this list fixes pages 0 to size-1, and the open-question page takes its index
     * from it.
     */
    private List<Question> questionList;
    private Level level;
    private LevelCategory levelCategory;
    private Random random = new Random();
    /**
     * Holds only questions flagged as allowed to be open; the open-question page picks one of
     * these at random.
     */
    private List<Question> correctOpenQuestions;
    private List<Question> incorrectQuestions;
    private List<Question> correctQuestions;
    /**
     * Read when a result page is built, so it must be set before the pager reaches that page.
     */
    private int currentPoints = 0;

    /**
     * Set only when the open-question slot actually gets an open question; otherwise it stays
     * null.
     */
    private OpenQuestionFragment openQuestionFragment;

    //region Constructor & Overrides
    public QuizPagerAdapter(FragmentManager fm, LevelCategory levelCategory, Level level, List<Question> questionList) {
        super(fm);
        this.questionList = questionList;
        this.level = level;
        this.levelCategory = levelCategory;
        correctOpenQuestions = new ArrayList<>();
        incorrectQuestions = new ArrayList<>();
        correctQuestions = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position < questionList.size()) {
            Question question = questionList.get(position);
            // Places the correct answer at a random slot from 0 to 3 and passes that slot to the
            // fragment for checking, so a rebuilt page may have a different layout.
            int correctPosition = random.nextInt(4);
            fragment = QuestionFragment.newInstance(position, question.getQuestion(),
                    question.getShuffledResponsesWithAnswerAt(correctPosition), correctPosition);
        } else if (position == questionList.size()) {
            Question question = getRandomCorrectQuestion();
            if (question != null) {
                // The index passed is the question's position in questionList, not this pager
                // position.
                openQuestionFragment = OpenQuestionFragment.newInstance(questionList.indexOf(question),
                        question.getQuestion(), question.getCorrectAnswer());
                fragment = openQuestionFragment;
            } else {
                // No correct open-capable answer has been recorded yet, so this slot becomes the
                // result page.
                fragment = setLevelCompleted();
            }
        } else if (position == questionList.size() + 1) {
            fragment = ThreeWrongsFragment.newInstance();
        } else {
            fragment = setLevelCompleted();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // With 10 questions, positions 0 to 9 are questions, 10 is the open question or result, 11
        // is the three-wrongs page and 12 is the result.
        return questionList.size() + 3;
    }
    //endregion

    public int getCurrentPoints() {
        return currentPoints;
    }

    public void setCurrentPoints(int currentPoints) {
        this.currentPoints = currentPoints;
    }

    public void addToCorrectOpenQuestions(Question question) {
        if (question.getCanBeOpen()) {
            correctOpenQuestions.add(question);
        }
    }

    public void addToIncorrectQuestions(Question question) {
        incorrectQuestions.add(question);
    }

    public void addToCorrectQuestions(Question question) {
        correctQuestions.add(question);
    }

    public Question getRandomCorrectQuestion() {
        // Returns null when the list is empty, which makes getItem show the result page instead of
        // an open question.
        return correctOpenQuestions.size() > 0 ? correctOpenQuestions.get(new Random().nextInt(correctOpenQuestions.size())) : null;
    }

    /**
     * Uses the category icon's URL when there is one, else a fixed fallback image. A level whose
     * name is null gets the beginner result page, any other the regular passed page, and both get
     * the current points.
     */
    public Fragment setLevelCompleted() {
        ParseFile iconFile = levelCategory.getIcon();
        String imageUrl = "https://lh4.ggpht.com/Tj4lSuJL3hJGWZNK34cIhFpZP7bC0z64Ru1Zvpa_lYqAP20n2juwZxO7Viw_VoTInw=w300-rw";
        if (iconFile != null) {
            imageUrl = iconFile.getUrl();
        }
        return level.getName() == null ? BeginnerQuizPassedFragment.newInstance(currentPoints, level.getName(), levelCategory.getName(), imageUrl)
                : QuizPassedFragment.newInstance(currentPoints, level.getName(), levelCategory.getName(), imageUrl);
    }

    public boolean hasOpenQuestionPage() {
        return openQuestionFragment != null;
    }

    public void startAnimation() {
        if (openQuestionFragment != null) {
            openQuestionFragment.startAnimation();
        }
    }

    public List<Question> getCorrectQuestions() {
        return correctQuestions;
    }

    public List<Question> getIncorrectQuestions() {
        return incorrectQuestions;
    }
}
