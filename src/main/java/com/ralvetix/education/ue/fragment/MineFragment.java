/*
 * Shows the user's profile screen. With no stored token it shows a login prompt; otherwise it
 * shows a profile block filled from a profile request, an unread-message badge and shortcuts to
 * many other screens. initViews creates the two request objects, and every onResume checks the
 * stored token and, when logged in, sends both requests again. UserInfoRequest answers through
 * onSuccess or onFailure, and MessageNumRequest through onMessageCountLoaded or
 * onMessageCountFailure. The profile response is kept in userInfo so the click handler can pass it
 * on.
 */
package com.ralvetix.education.ue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.R;
import com.ralvetix.education.api.MessageNumRequest;
import com.ralvetix.education.api.UserInfoRequest;
import com.ralvetix.education.callback.ProgressCallback;
import com.ralvetix.education.callback.SettingsCallback;
import com.ralvetix.education.entities.UserInfoBean;
import com.ralvetix.education.ue.ui.InvitePersonActivity;
import com.ralvetix.education.ue.ui.LessonOrderActivity;
import com.ralvetix.education.ue.ui.LoginActivity;
import com.ralvetix.education.ue.ui.MessageActivity;
import com.ralvetix.education.ue.ui.MyAccountActivity;
import com.ralvetix.education.ue.ui.MyAddressActivity;
import com.ralvetix.education.ue.ui.MyContractActivity;
import com.ralvetix.education.ue.ui.MyCouponActivity;
import com.ralvetix.education.ue.ui.MyEventActivity;
import com.ralvetix.education.ue.ui.MyProductActivity;
import com.ralvetix.education.ue.ui.MyStarActivity;
import com.ralvetix.education.ue.ui.MyStatisticsActivity;
import com.ralvetix.education.ue.ui.MyStudentActivity;
import com.ralvetix.education.ue.ui.MyVoucherActivity;
import com.ralvetix.education.ue.ui.PersonInfoActivity;
import com.ralvetix.education.ue.ui.StudyReportActivity;
import com.ralvetix.education.ue.ui.TryLessonOrderActivity;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mine)
public class MineFragment extends BaseFragment implements ProgressCallback, SettingsCallback {
    @ViewInject(R.id.mine_login_prompt)
    LinearLayout loginPromptLayout;
    @ViewInject(R.id.mine_userinfo)
    RelativeLayout userInfoLayout;
    @ViewInject(R.id.mine_avatar)
    CircleImageView avatarView;
    @ViewInject(R.id.mine_Id)
    TextView nameView;
    @ViewInject(R.id.mine_rank)
    TextView levelView;
    @ViewInject(R.id.mine_notice_unread)
    TextView unreadBadge;
    @ViewInject(R.id.mine_exchange_score)
    TextView scoreView;
    @ViewInject(R.id.mine_today_promotion)
    TextView todayPromotionView;
    @ViewInject(R.id.mine_daily_sale)
    TextView dailySaleView;
    @ViewInject(R.id.mine_daily_rebate)
    TextView dailyRebateView;
    @ViewInject(R.id.mine_agent_info)
    LinearLayout agentLayout;
    /**
     * updateLoginState calls both request objects directly, so they must be created in initViews
     * before onResume runs.
     */
    UserInfoRequest userPresenter;
    MessageNumRequest messageNumPresenter;
    /**
     * Null until the first profile response arrives; the click handler checks for null before
     * reading it.
     */
    UserInfoBean userInfo;

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logInfo("mine....onresume");
        // The check runs on every resume, so a login or logout done in another screen, such as
        // LoginActivity opened from the prompt, shows up here.
        updateLoginState();
    }

    private void updateLoginState() {
        // A missing or empty token counts as logged out, because TextUtils.isEmpty treats null and
        // "" alike.
        if (!TextUtils.isEmpty(SharedPrefs.getInstance().getString(AppConstants.userTokenKey))) {
            userInfoLayout.setVisibility(View.VISIBLE);
            loginPromptLayout.setVisibility(View.GONE);
            // The stored nickname shows at once. onSuccess later replaces it with the real name or
            // the nickname from the server.
            nameView.setText(SharedPrefs.getInstance().getString(AppConstants.nicknameKey));
            userPresenter.loadUserInfo();
            messageNumPresenter.loadMessageNum();
        } else {
            userInfoLayout.setVisibility(View.GONE);
            loginPromptLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        userPresenter = new UserInfoRequest(activity, this);
        messageNumPresenter = new MessageNumRequest(activity, this);
    }

    /**
     * xUtils binds each listed view id to this handler, and the switch picks the screen to open
     * from the id of the clicked view.
     */
    @Event({R.id.mine_login_prompt, R.id.mine_userinfo, R.id.mine_invite,
            R.id.mine_edit, R.id.mine_my_contract, R.id.mine_my_lesson, R.id.mine_try_lesson,
            R.id.mine_my_flower, R.id.mine_my_coupon, R.id.mine_my_voucher,
            R.id.mine_account, R.id.mine_my_address, R.id.mine_study_statistics, R.id.mine_agent_info,
            R.id.mine_my_product, R.id.mine_my_student, R.id.mine_my_finances, R.id.mine_score, R.id.mine_message})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.mine_login_prompt:
                startActivity(new Intent(activity, LoginActivity.class));
                break;
            // The profile block and the edit button both open PersonInfoActivity with the avatar
            // URL and sex from the last profile response, or none before one has arrived.
            case R.id.mine_userinfo:
                startActivity(new Intent(activity, PersonInfoActivity.class)
                        .putExtra("headurl", userInfo == null ? null : userInfo.getAvatar())
                        .putExtra("sex", userInfo == null ? 0 : userInfo.getSex()));
                break;
            case R.id.mine_invite:
                startActivity(new Intent(activity, InvitePersonActivity.class));
                break;
            case R.id.mine_message:
                startActivity(new Intent(activity, MessageActivity.class));
                break;
            case R.id.mine_edit:
                startActivity(new Intent(activity, PersonInfoActivity.class)
                        .putExtra("headurl", userInfo == null ? null : userInfo.getAvatar())
                        .putExtra("sex", userInfo == null ? 0 : userInfo.getSex()));
                break;
            case R.id.mine_my_lesson:
                startActivity(new Intent(activity, LessonOrderActivity.class));
                break;
            case R.id.mine_try_lesson:
                startActivity(new Intent(activity, TryLessonOrderActivity.class));
                break;
            case R.id.mine_agent_info:
                startActivity(new Intent(activity, MyStatisticsActivity.class));
                break;
            case R.id.mine_my_flower:
                startActivity(new Intent(activity, MyStarActivity.class));
                break;
            case R.id.mine_my_coupon:
                startActivity(new Intent(activity, MyCouponActivity.class));
                break;
            case R.id.mine_study_statistics:
                startActivity(new Intent(activity, StudyReportActivity.class));
                break;
            case R.id.mine_my_address:
                // 我的地址
                startActivity(new Intent(activity, MyAddressActivity.class));
                break;
            case R.id.mine_my_contract:
                startActivity(new Intent(activity, MyContractActivity.class));
                break;
            case R.id.mine_my_voucher:
                // 我的代金券
                startActivity(new Intent(activity, MyVoucherActivity.class));
                break;
            case R.id.mine_my_product:
                startActivity(new Intent(activity, MyProductActivity.class));
                break;
            case R.id.mine_my_student:
                // 我的学员
                startActivity(new Intent(activity, MyStudentActivity.class));
                break;
            case R.id.mine_my_finances:
                startActivity(new Intent(activity, MyEventActivity.class));
                break;
            // Both the account row and the score view open the account screen with the score text
            // currently shown. Before a profile response arrives, that is whatever text the layout
            // holds.
            case R.id.mine_account:
            case R.id.mine_score:
                // 我的账户
                startActivity(new Intent(activity, MyAccountActivity.class).putExtra("score", scoreView.getText().toString().trim()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String data) {
        // fastjson maps the response into a UserInfoBean. The avatar URL is then loaded into the
        // circle view and saved in shared preferences.
        userInfo = JSON.parseObject(data, UserInfoBean.class);
        String avatar = userInfo.getAvatar();
        AppUtils.loadImage(activity, avatarView, avatar);
        SharedPrefs.getInstance().putString(AppConstants.userAvatarKey, avatar);
        // A non-empty real name wins over the nickname and is also saved. When the real name is
        // empty, the nickname from the response is shown and nothing is saved.
        if (!TextUtils.isEmpty(userInfo.getReal_name())) {
            nameView.setText(userInfo.getReal_name());
            SharedPrefs.getInstance().putString(AppConstants.realNameKey, userInfo.getReal_name());
        } else {
            nameView.setText(userInfo.getNickname());
        }
        levelView.setText(userInfo.getLevel_name());
        // Concatenating with "" turns the numbers into text, because TextView.setText with an int
        // would treat the value as a string resource id.
        scoreView.setText("" + userInfo.getKeyong_jifen());
        todayPromotionView.setText("" + userInfo.getToday_add_tuiguang());
        int userType = userInfo.getUser_type();
        // Only user type 2 sees the agent block, which opens MyStatisticsActivity.
        if (userType != 2) {
            agentLayout.setVisibility(View.GONE);
        } else {
            agentLayout.setVisibility(View.VISIBLE);
        }
        // The rebate unit depends on user type: 3 gives 元, 2 gives 金, and any other type gets no
        // unit. For example, a type 2 user with a rebate of 5 sees "5金", while daily sales always
        // end in 元.
        String unit = "";
        if (userType == 3) {
            unit = "元";
        } else if (userType == 2) {
            unit = "金";
        }
        dailySaleView.setText(userInfo.getDailySale() + "元");
        dailyRebateView.setText(userInfo.getDailyRebate() + unit);
    }

    @Override
    public void onFailure(String data) {
    }

    @Override
    public void onMessageCountLoaded(int unread) {
        // The badge shows only for a count above zero; a count of zero or below hides it.
        if (unread > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageCountFailure(String errMsg) {
        // A failed count leaves the badge as it was and only logs the message.
        AppUtils.logInfo("error:" + errMsg);
    }
}
