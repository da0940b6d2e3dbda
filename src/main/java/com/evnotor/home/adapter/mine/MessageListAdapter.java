/*
 * Renders message rows and handles taps on them. For each row, the business type and the presence
 * of a link decide whether a divider and an action button appear, and what the button says. The
 * read status decides which read marker is shown. Tapping an unread row first reports its id and
 * position to the MessageDeleteListener. The tap then opens the bill, order, contract or web
 * screen that fits the type. For check-in invitations, it posts a JSON request and shows a
 * confirmation dialog built from the server's reply.
 */
package com.evnotor.home.adapter.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.notify.MessageDetailEntity;
import com.evnotor.home.entity.room.WaitGuestEntity;
import com.evnotor.home.mine.bill.BillDetailNewActivity;
import com.evnotor.home.mine.contract.PersonalBargainActivity;
import com.evnotor.home.mine.message.MessageDeleteListener;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.GuestInviteDialog;
import online.bellenex.DebugLog.LogUtils;
import com.evnotor.home.web.CommonWebViewActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.DateUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.StringUtils;

/**
 * Row layout is activity_message_newnomol_item, and each row is bound to one MessageList entry.
 */
public class MessageListAdapter extends BaseQuickAdapter<MessageDetailEntity.Data.MessageList,BaseViewHolder> {
    /**
     * Called with a message id and row position when an unread row is tapped.
     */
    private MessageDeleteListener listener;



    public MessageListAdapter(Context context, List<MessageDetailEntity.Data.MessageList> data,MessageDeleteListener listener) {
        super(R.layout.activity_message_newnomol_item, data);
        this.listener=listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, MessageDetailEntity.Data.MessageList item) {
        TextView timeText = helper.getView(R.id.timeText);
        TextView content = helper.getView(R.id.msg_content_text);
        TextView clickButtonText=helper.getView(R.id.click_button_text);
        RelativeLayout receiveMax=helper.getView(R.id.msg_recieve_content);
        RelativeLayout noRead=helper.getView(R.id.noRead);
        RelativeLayout hasRead=helper.getView(R.id.hasRead);
        View lineContent=helper.getView(R.id.line_content);
        RelativeLayout clickButton=helper.getView(R.id.click_Button);
        // Every branch fills the content text through StringUtils.setEllipsisText, with a line
        // limit computed from the content. Branches differ only in whether the divider and button
        // are visible and in the button label.
        if(item.bizType!=null){
            switch (item.bizType){
                case "房屋状态":
                    StringUtils.setEllipsisText(content,item.content,StringUtils.getLineLimit(item.content));
                    // Types without a follow-up screen hide both the divider and the button. GONE
                    // also frees their layout space.
                    lineContent.setVisibility(View.GONE);
                    clickButton.setVisibility(View.GONE);
                    break;
                case "缴费":
                    StringUtils.setEllipsisText(content,item.content,StringUtils.getLineLimit(item.content));
                    lineContent.setVisibility(View.VISIBLE);
                    clickButton.setVisibility(View.VISIBLE);
                    clickButtonText.setText("查看详情");
                    break;
                case "账单":
                    StringUtils.setEllipsisText(content,item.content,StringUtils.getLineLimit(item.content));
                    lineContent.setVisibility(View.VISIBLE);
                    clickButton.setVisibility(View.VISIBLE);
                    clickButtonText.setText("查看详情");
                    break;
                case "合同":
                    StringUtils.setEllipsisText(content,item.content,StringUtils.getLineLimit(item.content));
                    lineContent.setVisibility(View.VISIBLE);
                    clickButton.setVisibility(View.VISIBLE);
                    clickButtonText.setText("立即签约");
                    break;
                case "订单":
                    StringUtils.setEllipsisText(content,item.content,StringUtils.getLineLimit(item.content));
                    lineContent.setVisibility(View.VISIBLE);
                    clickButton.setVisibility(View.VISIBLE);
                    clickButtonText.setText("查看详情");
                    break;
                case  "欢迎入住":
                    StringUtils.setEllipsisText(content,item.content,StringUtils.getLineLimit(item.content));
                    lineContent.setVisibility(View.GONE);
                    clickButton.setVisibility(View.GONE);
                    break;
                case "邀请入住":
                    StringUtils.setEllipsisText(content,item.content,StringUtils.getLineLimit(item.content));
                    lineContent.setVisibility(View.VISIBLE);
                    clickButton.setVisibility(View.VISIBLE);
                    clickButtonText.setText("查看详情");
                    break;
                // Unlisted types show a button only when linkUrl is non-null.
                default://这里面包括通知
                    if(item.linkUrl!=null){
                        StringUtils.setEllipsisText(content,item.content,StringUtils.getLineLimit(item.content));
                        lineContent.setVisibility(View.VISIBLE);
                        clickButton.setVisibility(View.VISIBLE);
                        clickButtonText.setText("立即查看");
                    }else{
                        StringUtils.setEllipsisText(content,item.content,StringUtils.getLineLimit(item.content));
                        lineContent.setVisibility(View.GONE);
                        clickButton.setVisibility(View.GONE);
                    }
                    break;
            }
        }else{
            // A missing bizType is treated like an unlisted type, so the link alone decides the
            // button.
            if(item.linkUrl!=null){
                StringUtils.setEllipsisText(content,item.content,StringUtils.getLineLimit(item.content));
                lineContent.setVisibility(View.VISIBLE);
                clickButton.setVisibility(View.VISIBLE);
                clickButtonText.setText("立即查看");
            }else{
                StringUtils.setEllipsisText(content,item.content,StringUtils.getLineLimit(item.content));
                lineContent.setVisibility(View.GONE);
                clickButton.setVisibility(View.GONE);
            }
        }


        // Only status 1 counts as unread. Any other value shows the read marker. INVISIBLE keeps
        // both markers' space, so the row does not shift when the status changes.
        if(item.status==1){
            noRead.setVisibility(View.VISIBLE);
            hasRead.setVisibility(View.INVISIBLE);
        }else{
            noRead.setVisibility(View.INVISIBLE);
            hasRead.setVisibility(View.VISIBLE);
        }
        timeText.setText(DateUtils.formatChineseDateTime(item.sendTimeTimestamp));
        // The listener is attached to the whole content area and is replaced on every bind. It
        // captures this row's item and holder, so a recycled view always acts on its current
        // entry.
        receiveMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking read happens before any navigation, so it is reported even for types
                // whose tap opens nothing.
                if(item.status==1){
                    listener.onMessageDelete(item.id,helper.getPosition());
                }
                // Taps on types not handled here, and rows with a null bizType, only report the
                // read state.
                if(item.bizType!=null){
                    //进去账单
                    switch (item.bizType){
                        case "账单":
                            if(item.tradeNo!=null){
                                // A finance bill of type 14 opens its detailUrl in the web view
                                // with entrance code 203. Every other bill opens the native detail
                                // screen by tradeNo. Nothing opens when tradeNo is null.
                                if(item.isFinance==1&&item.billType==14){
                                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                                    intent.putExtra("urlItem", item.detailUrl);
                                    intent.putExtra("ENTRANCE", 203);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                }else{
                                    // Records in AppPrefs that the detail screen was reached from
                                    // a bill.
                                    AppPrefs.setWhere("bill");
                                    Intent intent=new Intent(mContext, BillDetailNewActivity.class);
                                    intent.putExtra("billNo",item.tradeNo);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                }

                            }
                            break;
                        // Payment messages follow the same routing as bills.
                        case "缴费":
                            if(item.tradeNo!=null){
                                if(item.isFinance==1&&item.billType==14){
                                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                                    intent.putExtra("urlItem", item.detailUrl);
                                    intent.putExtra("ENTRANCE", 203);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                }else{
                                    AppPrefs.setWhere("bill");
                                    Intent intent=new Intent(mContext, BillDetailNewActivity.class);
                                    intent.putExtra("billNo",item.tradeNo);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                }

                            }
                            break;
                        case "订单":
                            mContext.startActivity(new Intent(mContext, MyHomeOrderActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            break;
                        case "邀请入住":
                            // No screen opens directly. The server is asked for the invitation
                            // details first, and the dialog comes from its reply.
                            requestBizDetail(item.tradeNo,item.bizType,helper.getPosition());
                            break;
                        case "合同":
                            mContext.startActivity(new Intent(mContext, PersonalBargainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            break;
                        // Notification taps open the web view only when a link exists, which
                        // matches the rendering branch that shows the button only with a link.
                        case "通知":
                            if(item.linkUrl!=null){
                                mContext.startActivity(new Intent(mContext,CommonWebViewActivity.class).putExtra("urlItem",item.linkUrl).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                            break;


                    }

                }
            }
        });
    }


    /**
     * 文本末尾使用省略号表示
     *
     * @param mTextView    目标控件
     * @param mMaxLine     最大行数
     */
    public void setTextWithEllipsis(final TextView mTextView, final int mMaxLine, final String mText) {
        // Line counts are known only after layout, so trimming waits for a global layout pass.
        mTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The full text is set first, so the measured line count reflects the untrimmed
                // string.
                mTextView.setText(mText);
                if (mTextView.getLineCount() > mMaxLine) {
                    // Takes the character offset where the last allowed line ends, removes three
                    // characters and adds "...". With mMaxLine 2 and a second line ending at
                    // offset 40, the view shows the first 37 characters plus "...".
                    final int offset = mTextView.getLayout().getLineEnd(mMaxLine - 1);
                    final String text = mText.subSequence(0, offset - 3) + "...";
                    // The listener is removed before the shorter text is set. Otherwise the
                    // relayout from setText would call it again and retrim the text.
                    removeLayoutListener(mTextView.getViewTreeObserver(), this);
                    mTextView.setText(text);
                } else {
                    removeLayoutListener(mTextView.getViewTreeObserver(), this);
                }
            }
        });
    }

    //移除监听器
    @SuppressLint("NewApi")
    private void removeLayoutListener(final ViewTreeObserver observer, final ViewTreeObserver.OnGlobalLayoutListener victim) {
        if (observer == null) {
            return;
        }

        // removeOnGlobalLayoutListener exists only from API 16. Older devices use the deprecated
        // removeGlobalOnLayoutListener, and the version check makes the NewApi suppression valid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(victim);
        } else {
            observer.removeGlobalOnLayoutListener(victim);
        }
    }

    /**
     * Sends a request whose JSON has location parameters, version "2.3", the method path and a
     * nested "params" object. That object carries device id, session, bizType and tradeNo.
     * LinkedHashMap keeps the keys in insertion order in the serialized JSON.
     */
    private void requestBizDetail(String tradeNo, String bizType,int position) {
        String url = ApiConstants.messageApiUrl;

        Map<String, Object> postForm = new LinkedHashMap<>();
        postForm.putAll(AppContext.getInstance().getLocationParams());
        postForm.put("v", "2.3");
        postForm.put("method", ApiConstants.messagesBizPath);//这个是后台写接口的方法，用于区分接口
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("devId",AppContext.deviceId);
        params.put("sessionId", AppPrefs.getSession());
        params.put("bizType",bizType);
        params.put("tradeNo",tradeNo);
        postForm.put("params", params);
        final String json = new Gson().toJson(postForm);

        // Tagging with the adapter lets requests started by it be identified through the tag.
        OkHttpUtils.post(url)
                .tag(this)
                .upJson(json)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        handleResponse(body, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);

                    }

                    public void handleResponse(String body, Call call, Response response) {
                        LogUtils.debug("s", new Object[]{"==================="});
                        LogUtils.json(body);
                        try {
                            WaitGuestEntity data = new Gson().fromJson(body, WaitGuestEntity.class);
                            // Only code "0" shows the dialog. Other codes show the server's
                            // message as a toast. Any exception during parsing or display is
                            // printed, and no dialog or toast appears.
                            if ("0".equals(data.code)) {
                                showCheckInDialog(data.data.bizData);
                            } else {
                                ToastUtils.show(mContext, data.message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Shown for any request failure reported to onError.
                        ToastUtils.show(mContext, "网络错误");

                    }
                });
    }

    //入住确认弹窗
    private void showCheckInDialog(final WaitGuestEntity.Guest guest) {
        // A null guest produces a dialog with an empty message.
        String message= "";
        if(guest!=null){
            message=guest.message;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        // Not cancelable, so the user must pick one of the two buttons to close it.
        builder.setCancelable(false);
        builder.setPositiveButton("立即入住", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Casts mContext to Activity, so this adapter must be created with an Activity
                // context or the cast fails when the button is pressed.
                GuestInviteDialog guestInviteDialog = new GuestInviteDialog(((Activity)mContext),guest);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
