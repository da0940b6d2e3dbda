/*
 * Builds a themed two-button message dialog from a fluent builder. Setters on Builder only record
 * text, color resource ids, listeners and an optional custom view. Nothing is inflated until
 * create(), which inflates one layout, hides each part whose text was not set, and wires each
 * button to call its listener and then dismiss. A custom view is placed in the message container,
 * and only after that is the optional ContentViewInitializer run on it.
 */
package com.evnotor.home.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.utils.ViewStyleHelper;

/**
 * 普通弹窗
 * 
 */
public class CustomDialog extends Dialog {

    /**
     * The constructors are protected, so code outside this package and its subclasses gets a
     * dialog only through Builder.create(), which uses the theme constructor.
     */
    protected CustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomDialog(Context context) {
        super(context);
    }

    /**
     * Holds the dialog settings until create(). A field left null makes create() hide the matching
     * part of the layout, and each setter returns the builder so calls can be chained.
     */
    public static class Builder {
        private Context                          context;
        private String                           title;
        private String                           message;
        private String                           positiveText;
        /**
         * Both colors are color resource ids, not color values. create() passes them to
         * ViewStyleHelper.getColorRes and reads each one only when the matching button text is
         * non-null.
         */
        private int                              positiveColor;
        private int                              negativeColor;
        private String                           negativeText;
        private android.content.DialogInterface.OnClickListener positiveListener;
        private android.content.DialogInterface.OnClickListener negativeListener;

        /**
         * A View can have only one parent, so a builder holding a content view should build a
         * single dialog.
         */
        private View                             contentView;
        private ContentViewInitializer contentInitializer;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // The string is looked up now, with the builder's context, not in create(). Because of
            // the cast, the resource must resolve to a String rather than styled text.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Sets the confirm button text, its color resource id, and the listener called before the
         * dialog dismisses on a click. A null listener leaves a button that only dismisses the
         * dialog.
         */
        public Builder setPositiveButton(String positiveText, int positiveColor,
                android.content.DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            this.positiveColor = positiveColor;
            return this;
        }

        /**
         * The overloads without a color fall back to R.color.lookroom_submit_text_color for the
         * button text.
         */
        public Builder setPositiveButton(int positiveText, android.content.DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            this.positiveColor = R.color.lookroom_submit_text_color;
            return this;
        }

        public Builder setPositiveButton(String positiveText, android.content.DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            this.positiveColor = R.color.lookroom_submit_text_color;
            return this;
        }

        public Builder setNegativeButton(String negativeText, int negativeColor,
                android.content.DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder setNegativeButton(int negativeText, android.content.DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            this.negativeColor = R.color.lookroom_submit_text_color;
            return this;
        }

        public Builder setNegativeButton(String negativeText, android.content.DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            this.negativeColor = R.color.lookroom_submit_text_color;
            return this;
        }

        /**
         * Sets up a cancel button with no listener, so clicking it only dismisses the dialog.
         */
        public Builder setNegativeButton(String negativeText) {
            this.negativeText = negativeText;
            this.negativeListener = null;
            this.negativeColor = R.color.lookroom_submit_text_color;
            return this;
        }

        /**
         * create() runs the initializer only when a content view was also set.
         */
        public Builder setContentViewInitializer(ContentViewInitializer initializer) {
            this.contentInitializer = initializer;
            return this;
        }

        /**
         * Each call builds a new, unshown dialog from the current settings; callers call show() on
         * the result.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.commonDialog);
            View layout = inflater.inflate(R.layout.layout_customdialog, null);
            dialog.addContentView(layout, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the title
            if (title != null) {
                ((TextView) layout.findViewById(R.id.tv_customdialog_title)).setText(title);
                ((TextView) layout.findViewById(R.id.tv_customdialog_title)).getPaint().setFakeBoldText(true);

            } else {
                // With no title, both the title text and its split view are hidden.
                layout.findViewById(R.id.tv_customdialog_title).setVisibility(View.GONE);
                layout.findViewById(R.id.view_customdialog_title_split).setVisibility(View.GONE);
            }

            // set the confirm button
            if (positiveText != null) {
                TextView positiveButton = ((TextView) layout.findViewById(R.id.btn_customdialog_confirm));
                positiveButton.setText(positiveText);
                positiveButton.setTextColor(ViewStyleHelper.getColorRes(positiveColor));
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the dialog and DialogInterface.BUTTON_POSITIVE.
                        // dismiss runs afterwards whether or not a listener was set, so a listener
                        // cannot keep the dialog open from this click.
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, android.content.DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                // The button split view is hidden only in this branch, so it disappears whenever
                // the confirm button is absent, even when the cancel button is shown.
                layout.findViewById(R.id.btn_customdialog_confirm).setVisibility(View.GONE);
                layout.findViewById(R.id.view_split_btn).setVisibility(View.GONE);
            }

            // set the cancel button
            if (negativeText != null) {
                TextView negativeButton = ((TextView) layout.findViewById(R.id.btn_customdialog_cancel));
                negativeButton.setText(negativeText);
                negativeButton.setTextColor(ViewStyleHelper.getColorRes(negativeColor));
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            // Same order as the confirm button: the listener gets BUTTON_NEGATIVE,
                            // then the dialog is dismissed.
                            negativeListener.onClick(dialog, android.content.DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                layout.findViewById(R.id.btn_customdialog_cancel).setVisibility(View.GONE);
            }

            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tv_customdialog_message)).setText(message);
            } else {
                ((TextView) layout.findViewById(R.id.tv_customdialog_message)).setVisibility(View.GONE);
            }

            // The custom view is appended to the message container and fills it, so a message and
            // a content view can appear together.
            if (contentView != null) {
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.ll_customdialog_message)).addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                // Runs after addView, so the initializer works on a view that already has its
                // parent and layout params.
                if(contentInitializer != null){
                    contentInitializer.initContentView(contentView);
                }
            }
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
