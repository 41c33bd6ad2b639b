/*
 * A fragment that draws balloon animations and milestone messages for the balloon presenter.
 * Creating its layout starts the presenter and hides the tips, and destroying it releases the
 * balloon widget and stops the presenter. Animation ids become bursts of balloons spread over time
 * through messages on a main-looper handler. Counts of 100 or more show a styled message that the
 * same handler hides three seconds later.
 */
package com.zaltenex.liveclass.balloon;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.util.DisplayUtils;
import com.zaltenex.liveclass.widget.Ballon;
import com.zaltenex.liveclass.widget.BallonView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class BalloonView extends Fragment implements BalloonContract.View {
    private BalloonContract.Presenter presenter;
    private BallonView balloonView;
    private TextView countTipsView;
    private AbsoluteSizeSpan smallSizeSpan;
    private AbsoluteSizeSpan largeSizeSpan;
    private StyleSpan boldSpan;
    /**
     * Created with the fragment and shared by the animation timing and the tip hiding.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    public void setPresenter(BalloonContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lc_fragment_balloon, container, false);
        countTipsView = view.findViewById(R.id.balloon_count_tips_view);
        balloonView = view.findViewById(R.id.ballonview);
        // setPresenter must have run before this; the presenter's constructor does that.
        presenter.start();
        // The tips start hidden until a milestone count arrives.
        hideCountTips();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (balloonView != null) {
            balloonView.release();
        }
        // Stopping removes the suite listener, so no further counts or animations are forwarded
        // here.
        presenter.stop();
    }

    // Message 3 hides the count tips; 21 to 24 throw 1 to 4 balloons.
    private static class MyHandler extends Handler {
        private WeakReference<BalloonView> viewRef;

        public MyHandler(BalloonView view) {
            // Uses the main looper, so delayed throws and hides run on the UI thread.
            super(Looper.getMainLooper());
            // Weak, so queued messages do not keep the fragment reachable; once it is collected
            // they do nothing.
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BalloonView view = viewRef.get();
            if (view != null) {
                if (msg.what == 3) {
                    view.hideCountTips();
                } else if (msg.what == 21) {
                    view.throwBalloons(1);
                } else if (msg.what == 22) {
                    view.throwBalloons(2);
                } else if (msg.what == 23) {
                    view.throwBalloons(3);
                } else if (msg.what == 24) {
                    view.throwBalloons(4);
                }
            }
        }
    }

    @Override
    public void playAnimation(int id) {
        // Ids without a case, such as 0 or 6, do nothing.
        switch (id) {
            case 1: {
                throwBalloons(1);
                break;
            }
            // Throws 2 balloons now, then 2 at each of 500, 1000, 1500 and 2000 ms: 10 in all.
            case 2: {
                throwBalloons(2);
                for(int i=1;i<5;i++) {
                    handler.sendEmptyMessageDelayed(22, i*500);
                }
                break;
            }
            // Throws 3 now, 4 at 500 ms, 2 at 1000 and at 1500 ms, and 1 at 2000 ms: 12 in all.
            case 4: {
                throwBalloons(3);
                handler.sendEmptyMessageDelayed(24, 500);
                for(int i=2;i<4;i++) {
                    handler.sendEmptyMessageDelayed(22, i*500);
                }
                handler.sendEmptyMessageDelayed(21, 2000);
                break;
            }
            // Throws 4 balloons every 500 ms from 0 to 2500 ms, all through the handler: 24 in
            // all.
            case 5: {
                for(int i=0;i<6;i++) {
                    handler.sendEmptyMessageDelayed(24, i*500);
                }
                break;
            }
            // Throws 3 at 0 and 500 ms, 2 at 1000 and 1500 ms, and 1 at 2000 ms: 11 in all.
            case 3: {
                for(int i=0;i<2;i++) {
                    handler.sendEmptyMessageDelayed(23, i*500);
                }
                for(int i=2;i<4;i++) {
                    handler.sendEmptyMessageDelayed(22, i*500);
                }
                handler.sendEmptyMessageDelayed(21, 2000);
                break;
            }
        }
    }

    @Override
    public void showBalloonCount(int count) {
        // Rounds down to the milestone reached, e.g. 2500 shows 1000; below 100 nothing is shown.
        if (count>=10000) {
            showCountMessage("10000");
        } else if (count>=1000) {
            showCountMessage("1000");
        } else if (count>=100) {
            showCountMessage("100");
        }
    }

    private void showCountMessage(String count) {
        // The three spans are built on first use and reused for every message.
        if (smallSizeSpan == null) {
            smallSizeSpan = new AbsoluteSizeSpan(DisplayUtils.dip2px(getActivity(), 16));
            boldSpan = new StyleSpan(Typeface.BOLD);
            largeSizeSpan = new AbsoluteSizeSpan(DisplayUtils.dip2px(getActivity(), 20));
        }
        Spannable spannable = new SpannableString("恭喜，本节课气球数达到 "+count);
        // The prefix gets 16dp text, and the count after it gets 20dp bold text; both ranges are
        // bounded by the prefix length.
        spannable.setSpan(smallSizeSpan, 0, "恭喜，本节课气球数达到 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(largeSizeSpan, "恭喜，本节课气球数达到 ".length(), "恭喜，本节课气球数达到 ".length()+count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(boldSpan, "恭喜，本节课气球数达到 ".length(), "恭喜，本节课气球数达到 ".length()+count.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        countTipsView.setText(spannable);
        countTipsView.setVisibility(View.VISIBLE);
        // Hidden again after 3000 ms.
        handler.sendEmptyMessageDelayed(3, 3000);
    }

    private void hideCountTips() {
        countTipsView.setVisibility(View.GONE);
    }

    private void throwBalloons(int count) {
        // Each balloon gets an id from 0 to 7, vx in [-10, 10), vy in [0, 20) and rotate from 8 to
        // 10. It starts at the widget's bottom centre, which is 0,0 if the widget has no size yet.
        Random random = new Random();
        for(int i=0;i<count;i++) {
            int id = random.nextInt(8);
            float vx = random.nextFloat()*20-10;
            float vy = random.nextFloat()*20;
            // Integer division happens before the float conversion, e.g. width 1081 gives x = 540.
            float x = balloonView.getWidth()/2;
            float y = balloonView.getHeight();
            int rotate = 10 - random.nextInt(3);
            Ballon ballon = new Ballon(id, x, y, vx, vy, 0, rotate);
            balloonView.addBallon(ballon);
        }
    }
}
