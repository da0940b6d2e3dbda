/*
 * Shows update-download progress in a themed dialog. Views are looked up in onCreate, so
 * setProgress and showInstallReady work only after the dialog has been created, for example by
 * show(). The update button forwards each click to the ActionListener passed to the constructor,
 * and showInstallReady switches that button to its enabled style once the download is done.
 */
package com.evnotor.home.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.home.ActionListener;

public class DownloadDialog  extends Dialog {

    Context context;
    private TextView progressText;
    private ProgressBar progressBar;
    private TextView hintText;
    private TextView updateButton;
    private ActionListener callback;

    public DownloadDialog(@NonNull Context context) {
        super(context, R.style.commonDialog);
        this.context = context;
    }

    public DownloadDialog(@NonNull Context context, ActionListener callback){
        super(context, R.style.commonDialog);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.down_load_dialog, null);
        setContentView(contentView);

        progressText = contentView.findViewById(R.id.tv_progress);
        progressBar = contentView.findViewById(R.id.progress_bar);
        hintText = contentView.findViewById(R.id.tv_hint);
        updateButton = contentView.findViewById(R.id.tv_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTrigger();
            }
        });

    }

    public void setProgress(int progress){
        // Example: progress 42 gives a colored "42" followed by "/100", and the bar is set to 42,
        // so callers pass a value on a scale of 100.
        String progressStr = "<font color='#FF8C07'>"+progress+"</font>/100";
        progressText.setText(Html.fromHtml(progressStr));
        progressBar.setProgress(progress);
    }

    public void showInstallReady(){
        hintText.setText("示例应用下载成功，请立即安装");

        // Only the look and the enabled state change here; the click listener was already attached
        // in initViews.
        updateButton.setTextColor(context.getResources().getColor(R.color.font_ff8c07));
        updateButton.setBackgroundResource(R.drawable.shape_update_btn_enable_bg);
        updateButton.setEnabled(true);

    }
}
