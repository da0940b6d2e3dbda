/*
 * Turns a list of payment orders into list rows, one row per order. Each row shows different
 * labels, amounts, text colours and action text depending on the order's status, its type and
 * whether it is a main or add-on order. getView inflates the row layout once, keeps its child
 * views in a ViewHolder stored as the view tag, and then fills the row in this order: detail
 * visibility, a status-specific colour scheme and action, then titles and amounts. A row action
 * either passes the order back through PaymentOrderCallback or opens LookBookWebViewActivity with
 * a contract URL built from the order number and the session. The orderStatus field is overwritten
 * on every getView call and is only meaningful during that call.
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
import com.evnotor.home.mine.order.PaymentOrderCallback;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.web.LookBookWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.StringUtils;

public class OrderHistoryAdapter2 extends BaseAdapter {

    /**
     * Used to inflate rows, read colours and strings, show toasts and start the contract activity.
     */
    private Context context;
    private List<PaymentOrderEntity> orders = new ArrayList<>();
    /**
     * Receives the tapped order when the confirm button of a deposit order with status 3 is
     * pressed; it is not called on any other path.
     */
    private PaymentOrderCallback listener;
    /**
     * Set at the start of each getView call and read only by the branches of that same call; the
     * click handlers read the list instead, so they never depend on this field.
     */
    private int orderStatus;

    /**
     * Keeps the caller's list itself rather than a copy, replacing the empty list from the field
     * initialiser, so getCount and getView read whatever that list holds at the moment they are
     * asked.
     */
    public OrderHistoryAdapter2(Context context, List<PaymentOrderEntity> orders, PaymentOrderCallback listener) {
        this.context = context;
        this.orders = orders;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw.
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds the row for one position. Later steps can override earlier ones on the same views:
     * the status branches reset detail visibility and colours, and the main-order block recolours
     * the coupon views after them.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a fresh row pays for the view lookups; a recycled convertView gets its cached
        // holder back from the tag.
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated with no parent, so the root is not attached and its layout parameters are
            // not resolved against the list.
            convertView = View.inflate(context, R.layout.item_history_order, null);
            holder.orderNumText = convertView.findViewById(R.id.orderNum_Text);
            holder.hostolText = convertView.findViewById(R.id.hostol_text);
            holder.contentText = convertView.findViewById(R.id.content_text);
            holder.priceText = convertView.findViewById(R.id.price_text);
            holder.orderDetail = convertView.findViewById(R.id.order_detail);
            holder.orderNum = convertView.findViewById(R.id.orderNum);
            holder.hostol = convertView.findViewById(R.id.hostol);
            holder.price = convertView.findViewById(R.id.price);
            holder.content = convertView.findViewById(R.id.content);
            holder.orderImage = convertView.findViewById(R.id.order_image);
            holder.addFacility = convertView.findViewById(R.id.addfacility);
            holder.addFacilityText = convertView.findViewById(R.id.addfacility_text);
            holder.orderTypeName = convertView.findViewById(R.id.orderTypeName);
            holder.addFacilityLayout = convertView.findViewById(R.id.addFacility_rl);
            holder.totalLabel = convertView.findViewById(R.id.totol);
            holder.totalText = convertView.findViewById(R.id.totol_text);
            holder.countdownText = convertView.findViewById(R.id.countdown_text);
            holder.confirmButton = convertView.findViewById(R.id.confirmButton);
            holder.serviceLabel = convertView.findViewById(R.id.tv_service);
            holder.serviceLayout = convertView.findViewById(R.id.layout_service);
            holder.service = convertView.findViewById(R.id.service);
            holder.statusText = convertView.findViewById(R.id.textView10);
            holder.couponMoney = convertView.findViewById(R.id.tv_coupon_money);
            holder.tvCoupon = convertView.findViewById(R.id.tv_coupon);

        // The tag is what the else branch reads back when the list hands in a recycled row.
        convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Copied once so every status check below compares the same value for this row.
        this.orderStatus = orders.get(position).orderStatus;
        // Main orders always start with the detail line shown. Non-main orders show it only for
        // status 4 or 6. For example, a non-main order with status 2 keeps the detail hidden here,
        // even though its status-2 branch below still sets the detail text and click handler.
        if(orders.get(position).isMain){
            holder.orderDetail.setVisibility(View.VISIBLE);
        }else{
            if(orderStatus != 4 && orderStatus != 6){
                holder.orderDetail.setVisibility(View.GONE);
            }else{
                holder.orderDetail.setVisibility(View.VISIBLE);
            }
        }

        //orderStatus -- 订单状态：2：待签约 3：待入住 4：已取消  6:已关闭  8:已入住
        if(orders.get(position).orderType == 4){
            // Deposit orders (orderType 4, as the comment further down names them) start in black
            // and switch to gray for closed states. The chosen colour is applied to fifteen views
            // after the status checks. The order image is hidden and the detail line is marked not
            // clickable for every deposit row.
            int color = context.getResources().getColor(R.color.text_common_black);
            holder.orderImage.setVisibility(View.GONE);
            holder.orderDetail.setClickable(false);
            // Status 3 shows the confirm button and hides the detail line, overriding the
            // visibility chosen above. The handler looks up the order by the captured position
            // when tapped, not when bound.
            if(orderStatus == 3){
                color = context.getResources().getColor(R.color.text_common_black);
                holder.confirmButton.setVisibility(View.VISIBLE);
                holder.orderDetail.setVisibility(View.GONE);
                holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPaymentOrderResult(orders.get(position));
                    }
                });
            }else if(orderStatus == 8){
                // Status 8 greys the row and shows a message that the guest has checked in
                // successfully.
                color = context.getResources().getColor(R.color.little_gray);
                holder.confirmButton.setVisibility(View.GONE);
                holder.orderDetail.setVisibility(View.VISIBLE);
                holder.orderDetail.setText("已成功入住，感谢您的光临!");
            }else if(orderStatus == 4){
                // Status 4 greys the row. statusText is set to black here, but the shared
                // colouring below runs after it, so it ends gray like the rest.
                color = context.getResources().getColor(R.color.little_gray);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.confirmButton.setVisibility(View.GONE);
                holder.orderDetail.setVisibility(View.VISIBLE);
                holder.orderDetail.setText("订单已取消");
            }else if(orderStatus == 6){
                color = context.getResources().getColor(R.color.little_gray);
                holder.confirmButton.setVisibility(View.GONE);
                holder.orderDetail.setVisibility(View.VISIBLE);
                holder.orderDetail.setText("抱歉，订单已关闭");
            }else if(orderStatus == 99){
                // Status 99 greys the row and shows the order-invalid text. Any status not matched
                // in this chain keeps color black and changes neither the confirm button nor the
                // detail text.
                color = context.getResources().getColor(R.color.little_gray);
                holder.confirmButton.setVisibility(View.GONE);
                holder.orderDetail.setVisibility(View.VISIBLE);
                holder.orderDetail.setText("订单已失效");
            }
            // The service and coupon views are not in this set. For deposit orders the service row
            // is hidden further down, and main orders get their coupon colour set there too.
            holder.orderNumText.setTextColor(color);
            holder.hostolText.setTextColor(color);
            holder.contentText.setTextColor(color);
            holder.priceText.setTextColor(color);
            holder.orderDetail.setTextColor(color);
            holder.orderNum.setTextColor(color);
            holder.hostol.setTextColor(color);
            holder.price.setTextColor(color);
            holder.content.setTextColor(color);
            holder.orderTypeName.setTextColor(color);
            holder.addFacility.setTextColor(color);
            holder.statusText.setTextColor(color);
            holder.addFacilityText.setTextColor(color);
            holder.totalLabel.setTextColor(color);
            holder.totalText.setTextColor(color);
        }else{
            // Non-deposit orders never show the confirm button, so the only action they offer is
            // the detail line's click handler.
            holder.confirmButton.setVisibility(View.GONE);
            // Status 99 greys all twenty text views, shows the order image and sets the
            // order-invalid text. The separate if below cannot also match, because its status
            // values differ.
            if(orderStatus == 99){
                holder.orderNumText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.hostolText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.contentText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.orderDetail.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.orderNum.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.hostol.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.price.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.content.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.orderTypeName.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.service.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.serviceLabel.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.addFacility.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.addFacilityText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.totalLabel.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.totalText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.couponMoney.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.tvCoupon.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.orderImage.setVisibility(View.VISIBLE);
                holder.orderDetail.setText("订单已失效");
                holder.orderDetail.setClickable(false);
            }
            // Cancelled (4) and closed (6) orders get the same gray treatment and the same
            // order-invalid text as status 99.
            if(orderStatus == 4 || orderStatus == 6){
                holder.orderNumText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.hostolText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.contentText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.orderDetail.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.orderNum.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.hostol.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.price.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.content.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.orderTypeName.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.service.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.serviceLabel.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.addFacility.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.addFacilityText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.totalLabel.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.totalText.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.couponMoney.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.tvCoupon.setTextColor(context.getResources().getColor(R.color.little_gray));
                holder.orderImage.setVisibility(View.VISIBLE);
                holder.orderDetail.setText("订单已失效");
                holder.orderDetail.setClickable(false);
            }else if(orderStatus == 2){
                // Status 2 paints the row black, uses the gold colour for the detail line and
                // hides the order image. The coupon views are not recoloured in this branch.
                holder.orderNumText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.hostolText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.contentText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.addFacilityText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.totalText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.orderDetail.setTextColor(context.getResources().getColor(R.color.msg_official_glod_color));
                holder.orderNum.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.hostol.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.price.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.content.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.orderTypeName.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.addFacility.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.totalLabel.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.service.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.serviceLabel.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.orderImage.setVisibility(View.GONE);
                // Any sign type other than 2 makes the detail line open the contract. When tapped,
                // a contractStatus of 4 shows a short toast saying the contract is still being
                // generated instead of opening it.
                if(orders.get(position).contractSignType != 2){
                    holder.orderDetail.setText("点击立即签约合同");
                    holder.orderDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(orders.get(position).contractStatus == 4){
                                Toast.makeText(context, "合同生成中，请稍后重试", Toast.LENGTH_SHORT).show();
                            }else{
                                Intent intent=new Intent(context, LookBookWebViewActivity.class);
                                intent.putExtra("tittle","合同");
                                // Example with orderNo A1: the value is contractViewerUrl followed
                                // by "orderNo=A1&type=1&sessionId=" plus the session passed
                                // through StringUtils.encode, then "&t=" plus the current millis,
                                // so each tap yields a different URL. The extra keys are passed
                                // exactly as spelled here; changing them requires the same change
                                // wherever the activity reads them.
                                intent.putExtra("urlItem",ApiConstants.contractViewerUrl + "orderNo=" + orders.get(position).orderNo + "&type=1&" + "sessionId=" + StringUtils.encode(AppPrefs.getSession()) + "&t=" + System.currentTimeMillis());
                                context.startActivity(intent);
                            }

                        }
                    });
                }else if(orders.get(position).contractSignType == 2){
                    // Sign type 2 means signing offline with an administrator. Clearing the
                    // listener stops a recycled row from keeping a handler bound for another
                    // order.
                    holder.orderDetail.setOnClickListener(null);
                    holder.orderDetail.setClickable(false);
                    holder.orderDetail.setTextColor(context.getResources().getColor(R.color.text_common_black));
                    holder.orderDetail.setText("联系管理员线下签约");
                }
            }else if(orderStatus == 3){
                // Status 3 uses the same black scheme as status 2, but the detail line takes the
                // blank-named colour and the coupon views are also set black.
                holder.orderNumText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.hostolText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.contentText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.addFacilityText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.totalText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.orderDetail.setTextColor(context.getResources().getColor(R.color.msg_official_blank_color));
                holder.orderNum.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.hostol.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.price.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.content.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.orderTypeName.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.addFacility.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.totalLabel.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.service.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.serviceLabel.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.couponMoney.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.tvCoupon.setTextColor(context.getResources().getColor(R.color.text_common_black));
                holder.orderImage.setVisibility(View.GONE);
                // The detail line reads as a valid order whose contract can be viewed. Unlike
                // status 2, tapping here does not check contractStatus before opening the
                // contract.
                if(orders.get(position).contractSignType != 2){
                    holder.orderDetail.setText("有效订单，点击查看合同");
                    holder.orderDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context, LookBookWebViewActivity.class);
                            intent.putExtra("tittle","合同");
                            intent.putExtra("urlItem",ApiConstants.contractViewerUrl + "orderNo=" + orders.get(position).orderNo + "&type=1&" + "sessionId=" + StringUtils.encode(AppPrefs.getSession()) + "&t=" + System.currentTimeMillis());
                            context.startActivity(intent);
                        }
                    });
                }else if(orders.get(position).contractSignType == 2){
                    // With sign type 2 the listener is removed, and the row tells the user to see
                    // the paper contract.
                    holder.orderDetail.setOnClickListener(null);
                    holder.orderDetail.setClickable(false);
                    holder.orderDetail.setTextColor(context.getResources().getColor(R.color.text_common_black));
                    holder.orderDetail.setText("有效订单，请查看纸质合同");
                }
            }

        }

        if(orders.get(position).isMain){
            // Main orders are rent orders: the content and price rows show first rent and deposit,
            // and the service row is shown.
            holder.orderTypeName.setText("租房");
            holder.addFacilityLayout.setVisibility(View.VISIBLE);
            holder.addFacility.setText("内容");
            holder.content.setText("首期租金");
            holder.price.setText("押金");
            holder.serviceLayout.setVisibility(View.VISIBLE);
            // The service charge is formatted through the R.string.price format string and placed
            // in serviceLabel, not in service.
            holder.serviceLabel.setText(String.format(context.getString(R.string.price), orders.get(position).serviceCharge));
            String roomtype;
            // An empty or missing room type drops both the name and its slash. For example, name
            // A, rent time 12 and payment type M gives "A/12/M", while an empty name gives "12/M".
            if(StringUtils.isEmpty(orders.get(position).roomTypeName)){
                roomtype = "";
            }else{
                roomtype = orders.get(position).roomTypeName + "/";
            }
            holder.addFacilityText.setText(roomtype + orders.get(position).rentTime + "/" + orders.get(position).rentPaymentType);
            holder.contentText.setText("￥" + orders.get(position).firstRentFee);
            holder.priceText.setText("￥" + orders.get(position).depositFee);
            // This runs after the status branches, so for main orders the coupon line ends gray
            // even when status 3 set it black.
            holder.couponMoney.setTextColor(context.getResources().getColor(R.color.little_gray));
            holder.tvCoupon.setTextColor(context.getResources().getColor(R.color.little_gray));
            // Only null, empty or the exact string "0.00" show ￥0.00. Anything else gets a leading
            // minus, so "5.00" shows as -￥5.00 and "0" as -￥0.
            if(orders.get(position).couponFee == null|| TextUtils.isEmpty(orders.get(position).couponFee)
                    || orders.get(position).couponFee.equals("0.00")){
                holder.couponMoney.setText("￥" + "0.00");
            }else{
                holder.couponMoney.setText("-￥" + orders.get(position).couponFee);
            }
            //定金订单
            if(orders.get(position).orderType == 4){
                // Main deposit orders replace the rent labels set just above: the service and
                // add-on rows are hidden, the start date takes the content slot and the down
                // payment takes the price slot. Non-main deposit rows never reach this block.
                holder.serviceLayout.setVisibility(View.GONE);
                holder.addFacilityLayout.setVisibility(View.GONE);
                holder.orderTypeName.setText("定金");
                holder.content.setText("入住日期");
                holder.price.setText("定金");
                holder.contentText.setText(orders.get(position).startDate);
                holder.priceText.setText("￥" + orders.get(position).downPayment);
            }
        }else{
            // Add-on orders show the facility's deposit and name, so facility must be non-null
            // here or this block throws.
            holder.orderTypeName.setText("增配");
            holder.addFacilityLayout.setVisibility(View.VISIBLE);
            holder.serviceLayout.setVisibility(View.GONE);
            holder.addFacility.setText("增配项");
            holder.content.setText("押金");
            holder.price.setText("使用费");
            holder.contentText.setText("￥" + orders.get(position).facility.deposit);
            holder.priceText.setText("￥" + orders.get(position).useFee);
            holder.addFacilityText.setText(orders.get(position).facility.facilityName);
        }
        // Set for every row. Together with the order number and room name below, these are the
        // only fields the main and add-on paths share.
        holder.totalLabel.setText("应付总额");
        //订单总资费
        holder.totalText.setText("￥" + orders.get(position).totalFee);
        holder.orderNumText.setText(orders.get(position).orderNo);
        holder.hostolText.setText(orders.get(position).roomName);
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so a recycled row is refilled without new
     * lookups. Because it is a non-static inner class, each holder keeps a reference to the
     * adapter.
     */
    public class ViewHolder{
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
        //合计金额
        public TextView totalText;
        //合计
        public TextView totalLabel;
        //倒计时
        public TextView countdownText;
        /**
         * A TextView used as a button. It is made visible only for deposit orders with status 3
         * and hidden on every other deposit or non-deposit path that sets it.
         */
        public TextView confirmButton;
        /**
         * Shown for non-deposit orders with status 99, 4 or 6, and hidden for status 2, status 3
         * and all deposit orders.
         */
        public ImageView orderImage;
        /**
         * Despite being a label, it carries the formatted service charge amount for main orders.
         */
        public TextView serviceLabel;
        public RelativeLayout serviceLayout,addFacilityLayout;
        /**
         * statusText is recoloured with the rest of the row in every status branch that sets
         * colours.
         */
        public TextView service,statusText;
        /**
         * couponMoney shows the coupon amount text for main orders; the add-on path neither fills
         * nor recolours either coupon view.
         */
        public TextView couponMoney,tvCoupon;
    }
}
