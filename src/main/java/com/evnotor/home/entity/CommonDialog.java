/*
 * Builds a dialog from layout_common_dialog with an optional bold title, two message lines and one
 * confirm button. Builder setters store text, margins, alignment and a listener, and each returns
 * the builder so calls can be chained. create or createCancle then makes the dialog, and initView
 * inflates the layout, fills or hides each view and wires the confirm click. Views are only
 * touched inside initView, so all setters must run before create.
 */
package com.evnotor.home.entity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotor.home.R;

/**
 * The constructors are protected, so code outside this package and its subclasses gets dialogs
 * through Builder.
 */
public class CommonDialog extends Dialog {

    protected CommonDialog(Context context) {
        super(context);
    }

    protected CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Keeps settings only, and each create call inflates a fresh layout, so one builder can
     * produce several dialogs with the same content.
     */
    public static class Builder {
        /**
         * Margins for the two message views; a top value of 0 means the view keeps its layout
         * params, so the other three values are then ignored.
         */
        private  int messageOneT = 0;
        private  int messageOneB = 0;
        private  int messageOneL = 0;
        private  int messageOneR = 0;

        private  int messageTwoT = 0;
        private  int messageTwoB = 0;
        private  int messageTwoL = 0;
        private  int messageTwoR = 0;

        private boolean isChangeGravity = false;
        private Context context;
        private String title;
        private String confirm_btnText;
        private String messageOne;
        private String messageTwo;
        private OnClickListener confirm_btnClickListener;
        private boolean cancelble;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * 设置 margin
         * 左上右下
         */
        public Builder setDpOne( int l, int t, int r, int b) {
            // The values go unconverted to setMargins in initView, which takes pixels.
            this.messageOneT = t;
            this.messageOneB = b;
            this.messageOneL = l;
            this.messageOneR = r;
            return this;
        }

        /**
         * 设置 margin
         * 左上右下
         */
        public Builder setDpTwo( int l, int t, int r, int b) {
            this.messageTwoT = t;
            this.messageTwoB = b;
            this.messageTwoL = l;
            this.messageTwoR = r;
            return this;
        }

        public Builder setChangeGravity(boolean isChangeGravity) {
            this.isChangeGravity = isChangeGravity;
            return this;
        }

        public Builder setOneMessage(String message) {
            this.messageOne = message;
            return this;
        }

        /**
         * Resolves the resource at once through the builder's context, so the text is fixed at
         * call time.
         */
        public Builder seOnetMessage(int message) {
            this.messageOne = (String) context.getText(message);
            return this;
        }
        public Builder setTwoMessage(String message) {
            this.messageTwo = message;
            return this;
        }

        public Builder seTwotMessage(int message) {
            this.messageTwo = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(int message, OnClickListener listener) {
            this.confirm_btnText = (String) context.getText(message);
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.confirm_btnText = text;
            this.confirm_btnClickListener = listener;
            return this;
        }

        /**
         * Uses Dialog's cancelable and cancel-listener constructor, so the commonDialog theme that
         * create applies is not set on this dialog.
         */
        public CommonDialog createCancle(boolean cancelable, OnCancelListener cancelListener) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonDialog dialog = new CommonDialog(context, cancelable, cancelListener);
            initView(inflater, dialog);
            return dialog;
        }

        public CommonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Applies R.style.commonDialog as the theme; cancelable keeps Dialog's default here.
            final CommonDialog dialog = new CommonDialog(context, R.style.commonDialog);
            initView(inflater, dialog);
            return dialog;
        }

        private void initView(LayoutInflater inflater, final CommonDialog dialog) {
            // Inflated with no parent, then added with WRAP_CONTENT params on the next line, which
            // stand in place of any root params from the XML.
            View layout = inflater.inflate(R.layout.layout_common_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            if (title != null) {
                ((TextView) layout.findViewById(R.id.tv_common_dialog_title)).setText(title);
                ((TextView) layout.findViewById(R.id.tv_common_dialog_title)).getPaint().setFakeBoldText(true);
            } else {
                // A null title removes the title view with GONE, so it takes no space.
                layout.findViewById(R.id.tv_common_dialog_title).setVisibility(View.GONE);
            }

            // set the content message
            if (messageOne != null) {
                // A '#' splits the text into before, highlighted and after parts: "Pay #100# now"
                // becomes "Pay ", "100" and " now", and the middle part is wrapped in a font color
                // tag and shown as HTML. The text must split into at least three parts, since
                // messages[2] is read.
                if (messageOne.contains("#")) {
                   String[] messages = messageOne.split("#");
                    ((TextView) layout.findViewById(R.id.tv_message_one)).setText(Html.fromHtml(messages[0]+"<font color= '#4680FF'>"+messages[1] +"</font> "+ messages[2]));
                }else {
                    ((TextView) layout.findViewById(R.id.tv_message_one)).setText(messageOne);
                }

            }

            // When messageTwo is null its view is hidden, while the message one view stays visible
            // and keeps its layout text when messageOne is null.
            if (messageTwo != null) {
                ((TextView) layout.findViewById(R.id.tv_message_two)).setText(messageTwo);
            } else {
                layout.findViewById(R.id.tv_message_two).setVisibility(View.GONE);
            }


            // Margins are applied only when the top value is not zero, so setDpOne(16, 0, 16, 0)
            // changes nothing. The new params also set the width to MATCH_PARENT and are
            // LinearLayout params.
            if (messageOneT != 0) {
                TextView tv = ((TextView) layout.findViewById(R.id.tv_message_one));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(messageOneL,messageOneT,messageOneR,messageOneB);
                tv.setLayoutParams(layoutParams);
            }

            // Same rule for message two: a top of 0 leaves its layout params as they are.
            if (messageTwoT != 0) {
                TextView tv = ((TextView) layout.findViewById(R.id.tv_message_two));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(messageTwoL,messageTwoT,messageTwoR,messageTwoB);
                tv.setLayoutParams(layoutParams);
            }

            // Gravity is always set on message two, START when isChangeGravity is true and CENTER
            // otherwise, even when that view is hidden.
            if (isChangeGravity) {
                ((TextView) layout.findViewById(R.id.tv_message_two)).setGravity(Gravity.START);
            } else {
                ((TextView) layout.findViewById(R.id.tv_message_two)).setGravity(Gravity.CENTER);
            }

            // Without button text no click handler is attached, so the confirm view keeps its
            // layout text and a tap does nothing.
            if (confirm_btnText != null) {
                ((TextView) layout.findViewById(R.id.tv_confirm)).setText(confirm_btnText);
                ((TextView) layout.findViewById(R.id.tv_confirm)).getPaint().setFakeBoldText(true);
                ((TextView) layout.findViewById(R.id.tv_confirm))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener is optional and gets BUTTON_POSITIVE as its which
                                // value; the dialog is dismissed after it either way.
                                if (confirm_btnClickListener != null) {
                                    confirm_btnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                                dialog.dismiss();
                            }
                        });
            }

        }
    }
}
