package com.tortavia.wysy99.countdownview;

/** A countdown timer that the home page names in a field and never uses. */
public class MyCountDownTimer {
}
