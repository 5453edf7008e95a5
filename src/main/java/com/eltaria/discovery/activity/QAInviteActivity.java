package com.eltaria.discovery.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.entity.DiscoveryQADetailEntity;
import com.eltaria.discovery.fragment.QAInviteFragment;
import com.eltaria.discovery.fragment.QAInviteFriendsFragment;

/**
 * 邀请回答: invites users to answer the question passed in the "question" extra, on two tabs, the
 * recommended users and the user's friends.
 */
@Route(path = "/app/QAInviteActivity")
public class QAInviteActivity extends BaseActivity {

    private static final String[] TITLES = {"推荐", "好友"};

    private DiscoveryQADetailEntity.QuestionEntity questionEntity;

    @Override
    public void initParams() {
        super.initParams();
        questionEntity = (DiscoveryQADetailEntity.QuestionEntity) getIntent().getSerializableExtra("question");
    }

    @Override
    public Object layout() {
        return R.layout.activity_qa_invite;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("邀请回答");
        TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
        ViewPager viewPager = rootView.findViewById(R.id.viewPager);
        final Fragment[] fragments = {
                QAInviteFragment.newInstance(questionEntity),
                QAInviteFriendsFragment.newInstance(questionEntity)
        };
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void loadData() {
    }
}
