/*
 * Shows three topic lists in one container, switched by three tab labels, with the created-topics
 * tab shown first. showFragment keeps all three fragments added and switches by hiding two and
 * showing one, so each list keeps its state while hidden. Each fragment is first looked up by its
 * tag ("follow", "history", "create") and created only if missing, so instances the manager
 * already holds are reused rather than added twice. tabIndex remembers the current tab, and
 * onResume and onPause use it to pick the page event name.
 */
package com.eltaria.mine.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.fragment.MyCreateTopicListFragment;
import com.eltaria.mine.fragment.MyTopicListFragment;

@Route(path = "/app/FollowTopicListActivity")
public class FollowTopicListActivity extends BaseActivity {

  TextView recomendTabTv, lastTabTv;
  TextView myCreateTopicTabTv;
  MyTopicListFragment hisotryListFragment;
  MyCreateTopicListFragment createTopicListFragment;
  MyTopicListFragment followListFragment;
  /**
   * 0 is the follow list, 1 the history list, and any other value the created list; onResume and
   * onPause treat 0 and 2 alike.
   */
  int tabIndex = 0;

  @Override
  public Object layout() {
    return R.layout.activity_follow_topic_list;
  }

  @Override
  public void loadData() {
  }

  /**
   * Restyles one tab label; callers pass true for exactly one of the three labels so only one
   * looks active.
   */
  private void setSelected(TextView textView, boolean isSelected) {

    textView.setSelected(isSelected);
    if (isSelected) {
      textView.setTextColor(mContext.getResources().getColor(R.color.color_7C63FB));
    } else {
      textView.setTextColor(mContext.getResources().getColor(R.color.color_707070));
    }
    if (isSelected) {
      // Both states use 19sp so the label width does not jump; only colour, weight and the bottom
      // drawable change.
      textView.setTextSize(19);
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_bottom_lint_bg));
    } else {
      textView.setTextSize(19);
      textView.setTypeface(Typeface.DEFAULT);
      textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_bottom_lint_no_bg));
    }

  }

  private void showFragment(int index) {
    // Set first so onResume and onPause report the tab just chosen.
    tabIndex = index;
    if (followListFragment == null) {
      // Reusing the fragment by tag avoids stacking a second copy in containerFl when the manager
      // already holds one.
      followListFragment = (MyTopicListFragment) getSupportFragmentManager().findFragmentByTag("follow");
    }
    if (followListFragment == null) {
      followListFragment = MyTopicListFragment.newInstance(1);
      // commitAllowingStateLoss lets the add go through even after state is saved, at the cost of
      // losing it if the activity is then restored.
      getSupportFragmentManager().beginTransaction().add(R.id.containerFl, followListFragment, "follow").commitAllowingStateLoss();
    }

    if (hisotryListFragment == null) {
      hisotryListFragment = (MyTopicListFragment) getSupportFragmentManager().findFragmentByTag("history");
    }
    if (hisotryListFragment == null) {
      hisotryListFragment = MyTopicListFragment.newInstance(2);
      getSupportFragmentManager().beginTransaction().add(R.id.containerFl, hisotryListFragment, "history").commitAllowingStateLoss();
    }
    if (createTopicListFragment == null) {
      createTopicListFragment = (MyCreateTopicListFragment) getSupportFragmentManager().findFragmentByTag("create");
    }
    if (createTopicListFragment == null) {
      createTopicListFragment = MyCreateTopicListFragment.newInstance();
      getSupportFragmentManager().beginTransaction().add(R.id.containerFl, createTopicListFragment, "create").commitAllowingStateLoss();
    }
    // Each hide and show is its own transaction; the fragment shown at the end is the one left
    // visible.
    if (index == 0) {
      MobAgentUtils.addAgent(mContext, "xqd_mine_mytopic_followtab");
      getSupportFragmentManager().beginTransaction().hide(hisotryListFragment).commitAllowingStateLoss();
      getSupportFragmentManager().beginTransaction().hide(createTopicListFragment).commitAllowingStateLoss();
      getSupportFragmentManager().beginTransaction().show(followListFragment).commitAllowingStateLoss();
    } else if (index == 1) {
      MobAgentUtils.addAgent(mContext, "xqd_mine_mytopic_jointab");
      getSupportFragmentManager().beginTransaction().hide(followListFragment).commitAllowingStateLoss();
      getSupportFragmentManager().beginTransaction().hide(createTopicListFragment).commitAllowingStateLoss();
      getSupportFragmentManager().beginTransaction().show(hisotryListFragment).commitAllowingStateLoss();
    } else {
      getSupportFragmentManager().beginTransaction().hide(followListFragment).commitAllowingStateLoss();
      getSupportFragmentManager().beginTransaction().hide(hisotryListFragment).commitAllowingStateLoss();
      getSupportFragmentManager().beginTransaction().show(createTopicListFragment).commitAllowingStateLoss();
    }
  }


  @Override
  public void initViews(View viewContent) {

    getTitleBarHelper().setTitle("问答话题");
    recomendTabTv = (TextView) viewContent.findViewById(R.id.recomendTabTv);
    lastTabTv = (TextView) viewContent.findViewById(R.id.lastTabTv);
    myCreateTopicTabTv = (TextView) viewContent.findViewById(R.id.myCreateTopicTabTv);

    recomendTabTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap on the tab already selected does nothing, so the fragment is not re-shown and no
        // event is sent.
        if (!recomendTabTv.isSelected()) {
          setSelected(recomendTabTv, true);
          setSelected(lastTabTv, false);
          setSelected(myCreateTopicTabTv, false);
          showFragment(0);
        }
      }
    });
    lastTabTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!lastTabTv.isSelected()) {
          setSelected(recomendTabTv, false);
          setSelected(lastTabTv, true);
          setSelected(myCreateTopicTabTv, false);
          showFragment(1);
        }
      }
    });

    myCreateTopicTabTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sent before the selection check, so this event is recorded even when the created tab is
        // already active.
        MobAgentUtils.addAgent(mContext, "xqd_mine_mytopic_mycreat");
        if (!myCreateTopicTabTv.isSelected()) {
          setSelected(recomendTabTv, false);
          setSelected(lastTabTv, false);
          setSelected(myCreateTopicTabTv, true);
          showFragment(2);
        }
      }
    });

    // The screen opens on the created tab; showFragment(2) also adds all three fragments on the
    // first call.
    setSelected(myCreateTopicTabTv, true);
    setSelected(recomendTabTv, false);
    setSelected(lastTabTv, false);
    showFragment(2);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only tab 1 uses the join page names; tabs 0 and 2 both report as the follow page.
    if (tabIndex == 1) {
      MobAgentUtils.addPageAgent(mContext, "xqd_page_mine_mytopic_join", pageId);
    } else {
      MobAgentUtils.addPageAgent(mContext, "xqd_page_mine_mytopic_follow", pageId);
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    if (tabIndex == 1) {
      MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_mine_mytopic_join", pageId);
    } else {
      MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_mine_mytopic_follow", pageId);
    }
  }
}
