package com.duowan.mobile.model.channel;

import java.util.concurrent.atomic.AtomicBoolean;

public class Analyzer {

  AtomicBoolean mPaused = new AtomicBoolean(false);
  long mStartPause;
  long mPauseElapse;
  long mActiveElapse;
  long mStartActive;

  public Analyzer reset() {
    mStartPause = 0;
    mStartActive = 0;
    mActiveElapse = 0;
    mPauseElapse = 0;
    return this;
  }

  public Analyzer start() {
    mPaused.set(false);

    long now = System.currentTimeMillis();
    // Adds the span since the last pause; after reset the pause start is 0, so nothing is
    // added until pause has run.
    if (mStartPause != 0) {
      mPauseElapse += now - mStartPause;
    }
    mStartActive = now;
    return this;
  }

  public Analyzer pause() {
    mPaused.set(true);

    long now = System.currentTimeMillis();
    // Adds the span since the last start; calling pause twice counts the same active stretch again
    // from the old start time.
    mActiveElapse += now - mStartActive;
    mStartPause = now;
    return this;
  }

  public Analyzer stop() {
    long now = System.currentTimeMillis();
    // Closes whichever interval is open, so stop must follow start or pause, not another stop.
    if (mPaused.get()) {
      mPauseElapse += (now - mStartPause);
    } else {
      mActiveElapse += (now - mStartActive);
    }
    return this;
  }

  public int activeTime() {
    // Truncates to whole seconds; 2999 ms reads as 2.
    return (int)(mActiveElapse / 1000);
  }

  public int pausedTime() {
    return (int)(mPauseElapse / 1000);
  }

  public int freeModeTime() {
    // TODO calc the time of channel free mode

    return 0;
  }

  public int micQTime() {
    // TODO calc the time of microphone waiting queue

    return 0;
  }

  public int chairmanModeTime() {
    // TODO calc the time of chairman mode

    return 0;
  }
}
