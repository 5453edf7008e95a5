/*
 * A Serializable holder for a room's task list. taskList starts as an empty ArrayList of TaskBean
 * entries.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveTaskMainBean implements Serializable {

	public List<TaskBean> taskList = new ArrayList<>();

	/**
	 * TaskBean is a non-static inner class. Each instance holds a reference to an enclosing
	 * LiveTaskMainBean, and Java serialization of a task also serializes that outer object.
	 */
	public class TaskBean implements Serializable {
		public int taskId;//直播间任务主id
		public int liveId;//直播间id
		public String name;
		public String info;
		public int liveTaskNumber;
	}
}
