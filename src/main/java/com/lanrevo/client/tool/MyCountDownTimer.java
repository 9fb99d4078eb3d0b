/*
 * An abstract layer over CountDownTimer. Subclasses still supply onTick and onFinish, and start()
 * begins the countdown.
 */
package com.lanrevo.client.tool;

import android.os.CountDownTimer;

/**
 * 倒计时
 */
public abstract class MyCountDownTimer extends CountDownTimer {

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
