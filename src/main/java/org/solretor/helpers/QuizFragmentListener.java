package org.solretor.helpers;

/**
 * An interface for use by the QuizFragment objects to report quiz progress.
 */
public interface QuizFragmentListener {
    public void onCorrectAnswer(int index);
    public void onWrongAnswer(int index);
    public void onRetry();
    public void onContinue();
    public boolean shouldShowContinueButton();
}
