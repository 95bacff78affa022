/*
 * Maps the web activity layout's views to typed fields: inflate builds the layout, and bind finds
 * the bar, back icon, title and web view by ID. bind either returns a binding with every view
 * present or throws, so the fields are never null after construction.
 */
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

public final class ActivityWebBinding implements ViewBinding {
    public final ConstraintLayout barLayout;
    public final ImageView backIcon;
    public final ConstraintLayout root;
    public final TextView titleText;
    public final WebView webView;

    public ActivityWebBinding(ConstraintLayout root, ConstraintLayout barLayout, ImageView backIcon, TextView titleText, WebView webView) {
        this.root = root;
        this.barLayout = barLayout;
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must place getRoot() in a
     * window or container itself.
     */
    public static ActivityWebBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and attaching happens below; with
        // attachToParent true and a null parent, addView throws.
        View root = inflater.inflate(R$layout.activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWebBinding bind(View rootView) {
        // id is reassigned before each lookup so that on failure it holds the ID that was not
        // found; for example, if ivBack is absent, the message names ivBack.
        int id = R$id.clBar;
        ConstraintLayout barLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (barLayout != null) {
            id = R$id.ivBack;
            ImageView backIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backIcon != null) {
                id = R$id.tvTitle;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = R$id.webView;
                    WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
                    if (webView != null) {
                        // The root view is cast to ConstraintLayout, so a layout with another root
                        // type fails here with ClassCastException.
                        return new ActivityWebBinding((ConstraintLayout) rootView, barLayout, backIcon, titleText, webView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
