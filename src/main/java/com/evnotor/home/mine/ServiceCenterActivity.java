/*
 * Shows the service center screen as a vertical list of groups, each drawn as a nested
 * three-column grid of services. A fixed local group is put into serviceList first, then a server
 * request adds a second group. serviceList is shared by the activity and the list decoration, and
 * both the decoration and the adapter are given it once the request finishes, whether it succeeds
 * or fails. Taps in the local group open CenterActivity for master users, while taps in other
 * groups open a web page.
 */
package com.evnotor.home.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.mine.ServiceCenterEntity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.GridSpaceDecoration;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.widget.decoration.ServiceListDecoration;

import online.bellenex.CityPicker.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务中心
 */
public class ServiceCenterActivity extends BaseActivity {

    public static void start(Context context){
        context.startActivity(new Intent(context,ServiceCenterActivity.class));
    }
    @BindView(R.id.rcv_service)
    RecyclerView mRecyclerView;
    private ArrayList<ServiceCenterEntity.ServiceCenterListEntity> serviceList = new ArrayList<>();
    private ServiceListDecoration itemDecoration;

    private ServiceCenterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_center);
        // Binding must come before initRecyclerView, which reads mRecyclerView; initRecyclerView
        // in turn must run before loadServiceData, because the request callbacks use
        // itemDecoration and adapter.
        ButterKnife.bind(this);
        initRecyclerView();
        loadServiceData();

    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The decoration holds the same serviceList instance and is handed it again through
        // setData once data arrives.
        itemDecoration = new ServiceListDecoration(mContext,serviceList);
        mRecyclerView.addItemDecoration(itemDecoration);
        adapter = new ServiceCenterAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private void loadServiceData() {

        List<ServiceCenterEntity> serviceCenterList = new ArrayList<>();
        serviceCenterList.add(new ServiceCenterEntity("悦居保洁",R.mipmap.service_icon_clean,""));
        serviceCenterList.add(new ServiceCenterEntity("悦居维修",R.mipmap.service_icon_repair,""));
        // The local group is added here but not shown yet; it reaches the adapter only when the
        // request callback or an error path calls addData.
        ServiceCenterEntity.ServiceCenterListEntity fixedListEntity = new ServiceCenterEntity.ServiceCenterListEntity("悦享服务",serviceCenterList);
        serviceList.add(fixedListEntity);
        //上边的数据从本地取，下面从服务器取
        sendRequest("list", "/api/threeService", "1.0", ServiceCenterEntity.ServiceCenterListEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String requestTag, T entity) {
        super.onDataLoaded(requestTag, entity);
        // A successful response is wrapped under the label "第三方服务" and appended after the local
        // group; a response of any other type goes to showErrorToast, which shows the local group
        // alone.
        if ("list".equals(requestTag)) {
            if (entity instanceof ServiceCenterEntity.ServiceCenterListEntity) {
                ServiceCenterEntity.ServiceCenterListEntity serverList = (ServiceCenterEntity.ServiceCenterListEntity) entity;
                ServiceCenterEntity.ServiceCenterListEntity otherListEntity = new ServiceCenterEntity.ServiceCenterListEntity("第三方服务",serverList.getList());
                serviceList.add(otherListEntity);
                itemDecoration.setData(serviceList);
                adapter.addData(serviceList);
            }else{
                showErrorToast(requestTag,"");
            }
        }
    }

    @Override
    protected void showErrorToast(String requestTag, String errorMsg) {
        super.showErrorToast(requestTag, errorMsg);
        itemDecoration.setData(serviceList);
        adapter.addData(serviceList);
    }

    @Override
    protected void showRequestError(String requestTag, String errorMsg) {
        // Request failures take the same path as bad responses, through showErrorToast.
        super.showRequestError(requestTag, errorMsg);
        showErrorToast(requestTag, errorMsg);
    }

    @OnClick({R.id.backButton})
    public void onClick() {
        finish();
    }

    /**
     * Each outer row is one group: its item layout holds an inner RecyclerView that gets a
     * three-column grid and its own adapter over the group's services.
     */
    private static class ServiceCenterAdapter extends BaseMultiItemAdapter<ServiceCenterEntity.ServiceCenterListEntity> {

        @Override
        protected void convert(BaseViewHolder helper, final ServiceCenterEntity.ServiceCenterListEntity item) {
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.addItemDecoration(new GridSpaceDecoration(3,
                    mContext.getResources().getDimensionPixelOffset(R.dimen.item_grid_space), true,false));
            BaseMultiItemAdapter<ServiceCenterEntity> subAdapter = new BaseMultiItemAdapter<ServiceCenterEntity>(item.getList()) {

                @Override
                protected int getItemType(int i) {
                    return R.layout.item_service_center;
                }

                @Override
                protected void convert(BaseViewHolder holder, ServiceCenterEntity apartment) {
                    ImageView service_img = (ImageView) holder.getView(R.id.service_img);
                    // A non-empty image URL is loaded with disk caching of the decoded resource.
                    // With no URL, a positive resId is drawn, otherwise the placeholder. The local
                    // entries carry an empty URL and a mipmap id, so they take the resId branch.
                    if(TextUtils.isEmpty(apartment.getImage())) {
                        if(apartment.getResId()>0){
                            service_img.setImageDrawable(mContext.getResources().getDrawable(apartment.getResId()));
                        }else{
                            service_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.default_placeholder));
                        }

                    }else{
                        ImageLoader.load(mContext, apartment.getImage(), service_img,
                                new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                    }

                    holder.setText(R.id.tv_service_title,apartment.getTitle());
                }
            };
            recyclerView.setAdapter(subAdapter);
            subAdapter.setOnItemClickListener((adapter, view, position) -> {
                handleItemClick(item, adapter, view, position);
            });
        }

        private void handleItemClick(ServiceCenterEntity.ServiceCenterListEntity item, BaseQuickAdapter adapter, View view, int position) {
            // model is needed only for the URL branch. Taps in the group tagged "悦享服务" require
            // AppPrefs.getMaster(). Position 0 opens CenterActivity with 2 and any other position
            // with 1, so with the two local entries the first opens with 2 and the second with 1.
            ServiceCenterEntity model = (ServiceCenterEntity) adapter.getData().get(position);
            if("悦享服务".equals(item.getTag())){
                if (AppPrefs.getMaster()) {
                    CenterActivity.start(mContext,position==0?2:1);
                }
                else {
                    ToastUtils.show(mContext,"悦居公寓租客专享服务");
                }
            }else{
                // The cast requires the adapter's context to be an Activity.
                IntentNavigator.openShareWebView((Activity)mContext, model.getUrl(), 6005,null);
            }
        }

        @Override
        protected int getItemType(int i) {
            return R.layout.item_recyclerview;
        }
    }
}
