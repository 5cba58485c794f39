/*
 * A dialog that shows a five-star bar in whole steps. The first rating change closes it and hands
 * the star count to the feedback listener.
 */
package com.ixtafen.magicdoodle.view.rating;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.ixtafen.magicdoodle.R;
import com.ixtafen.magicdoodle.adapter.FeedbackClickListener;

public class RateDialog extends Dialog implements RatingBar.OnRatingBarChangeListener {
    private FeedbackClickListener feedbackListener;

    public RateDialog(Context context) {
        super(context);
        setTitle(R.string.rate_title);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // Step 1 keeps ratings whole, so the int cast in onRatingChanged loses nothing.
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(this);
        setContentView(ratingBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setFeedbackListener(FeedbackClickListener listener) {
        feedbackListener = listener;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The dialog closes before the listener starts its intent, and the listener must be set
        // before the user taps.
        dismiss();
        // Example: a rating of 3.0 becomes 3 and leads to the mail intent.
        feedbackListener.onRate((int) rating);
    }
}
