/*
 * Extends HomeObjectView so that homeobjectview_layout is inflated into the view itself and its
 * icon, message and title fields are filled from it. Each constructor registers the instance as a
 * listener on its own notifier. Inflation in onFinishInflate fires that notifier, which calls
 * onViewChanged to bind the fields. The build factories construct and inflate in one step, for
 * views made in code.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeObjectView_
    extends HomeObjectView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that repeated calls inflate the layout only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeObjectView_(Context context) {
        super(context);
        init_();
    }

    public HomeObjectView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view created with new is not inflated by a layout
     * inflater, so nothing else would trigger the field binding.
     */
    public static HomeObjectView build(Context context, AttributeSet attrs) {
        HomeObjectView_ instance = new HomeObjectView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.homeobjectview_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only while registering and then restores the previous
        // one, so the listener lands on this view's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static HomeObjectView build(Context context) {
        HomeObjectView_ instance = new HomeObjectView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        icon = ((ImageView) hasViews.findViewById(R.id.homeobjectview_icon));
        message = ((TextView) hasViews.findViewById(R.id.homeobjectview_message));
        title = ((TextView) hasViews.findViewById(R.id.homeobjectview_title));
    }

}
