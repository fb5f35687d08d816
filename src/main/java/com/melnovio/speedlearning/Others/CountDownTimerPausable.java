/*
 * Each start() wraps a fresh platform CountDownTimer that counts from millisRemaining. Its ticks
 * keep that field current, so pause() only has to cancel it and a later start() picks up from the
 * last tick.
 */
package com.melnovio.speedlearning.Others;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that can be paused and resumed from the time left. start() does nothing while
 * the timer runs, so calling it again (onCreate, then onResume) does not restart it; after
 * cancel() it stays stopped, so onFinish cannot come later.
 */
public abstract class CountDownTimerPausable {

    private final long countDownInterval;
    private long millisRemaining;
    private CountDownTimer countDownTimer;
    private boolean running = false;
    private boolean cancelled = false;

    public CountDownTimerPausable(long millisInFuture, long countDownInterval) {
        this.millisRemaining = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized final CountDownTimerPausable start() {
        if (!running && !cancelled) {
            running = true;
            countDownTimer = new CountDownTimer(millisRemaining, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Resuming counts from this value, not from the moment of pause: with a 1000
                    // ms interval, a pause 400 ms after a tick that reported 5000 resumes at 5000.
                    millisRemaining = millisUntilFinished;
                    CountDownTimerPausable.this.onTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    millisRemaining = 0;
                    running = false;
                    // Marking it cancelled turns any later start() into a no-op, so a finished
                    // timer cannot run again.
                    cancelled = true;
                    CountDownTimerPausable.this.onFinish();
                }
            }.start();
        }
        return this;
    }

    public void pause() {
        if (running) {
            countDownTimer.cancel();
            running = false;
        }
    }

    public final void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        running = false;
        cancelled = true;
    }
}
