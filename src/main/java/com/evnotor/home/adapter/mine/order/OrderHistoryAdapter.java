/*
 * Builds the rows of an order history list: each PaymentOrderEntity is bound to a reused or newly
 * inflated row, whose colours, detail text and click actions are chosen from the order's orderType
 * and orderStatus, and whose labels and amounts depend on whether it is a main order (isMain).
 * Rows are recycled through a ViewHolder kept as the view tag, so anything one order sets on a
 * view stays there until a later bind sets it again. A click either hands the order to the
 * PaymentOrderListener, opens a contract page in LookBookWebViewActivity, or opens a web view
 * through IntentNavigator. The constructor's list is kept by reference and read by position both
 * while binding and when a click happens.
 */
package com.evnotor.home.adapter.mine.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.entity.order.PaymentOrderEntity;
import com.evnotor.home.mine.order.PaymentOrderListener;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.web.LookBookWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.StringUtils;

public class OrderHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list here is replaced by the constructor's argument, which is held by reference,
     * not copied, so getCount and the click handlers see later changes the caller makes to that
     * list.
     */
    private List<PaymentOrderEntity> orders = new ArrayList<>();
    private PaymentOrderListener listener;
    /**
     * Overwritten at the start of every getView with the status of the order being bound; the
     * click handlers never read it and go back to orders.get(position) instead.
     */
    private int orderStatus;

    /**
     * A null orders list makes getCount throw a NullPointerException, so callers must pass a list,
     * possibly empty; an empty list yields zero rows.
     */
    public OrderHistoryAdapter(Context context, List<PaymentOrderEntity> orders, PaymentOrderListener listener) {
        this.context = context;
        this.orders = orders;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        // No entity is returned here, so code that needs an order has to index into the list by
        // position, as getView and its click handlers do.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated without a parent and every child is looked up once; the holder is
        // then stored as the tag so a recycled convertView skips all the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_history_order, null);

            viewHolder.orderNumText = (TextView) convertView.findViewById(R.id.orderNum_Text);
            viewHolder.hostolText =  (TextView) convertView.findViewById(R.id.hostol_text);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.content_text);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.price_text);
            viewHolder.orderDetail = (TextView) convertView.findViewById(R.id.order_detail);
            viewHolder.orderNum = (TextView) convertView.findViewById(R.id.orderNum);
            viewHolder.hostol = (TextView) convertView.findViewById(R.id.hostol);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.orderImage = (ImageView) convertView.findViewById(R.id.order_image);
            viewHolder.addFacility = (TextView) convertView.findViewById(R.id.addfacility);
            viewHolder.addFacilityText = (TextView) convertView.findViewById(R.id.addfacility_text);
            viewHolder.orderTypeName = (TextView) convertView.findViewById(R.id.orderTypeName);
            viewHolder.addFacilityLayout = (RelativeLayout) convertView.findViewById(R.id.addFacility_rl);
            viewHolder.totalLabel = (TextView) convertView.findViewById(R.id.totol);
            viewHolder.totalText = (TextView) convertView.findViewById(R.id.totol_text);
            viewHolder.countdownText = (TextView) convertView.findViewById(R.id.countdown_text);
            viewHolder.confirmButton = (TextView) convertView.findViewById(R.id.confirmButton);
            viewHolder.serviceLabel = (TextView) convertView.findViewById(R.id.tv_service);
            viewHolder.serviceLayout= (RelativeLayout) convertView.findViewById(R.id.layout_service);
            viewHolder.service = (TextView) convertView.findViewById(R.id.service);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.textView10);
            viewHolder.couponMoney = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Cached once per bind so the many branches below test the same value.
        orderStatus = orders.get(position).orderStatus;
        // Main orders always show the detail line here, while non-main orders show it only for
        // status 4 or 6. For example, a non-main order of another type with status 2 still gets
        // the signing text and listener further down, but the line stays GONE.
        if(orders.get(position).isMain){
            viewHolder.orderDetail.setVisibility(View.VISIBLE);
        }else {
            if(orderStatus == 4
                    || orderStatus == 6){
                viewHolder.orderDetail.setVisibility(View.VISIBLE);
            }else {
                viewHolder.orderDetail.setVisibility(View.GONE);
            }
        }

        // orderType 4 rows use one colour for every label. It starts as black, turns little_gray
        // for status 8, 4 and 6, and stays black for 3 and 99. Any other status keeps black and
        // leaves confirmButton visibility as the recycled row had it. These branches also override
        // the detail visibility chosen just above.
        if (orders.get(position).orderType == 4) {
            int color = context.getResources().getColor(R.color.text_common_black);
            viewHolder.orderImage.setVisibility(View.GONE);
            viewHolder.orderDetail.setClickable(false);
            // Status 3 is the only case that shows the confirm button, and it hides the detail
            // line in its place.
            if (orderStatus == 3) {
                color = context.getResources().getColor(R.color.text_common_black);
                viewHolder.confirmButton.setVisibility(View.VISIBLE);
                viewHolder.orderDetail.setVisibility(View.GONE);
                viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is given whatever order sits at this captured position when
                        // the tap happens, not a snapshot taken at bind time.
                        listener.onPaymentOrderLoaded(orders.get(position));
                    }
                });
            }else if (orderStatus == 8){
                color = context.getResources().getColor(R.color.little_gray);
                viewHolder.confirmButton.setVisibility(View.GONE);
                viewHolder.orderDetail.setVisibility(View.VISIBLE);
                viewHolder.orderDetail.setText("已成功入住，感谢您的光临!");
            }else if(orderStatus == 4){
                color = context.getResources().getColor(R.color.little_gray);
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.confirmButton.setVisibility(View.GONE);
                viewHolder.orderDetail.setVisibility(View.VISIBLE);
                viewHolder.orderDetail.setText("订单已取消");
            }else if (orderStatus == 6){
                color = context.getResources().getColor(R.color.little_gray);
                viewHolder.confirmButton.setVisibility(View.GONE);
                viewHolder.orderDetail.setVisibility(View.VISIBLE);
                viewHolder.orderDetail.setText("抱歉，订单已关闭");
            }else if (orderStatus == 99){
                color = context.getResources().getColor(R.color.text_common_black);
                viewHolder.confirmButton.setVisibility(View.GONE);
                viewHolder.orderDetail.setVisibility(View.VISIBLE);
                viewHolder.orderDetail.setText("订单已完成");
            }
            // service and serviceLabel are left out of this colouring; for orderType 4 the service
            // layout is hidden later in both the main and the non-main path.
            viewHolder.orderNumText.setTextColor(color);
            viewHolder.hostolText.setTextColor(color);
            viewHolder.contentText.setTextColor(color);
            viewHolder.priceText.setTextColor(color);
            viewHolder.orderDetail.setTextColor(color);
            viewHolder.orderNum.setTextColor(color);
            viewHolder.hostol.setTextColor(color);
            viewHolder.price.setTextColor(color);
            viewHolder.content.setTextColor(color);
            viewHolder.orderTypeName.setTextColor(color);
            viewHolder.addFacility.setTextColor(color);
            viewHolder.statusText.setTextColor(color);
            viewHolder.addFacilityText.setTextColor(color);
            viewHolder.totalLabel.setTextColor(color);
            viewHolder.totalText.setTextColor(color);
            viewHolder.couponMoney.setTextColor(color);
        } else {
            // Every other order type hides the confirm button, so a row recycled from an orderType
            // 4, status 3 order does not keep it.
            viewHolder.confirmButton.setVisibility(View.GONE);
            // Status 4 or 6 greys every label, hides the image and marks the order as no longer
            // valid.
            if (orderStatus == 4
                    || orderStatus == 6) {
                viewHolder.orderNumText.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.hostolText.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.orderDetail.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.orderNum.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.hostol.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.price.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.content.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.orderTypeName.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.service.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.serviceLabel.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.addFacility.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.addFacilityText.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.totalLabel.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.totalText.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.couponMoney.setTextColor(context.getResources().getColor(R.color.little_gray));
                viewHolder.orderImage.setVisibility(View.GONE);
                viewHolder.orderDetail.setText("订单已失效");
                viewHolder.orderDetail.setClickable(false);
            } else if (orderStatus == 2) {
                viewHolder.orderNumText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.hostolText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.addFacilityText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.totalText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.orderDetail.setTextColor(context.getResources().getColor(R.color.msg_official_glod_color));
                viewHolder.orderNum.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.hostol.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.price.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.content.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.orderTypeName.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.addFacility.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.totalLabel.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.service.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.serviceLabel.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.orderImage.setVisibility(View.GONE);
                // Any contractSignType other than 2 offers online signing; type 2 sets the
                // offline-signing text, turns it black and removes any listener left by a recycled
                // row.
                if(orders.get(position).contractSignType != 2){
                    viewHolder.orderDetail.setText("点击立即签约合同");
                    viewHolder.orderDetail.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            // contractStatus is read at tap time, so a value of 4 shows the
                            // "please retry" toast and does not navigate.
                            if (orders.get(position).contractStatus == 4) {
                                Toast.makeText(context, "合同生成中，请稍后重试", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(context, LookBookWebViewActivity.class);
                                intent.putExtra("tittle", "合同");
                                // The page URL is contractViewerUrl followed by orderNo, type=1,
                                // the encoded session id and the current time in milliseconds. For
                                // order "A1" that gives
                                // ...orderNo=A1&type=1&sessionId=<encoded>&t=<now>, and the
                                // timestamp makes every opened URL different.
                                intent.putExtra("urlItem", ApiConstants.contractViewerUrl + "orderNo=" + orders.get(position).orderNo + "&type=1&" + "sessionId=" + StringUtils.encode(AppPrefs.getSession()) + "&t=" + System.currentTimeMillis());
                                context.startActivity(intent);
                            }
                        }
                    });
                }else {
                    viewHolder.orderDetail.setTextColor(context.getResources().getColor(R.color.text_common_black));
                    viewHolder.orderDetail.setText("联系管理员线下签约");
                    viewHolder.orderDetail.setOnClickListener(null);
                }
            } else if (orderStatus == 3) {
                viewHolder.orderNumText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.hostolText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.addFacilityText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.totalText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.orderDetail.setTextColor(context.getResources().getColor(R.color.msg_official_blank_color));
                viewHolder.orderNum.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.hostol.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.price.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.content.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.orderTypeName.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.addFacility.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.totalLabel.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.service.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.serviceLabel.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.couponMoney.setTextColor(context.getResources().getColor(R.color.text_common_black));
                viewHolder.orderImage.setVisibility(View.GONE);
                // Both branches of this if/else-if set the same text and open the same contractNo
                // with the same code, so every status 3 row on this path gets an identical link
                // whatever its sign type.
                if(orders.get(position).contractSignType != 2){
                    viewHolder.orderDetail.setText("点击查看合同");
                    viewHolder.orderDetail.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            IntentNavigator.openWebView(context, orders.get(position).contractNo, 6016);
                        }
                    });
                }else if(orders.get(position).contractSignType == 2){
                    viewHolder.orderDetail.setText("点击查看合同");
                    viewHolder.orderDetail.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            IntentNavigator.openWebView(context, orders.get(position).contractNo, 6016);
                        }
                    });
                }
            } else {
                // Any other status: plain labels, and no detail text or link left by a recycled row.
                for (TextView label : new TextView[]{viewHolder.orderNumText, viewHolder.hostolText, viewHolder.contentText,
                        viewHolder.priceText, viewHolder.addFacilityText, viewHolder.totalText, viewHolder.orderDetail,
                        viewHolder.orderNum, viewHolder.hostol, viewHolder.price, viewHolder.content, viewHolder.orderTypeName,
                        viewHolder.addFacility, viewHolder.totalLabel, viewHolder.service, viewHolder.statusText,
                        viewHolder.serviceLabel, viewHolder.couponMoney}) {
                    label.setTextColor(context.getResources().getColor(R.color.text_common_black));
                }
                viewHolder.orderImage.setVisibility(View.GONE);
                viewHolder.orderDetail.setText("");
                viewHolder.orderDetail.setOnClickListener(null);
            }
        }

        // Main orders get the rent labels and show both the service and the facility layout;
        // orderType 4 main orders override these values just below.
        if (orders.get(position).isMain){
            viewHolder.orderTypeName.setText("租房");
            viewHolder.addFacility.setText("内容");
            viewHolder.content.setText("首期租金");
            viewHolder.price.setText("押金");
            viewHolder.serviceLayout.setVisibility(View.VISIBLE);
            viewHolder.addFacilityLayout.setVisibility(View.VISIBLE);
            // The service charge is put through the R.string.price format resource before it is
            // shown.
            viewHolder.serviceLabel.setText(String.format(context.getString(R.string.price), orders.get(position).serviceCharge));
            // The room type becomes a prefix with a trailing slash only when it is non-empty. With
            // roomTypeName "A", rentTime "12" and rentPaymentType "X" the text is "A/12/X", and
            // with an empty name it is "12/X".
            String roomType = StringUtils.isEmpty(orders.get(position).roomTypeName) ?
                    "" : orders.get(position).roomTypeName + "/";

            viewHolder.addFacilityText.setText(roomType + orders.get(position).rentTime +"/"+ orders.get(position).rentPaymentType);
            viewHolder.contentText.setText("￥" + orders.get(position).firstRentFee);
            viewHolder.priceText.setText("￥" + orders.get(position).depositFee);
            // Null, empty, "0.00" or "0.0" all show "￥0.00"; anything else is shown as a discount,
            // so "15.50" becomes "-￥15.50" and "0" becomes "-￥0".
            if (orders.get(position).couponFee == null || TextUtils.isEmpty(orders.get(position).couponFee)
                    || orders.get(position).couponFee.equals("0.00") || orders.get(position).couponFee.equals("0.0")) {
                viewHolder.couponMoney.setText("￥0.00");
            } else {
                viewHolder.couponMoney.setText("-￥" + orders.get(position).couponFee);
            }

            // For orderType 4 both layouts are hidden and the labels switch to the start date and
            // down payment; couponMoney keeps the text set above.
            if(orders.get(position).orderType == 4){
                viewHolder.serviceLayout.setVisibility(View.GONE);
                viewHolder.addFacilityLayout.setVisibility(View.GONE);
                viewHolder.orderTypeName.setText("定金");
                viewHolder.content.setText("入住日期");
                viewHolder.price.setText("定金");
                viewHolder.contentText.setText(orders.get(position).startDate);
                viewHolder.priceText.setText("￥" + orders.get(position).downPayment);
            }
        }else {
            // Non-main rows read from facility, so facility must be non-null for every non-main
            // order. They hide the service layout and show the facility layout.
            viewHolder.orderTypeName.setText("增配");
            // couponMoney text is not set on this path, so a recycled row keeps the previous
            // order's coupon text there.
            viewHolder.serviceLayout.setVisibility(View.GONE);
            viewHolder.addFacilityLayout.setVisibility(View.VISIBLE);
            viewHolder.addFacility.setText("增配项");
            viewHolder.content.setText("押金");
            viewHolder.price.setText("使用费");
            viewHolder.contentText.setText("￥" + orders.get(position).facility.deposit);
            // useFee comes from the order itself, while the deposit and name come from its
            // facility.
            viewHolder.priceText.setText("￥" + orders.get(position).useFee);
            viewHolder.addFacilityText.setText(orders.get(position).facility.facilityName);
        }

        // Set last for every row whatever branch ran, so these four views always reflect the bound
        // order.
        viewHolder.totalLabel.setText("应付总额");
        viewHolder.totalText.setText("￥" + orders.get(position).totalFee);
        viewHolder.orderNumText.setText(orders.get(position).orderNo);
        viewHolder.hostolText.setText(orders.get(position).roomName);
        return convertView;
    }

    /**
     * Caches the row's child views found once at inflation; getView stores it as the row's tag and
     * reads it back when the row is recycled.
     */
    public class ViewHolder {
        public TextView orderNumText;
        public TextView hostolText;
        public TextView contentText;
        public TextView priceText;
        public TextView orderDetail;
        public TextView orderNum;
        public TextView hostol;
        public TextView orderTypeName;
        public TextView content;
        public TextView price;
        public TextView addFacility;
        public TextView addFacilityText;
        public TextView totalText;
        public TextView totalLabel;
        public TextView serviceLabel;
        public RelativeLayout serviceLayout;
        public TextView service;
        public TextView statusText;
        public TextView couponMoney;
        public ImageView orderImage;
        public RelativeLayout addFacilityLayout;
        public TextView countdownText;
        public TextView confirmButton;
    }
}
