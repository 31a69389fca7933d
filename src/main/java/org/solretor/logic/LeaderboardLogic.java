package org.solretor.logic;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.google.common.collect.Lists;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import org.solretor.model.User;

/**
 * Provide interfaces for retrieve global leaderboard, leaderboard for user Facebook friends and
 * leaderboard for user based on total score.
 */
public class LeaderboardLogic {

    private LeaderboardLogic() {
        /*private constructor*/
    }

    public static LeaderboardLogic getInstance() {
        return LeaderboardLogicHolder.INSTANCE;
    }

    /**
     * Holder idiom. INSTANCE is created when getInstance first touches this class, and the JVM
     * serializes that class initialization.
     */
    public static class LeaderboardLogicHolder {
        private static final LeaderboardLogic INSTANCE = new LeaderboardLogic();
    }

    /**
     * Interface to get leaderboard. And either display it or handle error.
     */
    public interface LeaderboardListener {

        /**
         * Handle request and received/parsed successfully data.
         *
         * @param users Successfully received list of users to be displayed.
         */
        void leaderboardSuccessful(List<User> users);

        /**
         * Handle error when problem occurs during leaderboard getting.
         *
         * @param exception Exception that is occurred during display of leaderboard.
         */
        void leaderboardError(ParseException exception);
    }

    /**
     * Method to retrieve global leaderboard that is getting based on user
     * total points that are ranked in descending order. We get first 10 results.
     *
     * @param listener Listener that handles result.
     */
    public void retrieveGlobalLeaderboard(@NonNull final LeaderboardListener listener) {

        retrieveLeaderboard(null, listener);
    }

    /**
     * A null or empty list means the global board. Either way the result is at most 10 users by
     * totalScore, highest first.
     */
    private void retrieveLeaderboard(List<String> filteredUserIds,
                                     @NonNull final LeaderboardListener listener) {
        ParseQuery<User> totalPointsQuery = ParseQuery.getQuery(User.class);
        totalPointsQuery.orderByDescending("totalScore");
        totalPointsQuery.setLimit(10); //take 10 users
        if (filteredUserIds != null && filteredUserIds.size() > 0) {
            // Ids with no matching user are simply absent from the result.
            totalPointsQuery.whereContainedIn("facebookId", filteredUserIds);
        } //if this is null, get global leaderboard
        totalPointsQuery.findInBackground(new FindCallback<User>() {
            @Override
            public void done(List<User> users, ParseException e) {
                if (e == null) {
                    listener.leaderboardSuccessful(users);
                } else {
                    listener.leaderboardError(e);
                }
            }
        });
    }

    /**
     * Retrieve Friends Leaderboard based on a user id and a Facebook session.
     *  @param currentUser The user we want to get friends for.
     * @param listener    Listener that handles result.
     */
    public void retrieveFriendsLeaderboard(@NonNull final User currentUser,
                                           @NonNull final LeaderboardListener listener) {

        //if Facebook isn't linked, we can't do anything
        //so return immediately
        if (!ParseFacebookUtils.isLinked(currentUser)) {
            // An unlinked user gets an empty list through the success callback, not an error.
            listener.leaderboardSuccessful(Lists.<User>newArrayList());
            return;
        }
        final Request friendRequest = Request.newMyFriendsRequest(ParseFacebookUtils.getSession(),
                new Request.GraphUserListCallback() {
                    @Override
                    public void onCompleted(List<GraphUser> graphUsers, Response response) {
                        //create a list of object Ids to filter the results and
                        //add current user to leaderboard
                        List<String> idsList = Lists.newArrayList();
                        // Added first so the current user is always among the filter ids, even
                        // with no friends.
                        idsList.add(currentUser.getFacebookId());
                        // When graphUsers is null, the query runs with only the current user's id.
                        if (graphUsers != null) {
                            for (GraphUser user : graphUsers) {
                                idsList.add(user.getId());
                            }
                        }

                        // The 10-user limit includes the current user, so with many friends only
                        // the top-scoring ones appear.
                        retrieveLeaderboard(idsList, listener);

                    }
                });
        friendRequest.executeAsync();
    }

    /**
     * Retrieve up to 5 users above and 5 users below current user based on the current user's
     * total scores.
     *
     * @param currentUser The current user
     * @param listener    Listener that handles result.
     */
    public void retrieveMeLeaderboard(@NonNull final User currentUser,
                                      @NonNull final LeaderboardListener listener) {

        // Read once before the thread starts, so both queries compare against the same score.
        final int totalScore = currentUser.getTotalScore();
        // Posts results back to the calling thread. That thread must have a Looper, since
        // myLooper() is null otherwise and the Handler constructor throws.
        final Handler handler = new Handler(Looper.myLooper());

        // find() blocks on the network, so both queries run on a separate thread.
        Thread retrieveLeaderboard = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Order: up to 5 higher scores, closest first, then the current user, then up
                    // to 5 lower, closest first. For example, at score 50 with others at 52, 60,
                    // 48 and 40, the result is 52, 60, you, 48, 40.
                    final List<User> result = new ArrayList<>();

                    ParseQuery<User> aboveCurrentUserQuery = ParseQuery.getQuery(User.class);
                    aboveCurrentUserQuery.orderByAscending("totalScore");
                    aboveCurrentUserQuery.setLimit(5);

                    // Excluded from both queries because the current user is added explicitly
                    // between them.
                    aboveCurrentUserQuery.whereNotEqualTo("objectId", currentUser.getObjectId());
                    // This bound is inclusive and the one below strict, so a user with exactly
                    // the same score is listed once, above the current user.
                    aboveCurrentUserQuery.whereGreaterThanOrEqualTo("totalScore", totalScore);

                    //get users above current user
                    result.addAll(aboveCurrentUserQuery.find());

                    //add current user to list
                    result.add(currentUser);

                    ParseQuery<User> belowCurrentUserQuery = ParseQuery.getQuery(User.class);
                    belowCurrentUserQuery.orderByDescending("totalScore");
                    belowCurrentUserQuery.setLimit(5);

                    belowCurrentUserQuery.whereNotEqualTo("objectId", currentUser.getObjectId());
                    belowCurrentUserQuery.whereLessThan("totalScore", totalScore);

                    //get users below current user
                    result.addAll(belowCurrentUserQuery.find());


                    // Delivered through the handler so the listener runs on the thread that called
                    // retrieveMeLeaderboard.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.leaderboardSuccessful(result);
                        }
                    });

                } catch (final ParseException ex) {
                    // Only ParseException reaches the listener; other exceptions end the thread
                    // without a callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.leaderboardError(ex);
                        }
                    });
                }
            }
        });

        retrieveLeaderboard.start();

    }


}
