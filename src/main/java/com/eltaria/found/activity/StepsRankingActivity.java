/*
 * Step-ranking screen: it loads rank data through FoundViewModel and fills the user's own row, the
 * cover header, the ranking list and a three-column grid of users who have not joined, and it
 * handles likes and invites. A like tap toggles the item locally, records its index in
 * praiseIndex, then calls praiseStep; the praise observer redraws that row on success or shows a
 * failure toast. Intent extras read in initParams are used at the end of initViews, so the code
 * relies on initParams running first: a positive walkLogId opens a like dialog for that walk
 * record, whose confirm also calls praiseStep.
 */
package com.eltaria.found.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.found.adapter.HealthStepInviteAdapter;
import com.eltaria.found.adapter.StepsRankingAdapter;
import com.eltaria.found.datasource.FoundViewModel;
import com.eltaria.found.entity.MessageStepBean;
import com.eltaria.found.entity.StepRankBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.FontUtil;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * @Description: 步数排行
 */
@Route(path = "/app/StepsRankingActivity")
public class StepsRankingActivity extends BaseActivity {

  private FoundViewModel foundViewModel;
  private StepsRankingAdapter stepsRankingAdapter;
  private HealthStepInviteAdapter healthStepInviteAdapter;

  private ImageView topIv;
  private TextView topNickNameTv;
  private TextView userRankTv;
  private RoundRectImageView userRankHeadIv;
  private TextView userRankNickNameTv;
  private TextView userLikeNumBerTv;
  private TextView userStepTv;
  private RecyclerView rankRv;
  private RecyclerView unJoinedRv;
  private TextView inviteTv;
  private ImageView likeIv;
  private LinearLayout userLikeLl;

  //当前点赞数组下标
  private int praiseIndex = 0;
  //我的信息
  private StepRankBean.MyRankBean oneselfBean;

  /**
   * Extras describing one walk record to like; walkLogId falls back to 0 when absent, and then no
   * dialog is shown.
   */
  private int walkNum;
  private int walkDay;
  private int walkLogId;
  private String waleNickName;
  private String waleAvatar;
  private String waleUid;
  private MessageStepBean messageStepBean;

  @Override
  public void initParams() {
    super.initParams();
    walkNum = getIntent().getIntExtra("walkNum", 0);
    walkDay = getIntent().getIntExtra("walkDay", 0);
    walkLogId = getIntent().getIntExtra("walkLogId", 0);
    waleNickName = getIntent().getStringExtra("waleNickName");
    waleUid = getIntent().getStringExtra("waleUid");
    waleAvatar = getIntent().getStringExtra("waleAvatar");
  }

  @Override
  public void initViews(View view) {
    foundViewModel = new ViewModelProvider(this,
        new FoundViewModel.Factory(getApplication())).get(FoundViewModel.class);

    getTitleBarHelper().setTitle("步数");
    // Adds a title-bar text button that opens the health sign screen through ARouter.
    getTitleBarHelper().addView(ViewFactory.createHealthTextView(mContext, "分享健康签"),
      true,
        new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ARouter.getInstance()
              .build("/app/HealthSignActivity")
              .navigation(mContext);
        }
      });

    messageStepBean = new MessageStepBean();
    stepsRankingAdapter = new StepsRankingAdapter(mContext);
    healthStepInviteAdapter = new HealthStepInviteAdapter(mContext);

    topIv = findViewById(R.id.topIv);
    topNickNameTv = findViewById(R.id.topNickNameTv);
    userRankTv = findViewById(R.id.userRankTv);
    userRankHeadIv = findViewById(R.id.userRankHeadIv);
    userRankNickNameTv = findViewById(R.id.userRankNickNameTv);
    userLikeNumBerTv = findViewById(R.id.userLikeNumBerTv);
    userStepTv = findViewById(R.id.userStepTv);
    rankRv = findViewById(R.id.rankRv);
    inviteTv = findViewById(R.id.inviteTv);
    likeIv = findViewById(R.id.likeIv);
    userLikeLl = findViewById(R.id.userLikeLl);

    unJoinedRv = findViewById(R.id.unJoinedRv);
    // Three avatars per row for users who can be invited.
    unJoinedRv.setLayoutManager(new GridLayoutManager(mContext, 3));
    unJoinedRv.setAdapter(healthStepInviteAdapter);

    rankRv.setLayoutManager(new LinearLayoutManager(mContext));
    rankRv.setAdapter(stepsRankingAdapter);

    //点击自己的点赞区域时提示
    userLikeLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AppToast.showCustomText1(mContext, "不能给自己点赞哦");
      }
    });

    //施加字体
    userStepTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));

    foundViewModel.getStepRankDataObservation().observe(this, new Observer<StepRankBean>() {
      @Override
      public void onChanged(StepRankBean stepRankBean) {

        if (stepRankBean != null) {
          // getMyRank is used without a null check, so every non-null response must carry the
          // user's own rank.
          oneselfBean = stepRankBean.getMyRank();

          //设置用户信息
          userRankTv.setText(oneselfBean.getRank() == 0 ? "" : String.valueOf(oneselfBean.getRank()));
          GlideUtil.loadIcon(mContext,
              oneselfBean.getAvatar(),
              userRankHeadIv);
          userRankNickNameTv.setText(oneselfBean.getNickname());
          userStepTv.setText(String.valueOf(oneselfBean.getNumber()));
          userLikeNumBerTv.setText(String.valueOf(oneselfBean.getPraises()));
          // Shows the liked icon only when getIsPraises is 1; any other value shows the unliked
          // icon.
          likeIv.setImageResource(oneselfBean.getIsPraises() == 1 ? R.mipmap.icon_health_like : R.mipmap.icon_health_unlike);


          //数据逻辑处理
          if (stepRankBean.getRankList().size() > 0) {
            // The first list entry supplies the cover, e.g. its nickname fills "%s占领了封面".
            GlideUtil.loadIcon(mContext,
                stepRankBean.getRankList().get(0).getAvatar(),
                topIv);
            topNickNameTv.setText(String.format("%s占领了封面", stepRankBean.getRankList().get(0).getNickname()));
            // Adapter data is replaced only when the list is non-empty, so an empty response keeps
            // the previous rows.
            stepsRankingAdapter.setDataList(stepRankBean.getRankList());
          }

          if (stepRankBean.getRankList().size() <= 0) {
            // With no ranked entries, the user's own avatar and nickname fill the cover instead.
            GlideUtil.loadIcon(mContext, oneselfBean.getAvatar(), topIv);
            topNickNameTv.setText(String.format("%s占领了封面", oneselfBean.getNickname()));
          }
          //设置邀请的头像
          if (stepRankBean.getUnJoinList().size() > 0) {
            // Label and grid are made visible only when unjoined users exist; an empty list leaves
            // their visibility and data unchanged.
            inviteTv.setVisibility(View.VISIBLE);
            unJoinedRv.setVisibility(View.VISIBLE);
            healthStepInviteAdapter.setDataList(stepRankBean.getUnJoinList());
          }
        }
      }
    });

    stepsRankingAdapter.setCallBack(new StepsRankingAdapter.StepRankOperateCallBack() {
      @Override
      public void rankCallBack(StepRankBean.RankListBean rankListBean) {
        // Stored before the request so the praise observer knows which row to redraw; indexOf
        // matches by equals and gives -1 when the item is not in the list.
        praiseIndex = stepsRankingAdapter.getDataList().indexOf(rankListBean);

        // A tap on the user's own row shows a toast and returns before any state changes or
        // request.
        if (UserConfig.getInstance()
            .getUid()
            .equals(String.valueOf(rankListBean.getUid()))) {
          AppToast.showCustomText1(mContext, "不能给自己点赞哦");
          return;
        }
        //点赞
        rankListBean.setIsPraise(
            rankListBean.getIsPraise() == 0 ? 1 : 0);
        // Uses the flag as just toggled, e.g. isPraise 0 with 5 praises becomes 1 with 6, and a
        // second tap gives 0 with 5.
        rankListBean.setPraises(
            rankListBean.getIsPraise() == 0 ? rankListBean.getPraises() - 1
                : rankListBean.getPraises() + 1);
        //埋点
        MobAgentUtils.addAgent(mContext, "xqd_health_walkranking_support");
        // The local change is made before the request, and the adapter is only notified later, in
        // the praise observer.
        foundViewModel.praiseStep(mContext,
            rankListBean.getId(), rankListBean.getUid());
      }
    });

    healthStepInviteAdapter.setInviteUserCallback(new HealthStepInviteAdapter.inviteUserInter() {
      @Override
      public void inviteUser(StepRankBean.RankListBean userInviteBean) {
        //埋点
        MobAgentUtils.addAgent(mContext, "xqd_health_walkranking_invite");

        // Sends the invite by uid; success is reported by the invite observer below.
        foundViewModel.stepInvite(mContext, userInviteBean.getUid());
      }
    });
    //步数点赞
    foundViewModel.getStepPraiseObservation().observe(this, new Observer<String>() {
      @Override
      public void onChanged(String s) {
        // A non-empty string counts as success and redraws the row at praiseIndex; an empty or
        // null one shows the failure toast, and the local toggle stays as it was.
        if (!TextUtils.isEmpty(s)) {
          stepsRankingAdapter.notifyItemChanged(praiseIndex);
        } else {
          AppToast.showCustomText1(mContext, "点赞失败");
        }
      }
    });

    //邀请好友
    foundViewModel.getStepInviteObservation().observe(this, new Observer<String>() {
      @Override
      public void onChanged(String s) {
        // Only a non-empty result is reported; an empty one shows nothing.
        if (!TextUtils.isEmpty(s)) {
          AppToast.showCustomText1(mContext, "邀请成功");
        }
      }
    });

    // A positive walkLogId means the screen was opened for one walk record, and the like dialog
    // appears at once.
    if (walkLogId > 0) {
      //点赞弹窗
      if (messageStepBean == null) {
        messageStepBean = new MessageStepBean();
      }
      messageStepBean.setLogId(walkLogId);
      messageStepBean.setWalkNum(walkNum);
      messageStepBean.setDays(walkDay);
      // Integer.parseInt throws if waleUid is missing or not numeric, so a positive walkLogId
      // needs a numeric waleUid extra.
      messageStepBean.setUid(Integer.parseInt(waleUid));
      messageStepBean.setAvatar(waleAvatar);
      messageStepBean.setNickname(waleNickName);

      DialogManage.getInstance().showStepPraiseDialog(mContext, messageStepBean, new DialogManage.likeStepSucceedListener() {
        @Override
        public void likeStepCallback() {
          //埋点
          MobAgentUtils.addAgent(mContext, "xqd_health_walkranking_support");
          // The response also reaches the praise observer, which redraws whatever row praiseIndex
          // holds, which is 0 unless a list like was tapped.
          foundViewModel.praiseStep(mContext,
              messageStepBean.getLogId(),
              messageStepBean.getUid());
        }
      });
    }
  }

  @Override
  public Object layout() {
    return R.layout.layout_steps_ranking;
  }

  @Override
  public void loadData() {
    // Results arrive through the step-rank observer registered in initViews.
    foundViewModel.getStepRankData(mContext);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reports a page exposure event with pageId each time the screen resumes.
    MobAgentUtils.addPageAgent(mContext, "xqd_health_walkranking_exposure", pageId);
  }
}
