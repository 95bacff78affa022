package com.pelvelor.birds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvelor.birds.R$id;
import com.pelvelor.birds.R$layout;

/**
 * Holds the views of the activity_web layout, found once at bind time so callers skip repeated
 * lookups.
 */
public final class ActivityWebBinding implements ViewBinding {
    public final ConstraintLayout barLayout;
    public final ImageView backIcon;
    public final ConstraintLayout root;
    public final TextView titleText;
    public final WebView webView;

    public ActivityWebBinding(ConstraintLayout root2, ConstraintLayout barLayout2, ImageView backIcon2, TextView titleText2, WebView webView2) {
        this.root = root2;
        this.barLayout = barLayout2;
        this.backIcon = backIcon2;
        this.titleText = titleText2;
        this.webView = webView2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates without a parent, so layout params from a container are not applied.
     */
    public static ActivityWebBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * Inflates with attach false and adds the view itself when asked. parent must be non-null if
     * attachToParent is true.
     */
    public static ActivityWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root2 = inflater.inflate(R$layout.activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * Checks each required child in turn; id always holds the last one looked up, so the exception
     * names the first missing view.
     */
    public static ActivityWebBinding bind(View rootView) {
        int id = R$id.clBar;
        ConstraintLayout barLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (barLayout2 != null) {
            id = R$id.ivBack;
            ImageView backIcon2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backIcon2 != null) {
                id = R$id.tvTitle;
                TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText2 != null) {
                    id = R$id.webView;
                    WebView webView2 = (WebView) ViewBindings.findChildViewById(rootView, id);
                    if (webView2 != null) {
                        // rootView must itself be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        return new ActivityWebBinding((ConstraintLayout) rootView, barLayout2, backIcon2, titleText2, webView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
