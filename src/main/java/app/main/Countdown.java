/*
 * Runs a countdown for MainFragment: each tick shows the fragment's remainingSeconds in its timer
 * text, then lowers it by one. When the countdown ends, it presses the energy button once, stops
 * the timer, and shows a message that is cleared two seconds later.
 */
package app.main;

import android.os.CountDownTimer;
import android.os.Handler;

class Countdown extends CountDownTimer {
    final MainFragment fragment;

    Countdown(MainFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    private void clearTimerText() {
        this.fragment.timerText.setText("");
    }

    @Override
    public void onFinish() {
        this.fragment.pressEnergyButton();
        this.fragment.stopTimer();
        this.fragment.timerText.setText("FINISH!!");
        new Handler().postDelayed(() -> this.clearTimerText(), 2000);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The value is shown before it is decremented, so a 10-second timer first shows 00:00:10.
        this.fragment.timerText.setText(this.fragment.formatTime(this.fragment.remainingSeconds));
        --this.fragment.remainingSeconds;
    }
}
