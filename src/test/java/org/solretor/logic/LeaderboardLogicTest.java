package org.solretor.logic;

import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solretor.TestWait;
import org.solretor.model.User;

import bolts.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardLogicTest {

  /** A new user with that score (an anonymous sign-in over an anonymous user keeps the user). */
  private static User userWithScore(int score) {
    Task<Void> out = ParseUser.logOutInBackground();
    TestWait.until(out::isCompleted);
    User user = (User) TestWait.signInAnonymously();
    user.put("totalScore", score);
    Task<Void> saved = user.saveInBackground();
    TestWait.until(saved::isCompleted);
    return user;
  }

  @Test
  public void meBoardIsFiveAboveClosestFirstThenYouThenFiveBelow() {
    // Below zero and apart from other runs, so no one else's score falls in between.
    int base = -1000 * (1 + new Random().nextInt(1000000));
    // Another user has the same score: listed once, above.
    for (int offset = -6; offset <= 6; offset++) {
      userWithScore(base + offset);
    }
    User me = userWithScore(base);
    List<List<User>> result = new ArrayList<>();
    LeaderboardLogic.getInstance().retrieveMeLeaderboard(me, new LeaderboardLogic.LeaderboardListener() {
      @Override public void leaderboardSuccessful(List<User> users) {
        result.add(users);
      }

      @Override public void leaderboardError(ParseException exception) {
        throw new AssertionError(exception);
      }
    });
    assertTrue(TestWait.until(() -> !result.isEmpty()));
    List<Integer> offsets = new ArrayList<>();
    for (User user : result.get(0)) {
      offsets.add(user.getTotalScore() - base);
    }
    assertEquals(Arrays.asList(0, 1, 2, 3, 4, 0, -1, -2, -3, -4, -5), offsets);
    assertSame(me, result.get(0).get(5));
  }
}
