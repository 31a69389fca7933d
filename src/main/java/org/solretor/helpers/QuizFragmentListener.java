package org.solretor.helpers;

/**
 * An interface for use by the QuizFragment objects to report quiz progress.
 */
public interface QuizFragmentListener {
    public void onCorrectAnswer(int scoreAwarded);
    /**
     * The penalty is passed as given; how it changes the score is up to implementers.
     */
    public void onWrongAnswer(int scorePenalty);
    public void onRetry();
    public void onContinue();
    public boolean shouldShowContinueButton();
}
