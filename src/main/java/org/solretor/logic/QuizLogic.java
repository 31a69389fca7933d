/*
 * Wraps Parse queries and Parse Cloud function calls for quiz levels, level categories, user
 * activities, questions and quiz results. Each public method starts background work and reports
 * the result through a listener whose interface has one success method and one error method. The
 * composite methods chain lookups one after another: category, then level or levels, then
 * questions or activities. Each stage notifies its own listener as it finishes, and a failed stage
 * ends the chain, so later listeners hear nothing. saveQuizResult starts two things at once:
 * storing the quiz, followed by a server-side score recalculation, and an unlock-activity check.
 * getUnlockedLevels needs a logged-in current user.
 */
package org.solretor.logic;

import android.support.annotation.NonNull;

import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.RefreshCallback;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.solretor.model.Activity;
import org.solretor.model.Level;
import org.solretor.model.LevelCategory;
import org.solretor.model.Question;
import org.solretor.model.Quiz;

import timber.log.Timber;

/**
 * Holds no fields of its own apart from the holder's single instance, so the methods share no
 * mutable state and may be called in any order.
 */
public class QuizLogic {

    //Listener Interfaces

    public static interface QuizLevelsListener
    {
        /**
         * In retrieveLevels, each query calls exactly one of these two methods. In
         * retrieveLevelsAndActivitiesForCategoryId, the same listener also reports the level stage
         * of the chain.
         */
        void levelsObtained(List<Level> levels);
        void levelsError(ParseException ex);
    }

    public static interface QuizLevelListener
    {
        void levelObtained(Level level);
        void levelError(ParseException ex);
    }

    public static interface QuizLevelCategoriesListener
    {
        /**
         * unlockedLevels is the raw, untyped list returned by the unlockedLevelCountForUser cloud
         * function, passed on unchanged.
         */
        void levelCategoriesObtained(List<LevelCategory> levelCategories, ArrayList unlockedLevels);
        void levelCategoriesError(ParseException ex);
    }

    public static interface QuizLevelCategoryListener
    {
        void levelCategoryObtained(LevelCategory levelCategory);
        void levelCategoryError(ParseException ex);
    }

    public static interface QuizActivitiesListener
    {
        void activitiesObtained(List<Activity> activities);
        void activitiesError(ParseException ex);
    }

    public static interface QuizQuestionsListener
    {
        void questionsObtained(List<Question> questions);
        void questionsError(ParseException ex);
    }

    public static interface QuizSaveResultListener
    {
        /**
         * One saveQuizResult call can fire quizError from the save path and quizSaved or quizError
         * from the activity path, so implementations must cope with both arriving, in either
         * order.
         */
        void quizSaved();
        void quizError(ParseException ex);
    }

    //Instance related code

    private QuizLogic (){}

    /**
     * The JVM initializes the holder class only on the first call to getInstance, and class
     * initialization runs once and is thread-safe. This gives a lazy singleton without locking.
     */
    public static class QuizLogicHolder { private static final QuizLogic INSTANCE = new QuizLogic(); }

    public static QuizLogic getInstance(){
        return QuizLogicHolder.INSTANCE;
    }

    //Actual Methods

    public void retrieveLevels(@NonNull final QuizLevelsListener listener)
    {
        // No constraints are set, so every Level is returned, subject to the query's default
        // result limit.
        ParseQuery<Level> query = ParseQuery.getQuery(Level.class);
        query.findInBackground(new FindCallback<Level>() {
            @Override
            public void done(List<Level> levelList, ParseException ex) {
                // A null exception means success. Any failure goes to the error method instead, so
                // the listener never receives a list together with an error.
                if (ex == null) {
                    listener.levelsObtained(levelList);
                } else {
                    listener.levelsError(ex);
                }
            }
        });
    }

    public void retrieveLevelCategories(@NonNull final QuizLevelCategoriesListener listener)
    {
        ParseQuery<LevelCategory> query = ParseQuery.getQuery(LevelCategory.class);
        query.findInBackground(new FindCallback<LevelCategory>() {
             @Override
             public void done(final List<LevelCategory> levelCategories, ParseException ex) {
                 if (ex == null) {
                     // The categories are held in the closure until the unlocked-level call
                     // returns, so the listener receives both lists at once. If either step fails,
                     // levelCategoriesError fires and the categories already fetched are
                     // discarded.
                     getUnlockedLevels(new GetUnlockedLevelsListener() {
                         @Override
                         public void unlockedLevelsReceived(ArrayList levels) {
                             listener.levelCategoriesObtained(levelCategories, levels);
                         }

                         @Override
                         public void unlockedLevelsError(ParseException ex) {
                             listener.levelCategoriesError(ex);
                         }
                     });
                 } else {
                     listener.levelCategoriesError(ex);
                 }
             }
        });
    }

    public void retrieveLevelCategory(@NonNull String levelCategoryId, @NonNull final QuizLevelCategoryListener listener)
    {
        ParseQuery<LevelCategory> query = ParseQuery.getQuery(LevelCategory.class);
        // getInBackground fetches by objectId. An unknown id arrives as a non-null ParseException,
        // so it reaches levelCategoryError rather than a null category.
        query.getInBackground(levelCategoryId,new GetCallback<LevelCategory>() {
            @Override
            public void done(LevelCategory levelCategory, ParseException ex) {
                if (ex == null) {
                    listener.levelCategoryObtained(levelCategory);
                } else {
                    listener.levelCategoryError(ex);
                }
            }
        });
    }

    public void retrieveActivities(@NonNull final ParseUser user, @NonNull final LevelCategory levelCategory, @NonNull final QuizActivitiesListener listener)
    {
        ParseQuery<Activity> query = ParseQuery.getQuery(Activity.class);
        // Equality on pointer fields matches activities that point to this exact user and
        // category. Both filters apply together.
        query.whereEqualTo("user",user);
        query.whereEqualTo("levelCategory",levelCategory);
        query.findInBackground(new FindCallback<Activity>() {
            @Override
            public void done(List<Activity> activityList, ParseException ex) {
                if (ex == null) {
                    listener.activitiesObtained(activityList);
                } else {
                    listener.activitiesError(ex);
                }
            }
        });
    }

    /**
     * The stages run in sequence: the category by id, then all levels (not filtered by category),
     * then the user's activities in that category. Each listener is notified when its stage ends.
     * If the category fetch fails, only categoryListener hears about it. If the level query fails,
     * activitiesListener is never called.
     */
    public void retrieveLevelsAndActivitiesForCategoryId(@NonNull final String levelCategoryId, @NonNull final ParseUser user, @NonNull final QuizLevelCategoryListener categoryListener, @NonNull final QuizLevelsListener levelsListener, @NonNull final QuizActivitiesListener activitiesListener)
    {
        ParseQuery<LevelCategory> query = ParseQuery.getQuery(LevelCategory.class);

        query.getInBackground(levelCategoryId, new GetCallback<LevelCategory>() {
            @Override
            public void done(final LevelCategory levelCategory, ParseException ex) {
                if (ex == null) {
                    categoryListener.levelCategoryObtained(levelCategory);

                    retrieveLevels(new QuizLevelsListener() {
                        @Override
                        public void levelsObtained(List<Level> levels) {
                            levelsListener.levelsObtained(levels);

                            // The activity query needs the fetched LevelCategory object, not just
                            // its id, which is why it runs inside this callback. Its result or
                            // error goes directly to activitiesListener.
                            retrieveActivities(user, levelCategory, activitiesListener);
                        }

                        @Override
                        public void levelsError(ParseException ex) {
                            levelsListener.levelsError(ex);
                        }
                    });

                } else {
                    categoryListener.levelCategoryError(ex);
                }
            }
        });
    }

    /**
     * Three chained stages: fetch the category, fetch the level, then call a cloud function. Each
     * listener is told in that order, and an error at any stage stops the later ones.
     */
    public void retrieveQuestionsForLevelAndLevelCategory(@NonNull final String levelId, @NonNull final String levelCategoryId, @NonNull final QuizLevelCategoryListener categoryListener, @NonNull final QuizLevelListener levelListener, @NonNull final QuizQuestionsListener questionListener)
    {

        ParseQuery<LevelCategory> categoryQuery = ParseQuery.getQuery(LevelCategory.class);

        categoryQuery.getInBackground(levelCategoryId, new GetCallback<LevelCategory>() {
            @Override
            public void done(final LevelCategory levelCategory, final ParseException ex) {
                if (ex == null) {
                    categoryListener.levelCategoryObtained(levelCategory);

                    ParseQuery<Level> levelQuery = ParseQuery.getQuery(Level.class);
                    levelQuery.getInBackground(levelId, new GetCallback<Level>() {
                        @Override
                        public void done(Level level, ParseException ex) {
                            if (ex == null) {
                                levelListener.levelObtained(level);

                                // The cloud function receives the two ids as strings. The fetched
                                // objects are used only to notify the listeners, but both must
                                // exist before the function runs.
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("categoryObjectId", levelCategoryId);
                                params.put("levelObjectId", levelId);
                                // The FunctionCallback type parameter declares the expected result
                                // as a list of Question objects. That list goes straight to
                                // questionListener.
                                ParseCloud.callFunctionInBackground("questionsFromCurrentAndAdjacentLevels", params, new FunctionCallback<List<Question>>() {
                                    @Override
                                    public void done(List<Question> questionList, ParseException ex) {
                                        if (ex == null) {
                                            questionListener.questionsObtained(questionList);
                                        } else {
                                            questionListener.questionsError(ex);
                                        }
                                    }
                                });
                            } else {
                                levelListener.levelError(ex);
                            }
                        }
                    });
                } else {
                    categoryListener.levelCategoryError(ex);
                }
            }
        });
    }

    public void retrieveQuestionsForBeginnerQuiz(@NonNull final QuizQuestionsListener questionListener)
    {
        ParseQuery<Question> questionQuery = ParseQuery.getQuery(Question.class);
        // Comparing a field to null matches questions whose levelCategory is unset, so this
        // returns only questions that belong to no category.
        questionQuery.whereEqualTo("levelCategory", null);
        questionQuery.findInBackground(new FindCallback<Question>() {
            @Override
            public void done(List<Question> questionList, ParseException ex) {
                if (ex == null) {
                    questionListener.questionsObtained(questionList);
                } else {
                    questionListener.questionsError(ex);
                }
            }
        });
    }

    /**
     * Starts two background jobs without waiting on each other: storing the Quiz (then recalculating
     * the total score) and the activity check. The listener outcome follows only the activity
     * path, except that a failed Quiz save is reported too. A failed score update is never reported,
     * and quizSaved can fire before either finishes.
     */
    public void saveQuizResult(int score, @NonNull final Level level, @NonNull final LevelCategory levelCategory, @NonNull final ParseUser user, @NonNull final QuizSaveResultListener listener) {
        // A new Quiz is created on every call, so each finished quiz is stored as its own record,
        // even when the same level is replayed.
        Quiz quiz = new Quiz();
        quiz.setLevel(level);
        quiz.setLevelCategory(levelCategory);
        quiz.setUser(user);
        quiz.setScore(score);
        // The save and the activity check below run at the same time. Neither waits for the other,
        // so their callbacks can arrive in any order.
        quiz.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException ex) {
                if (ex != null) {
                    listener.quizError(ex);
                }
                // The total is recomputed once the Quiz is stored, so that it counts this quiz.
                calculateAndRefreshTotalScore(user);
            }
        });

        // An Activity for this user, category and level marks the level as unlocked. It is created
        // only when none exists yet.
        retrieveActivities(user, levelCategory, new QuizActivitiesListener() {
            @Override
            public void activitiesObtained(List<Activity> activities) {
                boolean exists = false;

                for(Activity activity : activities)
                {
                    // Levels are compared by objectId because the activity's level pointer can be
                    // a different object instance from the level passed in. A reference comparison
                    // would miss the match.
                    if(activity.getLevel().getObjectId().equals(level.getObjectId()))
                    {
                        exists = true;
                        // Replaying a level that is already unlocked ends here. For example, on a
                        // second pass over level 3 the existing activity is found and success is
                        // reported at once, with no new activity and no expertise recalculation.
                        listener.quizSaved();
                        break;
                    }
                }

                if(!exists)
                {
                    //make the activity
                    Activity activity = new Activity();
                    activity.setLevel(level);
                    activity.setLevelCategory(levelCategory);
                    activity.setUser(user);
                    activity.setType("UnlockedLevel");
                    // The expertise recalculation starts only after this save succeeds, so the
                    // server sees the new unlock activity when it recomputes.
                    activity.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException ex) {
                            if (ex == null) {
                                HashMap<String, String> paramsExpertise = new HashMap<>();
                                paramsExpertise.put("objectId", user.getObjectId());
                                // The cloud function is keyed by the user's objectId and its
                                // result is ignored. Only success or failure decides which
                                // listener method fires.
                                ParseCloud.callFunctionInBackground("calculateExpertiseForUser", paramsExpertise, new FunctionCallback<Object>() {
                                    @Override
                                    public void done(Object result, ParseException ex) {
                                        if (ex == null) {
                                            listener.quizSaved();
                                        } else {
                                            Timber.d("Error running calculateExpertiseForUser... ", ex);
                                            listener.quizError(ex);
                                        }
                                    }
                                });
                            } else {
                                Timber.d("Error while creating the activity. We do not REALLY want to be here.");
                                listener.quizError(ex);
                            }

                        }
                    });
                }
            }

            @Override
            public void activitiesError(ParseException ex) {
                listener.quizError(ex);
            }
        });


    }

    /**
     * Runs without reporting back: failures of the cloud function or of the refresh only go
     * unlogged, and no listener is told. The user must already have an objectId for the parameter.
     */
    private void calculateAndRefreshTotalScore(@NonNull final ParseUser user) {
        //Update the user score
        HashMap<String, String> paramsCalculateScore = new HashMap<>();
        paramsCalculateScore.put("objectId", user.getObjectId());
        ParseCloud.callFunctionInBackground("calculateAndSaveTotalScoreForUser", paramsCalculateScore,
                new FunctionCallback<String>() {
                    public void done(String result, ParseException e) {
                        if (e == null) {
                            Timber.d("Result: ", result);
                            // The refresh runs only after the server has written the new total.
                            // This reloads the local user object so that it shows the recomputed
                            // score.
                            user.refreshInBackground(new RefreshCallback() {
                                @Override
                                public void done(ParseObject parseObject, ParseException e) {
                                    if (e == null)
                                        Timber.d("User refreshed");
                                }
                            });
                        }
                    }
                });
    }

    public interface GetUnlockedLevelsListener
    {
        void unlockedLevelsReceived(ArrayList levels);
        void unlockedLevelsError(ParseException ex);
    }

    /**
     * Reads the current logged-in user rather than taking one as a parameter, so a user must be
     * signed in before this is called. retrieveLevelCategories relies on this as well.
     */
    public void getUnlockedLevels(final GetUnlockedLevelsListener listener)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userObjectId", ParseUser.getCurrentUser().getObjectId());
        ParseCloud.callFunctionInBackground("unlockedLevelCountForUser", params, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList result, ParseException ex) {
                if (ex == null) {
                    //success
                    listener.unlockedLevelsReceived(result);
                }else{
                    listener.unlockedLevelsError(ex);
                }
            }
        });
    }
}
