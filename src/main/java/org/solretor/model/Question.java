/*
 * A read-only view of a Parse "Question" record: its prompt, correct answer, alternatives,
 * optional link, level and category. Free-text answering is allowed only while the global
 * App.showFreehandAnswer flag is on.
 */
package org.solretor.model;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.Collections;
import java.util.List;

import org.solretor.App;

@ParseClassName("Question")
public class Question extends ParseObject {

  public String getQuestion() {
    return getString("question");
  }

  public String getCorrectAnswer() {
    return getString("correctAnswer");
  }

  public boolean getCanBeOpen() {
    if (App.showFreehandAnswer.get()) {
      return getBoolean("canBeOpen");
    } else {
      return false;
    }
  }
  
  public List<String> getAltAnswers() {
    return getList("altAnswers");
  }

  /**
   * Shuffles a copy of the alternatives, then inserts the correct answer at position. Position
   * must lie from 0 to the alternatives' count: with three alternatives, 3 puts the answer last.
   */
  public List<String> getShuffledResponsesWithAnswerAt(int position) {
    List<String> responses = Lists.newArrayList(getAltAnswers());
    Collections.shuffle(responses);
    responses.add(position, getCorrectAnswer());
    return responses;
  }

  public String getResponse() {
    return getString("response");
  }

  public Level getLevel() {
    return (Level)getParseObject("level");
  }

  public LevelCategory getLevelCategory() {
    return (LevelCategory)getParseObject("levelCategory");
  }

  public String getLink() {
    return getString("link");
  }

  public boolean hasLink() {
    return !Strings.isNullOrEmpty(getLink());
  }

}
