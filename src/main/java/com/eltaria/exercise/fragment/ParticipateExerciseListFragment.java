/*
 * Shows the participants of one offline exercise in a vertical list. newInstance stores the
 * exercise bean in the arguments, and initParams reads it back. initViews builds the view model,
 * the RecyclerView and its adapter, and subscribes to the participant LiveData. loadData then asks
 * the view model for the first page, and the observer passes each non-empty result to the adapter.
 * loadData needs exerciseViewModel, which is created in initViews.
 */
package com.eltaria.exercise.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.exercise.adapter.ParticipateExerciseAdapter;
import com.eltaria.exercise.bean.ExerciseMemberBean;
import com.eltaria.exercise.datasource.OfflineExerciseViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParticipateExerciseListFragment extends BaseFragment {

	private RecyclerView participateRv;
	private ParticipateExerciseAdapter participateExerciseAdapter;
	private OfflineExerciseViewModel exerciseViewModel;
	private OfflineExerciseDetailBean exerciseBean;

	/**
	 * Stores the bean as a Serializable under the "exerciseBean" key, which is the key initParams
	 * reads back.
	 */
	public static ParticipateExerciseListFragment newInstance(OfflineExerciseDetailBean detailBean) {
		ParticipateExerciseListFragment fragment = new ParticipateExerciseListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("exerciseBean", detailBean);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initParams() {
		super.initParams();
		exerciseBean = (OfflineExerciseDetailBean) getArguments().getSerializable("exerciseBean");
	}

	@Override
	public void initViews(View view) {
		getTitleBarHelper().hideTitleBar();
		// With this fragment as the owner, the view model is scoped to this fragment and keeps its
		// data across configuration changes; the factory gets the Application.
		exerciseViewModel = new ViewModelProvider(this, new OfflineExerciseViewModel.Factory(getActivity().getApplication()))
				.get(OfflineExerciseViewModel.class);
		participateRv = view.findViewById(R.id.participateRv);
		participateRv.setLayoutManager(new LinearLayoutManager(mContext));
		participateExerciseAdapter = new ParticipateExerciseAdapter(mContext);
		participateRv.setAdapter(participateExerciseAdapter);
		// The observer is tied to this fragment's lifecycle, so results arrive only while the
		// fragment is active and stop after it is destroyed.
		exerciseViewModel.getExerciseUserObserver().observe(this, new Observer<List<ExerciseMemberBean>>() {
			@Override
			public void onChanged(List<ExerciseMemberBean> exerciseMemberBeans) {
				// A null or empty result is ignored, so the adapter keeps the rows it already
				// shows instead of being cleared.
				if (exerciseMemberBeans != null && exerciseMemberBeans.size() > 0){
					participateExerciseAdapter.setDataList(exerciseMemberBeans);
				}
			}
		});
	}

	@Override
	public Object layout() {
		return R.layout.fragment_participate_exercise;
	}

	@Override
	public void loadData() {
		// With no bean there is no exercise id, so no request is made and the list stays empty.
		if (exerciseBean == null){
			return;
		}
		// All values go to the view model as given: page "1" and size "20", so at most the first
		// 20 members are requested and nothing here asks for later pages.
		Map<String, Object> map = new HashMap<>();
		map.put("id", exerciseBean.getId());
		map.put("type", "1");
		map.put("page", "1");
		map.put("size", "20");
		exerciseViewModel.getExerciseUserList(mContext, map);
	}

}
