/*
 * Shows the message centre: three system-message categories (official, apartment, activity) with
 * unread badges, plus a list of recent chat contacts from the NIM UIKit. onCreate requests system
 * messages from the server and passes the response to the presenter. It also asks the presenter
 * for recent contacts, sets up the contact list and registers a user-info observer. The presenter
 * answers through showLocalMessage and showRecentContacts, and any user-info change reloads the
 * contacts until onDestroy unregisters the observer. Back navigation goes through
 * SignInActivity.startWithCallback and ends by opening the main screen on tab 3.
 */
package com.evnotor.home.mine.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.ImMessageAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppComponent;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.base.mvp.BaseMvpActivity;
import com.evnotor.home.di.component.DaggerMessageAndImComponent;
import com.evnotor.home.di.module.MessageAndImModule;
import com.evnotor.home.entity.mine.LocalMessageEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.mvp.contract.MessageAndImContract;
import com.evnotor.home.mvp.presenter.MessageAndImPresenter;
import com.evnotor.home.utils.LoginGuard;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import online.bellenex.BadgeView.BGABadgeImageView;
import online.bellenex.DateUtils;

/**
 * Implements View2 so the presenter can push parsed system messages and recent contacts back into
 * this screen.
 */
public class MessageAndImActivity extends BaseMvpActivity<MessageAndImPresenter> implements MessageAndImContract.View2 {

    /**
     * Each category has a badge image for the unread count and type, content and time text views
     * bound next to it.
     */
    @BindView(R.id.official_message)
    BGABadgeImageView officialMessage;
    @BindView(R.id.tv_official_type)
    TextView tvOfficialType;
    @BindView(R.id.tv_official_content)
    TextView tvOfficialContent;
    @BindView(R.id.tv_official_time)
    TextView tvOfficialTime;
    @BindView(R.id.apartment_message)
    BGABadgeImageView apartmentMessage;
    @BindView(R.id.tv_apartment_type)
    TextView tvApartmentType;
    @BindView(R.id.tv_apartment_content)
    TextView tvApartmentContent;
    @BindView(R.id.tv_apartment_time)
    TextView tvApartmentTime;
    @BindView(R.id.action_message)
    BGABadgeImageView actionMessage;
    @BindView(R.id.tv_action_type)
    TextView tvActionType;
    @BindView(R.id.tv_action_content)
    TextView tvActionContent;
    @BindView(R.id.tv_action_time)
    TextView tvActionTime;
    @BindView(R.id.rl_im_message)
    RecyclerView rlImMessage;

    /**
     * Created in resetPushAlias; showRecentContacts relies on it being set.
     */
    private ImMessageAdapter messageAdapter;
    /**
     * One backing list reused on every update: it is cleared, refilled and handed to the adapter
     * again.
     */
    private List<RecentContact> recentContacts = new ArrayList<>();
    /**
     * Created once and kept, so the same instance can later be unregistered.
     */
    private UserInfoObserver userInfoObserver;


    @Override
    protected void injectComponent(@NonNull AppComponent component) {
        // Builds the screen's Dagger component around a module holding this activity as the view,
        // then injects into this activity.
        DaggerMessageAndImComponent.builder()
                .appComponent(appState)
                .messageAndImModule(new MessageAndImModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // ButterKnife.bind must follow setContentView because it looks the views up in the
        // content.
        setContentView(R.layout.message_and_im_activity);
        ButterKnife.bind(this);
        requestMessages();
        loadRecentContacts();
        resetPushAlias();
        registerUserInfoObserver();
    }

    /**
     * 初始化最近联系人列表
     */
    private void resetPushAlias() {
        // Sets up the contact list as a vertical LinearLayoutManager list backed by
        // ImMessageAdapter and routes item taps to onContactClick.
        LinearLayoutManager manager = new LinearLayoutManager(this.getApplicationContext());
        rlImMessage.setLayoutManager(manager);
        messageAdapter = new ImMessageAdapter();
        rlImMessage.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onContactClick(adapter, view, position));
    }

    /**
     * 消息项被点击
     */
    private void onContactClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item is skipped, so a tap that resolves to no contact does nothing.
        RecentContact recentContact = (RecentContact) adapter.getItem(position);
        if (recentContact != null) {
            // The contact's id and this activity go to LoginGuard.runAfterLogin.
            LoginGuard.runAfterLogin(recentContact.getContactId(), this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply finish: it goes through SignInActivity.startWithCallback with
        // returnToMain as the callback.
        SignInActivity.startWithCallback(mContext, this::returnToMain);
    }

    /**
     * 返回主页面
     */
    private void returnToMain() {
        // 3 is the tab index passed to MainActivity.startWithTab; finish then removes this screen
        // from the stack.
        MainActivity.startWithTab(mContext, 3);
        finish();
    }


    @OnClick({R.id.backButton, R.id.cl_action, R.id.cl_apartment, R.id.cl_official })
    public void onViewClicked(View view) {
        // Each category container opens MessageHostolActivity with a typeWhere extra: "action",
        // "hostol" or "office".
        switch (view.getId()) {
            //返回上一级界面
            case R.id.backButton:
                // The toolbar back button takes the same path as the system back key.
                onBackPressed();
                break;
            //跳转活动消息界面
            case R.id.cl_action:
                startActivity(new Intent(MessageAndImActivity.this, MessageHostolActivity.class).putExtra("typeWhere", "action"));
                break;
            //跳转公寓消息界面
            case R.id.cl_apartment:
                startActivity(new Intent(MessageAndImActivity.this, MessageHostolActivity.class).putExtra("typeWhere", "hostol"));
                break;
            //跳转官方消息界面
            case R.id.cl_official:
                startActivity(new Intent(MessageAndImActivity.this, MessageHostolActivity.class).putExtra("typeWhere", "office"));
                break;

        }
    }

    /**
     * 请求系统消息
     */
    private void requestMessages() {
        // The loading indicator is turned on before the request; the response object is handed to
        // loadLocalMessage.
        setShowLoading(true);
        sendRequest(ApiConstants.messageCenterPath, "1.0", params,
                responseObject -> loadLocalMessage(responseObject)
        );
    }

    /**
     * 交给 Presenter 解析系统消息
     */
    private void loadLocalMessage(Object responseObject) {
        if (presenter != null) {
            // The response is cast to a raw Map, so a response of another type throws
            // ClassCastException here.
            presenter.loadLocalMessage((Map) responseObject);
        }
    }

    /**
     * 加载最近联系人
     */
    private void loadRecentContacts() {
        if (presenter != null) {
            presenter.loadRecentContacts();
        }
    }

    /**
     * Presenter 加载完最近联系人后 callback
     */
    @Override
    public void showRecentContacts(List<RecentContact> contacts) {
        // A null or empty list hides the RecyclerView and leaves the adapter's old data in place.
        if (contacts != null && contacts.size() > 0) {
            recentContacts.clear();
            recentContacts.addAll(contacts);
            rlImMessage.setVisibility(View.VISIBLE);
            messageAdapter.setNewData(recentContacts);
        } else {
            rlImMessage.setVisibility(View.GONE);
        }
    }

    /**
     * 显示系统消息
     */
    @Override
    public void showLocalMessage(LocalMessageEntity message) {
        if (message != null) {
            // A category shows content only when present with account above 0; for example,
            // account 3 shows the title, relative send time and badge "3", while account 0 shows
            // the placeholder and hides the time and badge.
            if (message.platformMessage != null && message.platformMessage.account > 0) {
                tvOfficialContent.setText(message.platformMessage.title);
                tvOfficialTime.setVisibility(View.VISIBLE);
                tvOfficialTime.setText(DateUtils.formatRecentTime(message.platformMessage.sendTimeTimestamp));
                // The empty-string concatenation turns the int count into the badge text.
                officialMessage.showTextBadge("" + message.platformMessage.account);
            } else {
                tvOfficialContent.setText("暂无青禾消息");
                tvOfficialTime.setVisibility(View.GONE);
                officialMessage.hiddenBadge();
            }
            if (message.estateMessage != null && message.estateMessage.account > 0) {
                tvApartmentContent.setText(message.estateMessage.title);
                tvApartmentTime.setVisibility(View.VISIBLE);
                tvApartmentTime.setText(DateUtils.formatRecentTime(message.estateMessage.sendTimeTimestamp));
                apartmentMessage.showTextBadge("" + message.estateMessage.account);
            } else {
                tvApartmentContent.setText("暂无公寓消息");
                tvApartmentTime.setVisibility(View.GONE);
                apartmentMessage.hiddenBadge();
            }
            if (message.activityMessage != null && message.activityMessage.account > 0) {
                tvActionContent.setText(message.activityMessage.title);
                tvActionTime.setVisibility(View.VISIBLE);
                tvActionTime.setText(DateUtils.formatRecentTime(message.activityMessage.sendTimeTimestamp));
                actionMessage.showTextBadge("" + message.activityMessage.account);
            } else {
                tvActionContent.setText("暂无活动消息");
                tvActionTime.setVisibility(View.GONE);
                actionMessage.hiddenBadge();
            }
        } else {
            // With no message at all, the placeholders are set and the badges hidden, but the time
            // views keep their current visibility.
            tvOfficialContent.setText("暂无青禾消息");
            officialMessage.hiddenBadge();
            tvApartmentContent.setText("暂无公寓消息");
            apartmentMessage.hiddenBadge();
            tvActionContent.setText("暂无活动消息");
            actionMessage.hiddenBadge();
        }
    }

    /**
     * 监听用户信息变化
     */
    private void registerUserInfoObserver() {
        // Created lazily, so repeated registration reuses one instance.
        if (userInfoObserver == null) {
            userInfoObserver = accounts -> onUserInfoChanged(accounts);
        }
        // The boolean true registers the observer; the same call with false unregisters it.
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    /**
     * 用户信息发生变化时，刷新最近联系人列表
     */
    private void onUserInfoChanged(List<String> accounts) {
        // The account list is ignored: any change reloads the whole recent-contact list.
        loadRecentContacts();
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            // Passing false to the same method removes the observer registered in onCreate.
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the observer stays registered until the base teardown has
        // finished.
        unregisterUserInfoObserver();
    }
}
