/*
 * Shows a small untitled message dialog that the user cannot cancel and that closes itself about
 * 1.6 seconds after show. show stores the message, uses it as the fragment tag, and starts a
 * daemon Timer. The Timer's ticks go through a Handler, which counts down and finally dismisses
 * the dialog. onDismiss stops the timer and calls the optional finish listener.
 */
package com.torrora.android.sdk.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.torrora.android.sdk.utils.SdkKeys;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自己进行count down，结束后自动关闭
 */
public class CountdownDialogFragment extends DialogFragment {

    float density;

    // count down
    int countdown = 2;
    Timer timer;

    public interface OnFinishListener {
        void onFinish();
    }

    private OnFinishListener finishListener = null;

    public static CountdownDialogFragment newInstance() {
        return new CountdownDialogFragment();
    }

    public void setFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the fragment gets its message back from its tag, which show set.
        if (message == null) message = getTag();
        setStyle(STYLE_NO_TITLE, this.getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        // Size is given in dp and converted to pixels, so a density of 2.0 gives a 400 by 120
        // pixel window.
        int w = (int) (200 * density);
        int h = (int) (60 * density);
        View view = getActivity().getLayoutInflater().inflate(SdkKeys.LayoutResources.countdownDialog, null);
        TextView countTv = view.findViewById(SdkKeys.IdResources.countdownText);
        // Messages of 15 or more characters are cut to the first 15 plus "...".
        countTv.setText(message.length() >= 15 ? (message.substring(0, 15) + "...") : message);

        final WindowManager.LayoutParams attrs = new WindowManager.LayoutParams();
        attrs.width = w;
        attrs.height = h;
        attrs.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
        attrs.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // The content is set on the dialog itself, so onCreateView hands no view back to the
        // fragment.
        getDialog().setContentView(view, attrs);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(SdkKeys.ColorResources.countdownDialogBackground));
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key events are consumed, so the user cannot cancel the dialog and only the
                // countdown closes it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return null;
    }

    @Override
    public void show(FragmentManager manager, String message) {
        this.message = message;
        super.show(manager, message);

        // Resetting the count and replacing any running timer makes a repeated show restart the
        // full delay.
        countdown = 2;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // The first tick comes after 1000 ms and then one every 200 ms, all on the timer's
        // background thread.
        timer.scheduleAtFixedRate(timerTask, 1000, 200);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The timer is cancelled first so no more ticks arrive. The listener runs on every
        // dismiss, including ones the countdown did not cause.
        if (finishListener == null) return;
        finishListener.onFinish();
    }

    /**
     * Built without a looper argument, so it runs on the thread that creates the fragment.
     * Starting from a countdown of 2, the ticks at 1000, 1200 and 1400 ms take it to 1, 0 and -1,
     * and the tick at 1600 ms dismisses the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (countdown == -1) {
                // The host may be in the background by now, with its state already saved.
                dismissAllowingStateLoss();
            } else {
                countdown--;
            }
        }
    };

}
