/*
 * Loads the book classification tree on a worker thread and shows it as an expandable list of
 * groups and child categories; tapping a child opens ClassIfyBookList for that category. getData's
 * thread stores the reply in jsonStr and the parsed groups in classIfyGroupEntities, then posts a
 * message to mHandler. On the UI thread, the handler either flattens the groups into groupList and
 * childList and attaches the adapter, or shows an error toast. The adapter reads those two lists,
 * while onChildClick reads classIfyGroupEntities by the same positions, so both must keep the same
 * order.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.ClassifyApi;
import com.selmerix.entity.ClassIfyGroupEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;

import java.util.ArrayList;
import java.util.List;

public class ClassIfyActivity extends BaseActivity implements
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {

	private ExpandableListView expandableListView;
	private List<ClassIfyGroupEntity> classIfyGroupEntities = null;
	private String jsonStr = "noData";
	private MyexpandableListAdapter adapter;
	private ArrayList<String> groupList;
	private ArrayList<List<String>> childList;
	private Context context = this;
	private LinearLayout loadLayout; // 加载布局

	/**
	 * Created on the UI thread, so handleMessage runs there; arg1 1 means the data was parsed, 2
	 * means an error or unusable reply.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				InitData();
				adapter = new MyexpandableListAdapter(ClassIfyActivity.this);
				expandableListView.setAdapter(adapter);
			}
			if (msg.arg1 == 2) {
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(jsonStr));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		findViewById();
		initView();
		getData();
		// Assigning this after getData starts the thread still works: the thread's message is
		// queued on the UI thread and cannot be handled until onCreate returns.
		expandableListView = (ExpandableListView) findViewById(R.id.expandablelist);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);
	}

	private void getData() {

		Runnable requestRun = new Runnable() {
			@Override
			public void run() {
				jsonStr = ClassifyApi.fetchAllClassInfo();
				// Both an error reply and one that isValidData rejects send arg1 2, so the toast
				// shows ErrorTools' message for whatever text came back.
				if (ErrorTools.isErrorJson(jsonStr)) {
					Message message = new Message();
					message.arg1 = 2;
					mHandler.sendMessage(message);
				}else if(!CommonUtils.isValidData(jsonStr)){
					Message message = new Message();
					message.arg1 = 2;
					mHandler.sendMessage(message);
				} else {
					classIfyGroupEntities = ClassifyApi.parseClassList(jsonStr);
					Message message = new Message();
					message.arg1 = 1;
					mHandler.sendMessage(message);
				}
			}
		};
		new Thread(requestRun).start();
	}

	/**
	 * Builds one group title per entity and, at the same index, the list of its child names.
	 * Example: groups A with children a1 and a2, and B with b1, give groupList [A, B] and
	 * childList [[a1, a2], [b1]]. The loading view is hidden only on this success path.
	 */
	private void InitData() {
		groupList = new ArrayList<String>();
		childList = new ArrayList<List<String>>();
		for (int i = 0; i < classIfyGroupEntities.size(); ++i) {
			List<String> childNames = new ArrayList<String>();
			groupList.add(classIfyGroupEntities.get(i).getGroupName());
			for (int j = 0; j < classIfyGroupEntities.get(i).getData().size(); ++j) {
				childNames.add(classIfyGroupEntities.get(i).getData().get(j)
						.getName());
			}
			childList.add(childNames);
		}
		loadLayout.setVisibility(View.GONE);
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void initView() {
		// The loading view stays visible until InitData hides it after a successful load.
		loadLayout =(LinearLayout)findViewById(R.id.view_loading);
		loadLayout.setVisibility(View.VISIBLE);
	}

	class MyexpandableListAdapter extends BaseExpandableListAdapter {
		private Context context;
		private LayoutInflater inflater;

		public MyexpandableListAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions; hasStableIds returns true, which holds as long as the lists
			// do not change after the adapter is set.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			// Each row is inflated once and reused through the holder stored in its tag; recycled
			// rows only get their text and icon reset.
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = inflater.inflate(R.layout.classify_group, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.group);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.image);
				holder.titleView.setTextSize(16);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			holder.titleView.setText(getGroup(groupPosition).toString());
			if (isExpanded) // true is Expanded or false is not isExpanded
				holder.iconView.setImageResource(R.drawable.expanded);
			else
				holder.iconView.setImageResource(R.drawable.collapse);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;
			if (convertView == null) {
				holder = new ChildViewHolder();
				convertView = inflater.inflate(R.layout.classify_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.item);
				holder.nameView.setTextSize(14);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			holder.nameView.setText(getChild(groupPosition, childPosition)
					.toString());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	class GroupViewHolder {
		TextView titleView;
		ImageView iconView;
	}

	class ChildViewHolder {
		TextView nameView;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false leaves expand and collapse to the list's default handling.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Positions index classIfyGroupEntities directly, which matches the adapter because
		// InitData built its lists in the same order.
		String code = classIfyGroupEntities.get(groupPosition).getData()
				.get(childPosition).getCode();
		int bookCount = classIfyGroupEntities.get(groupPosition).getData()
				.get(childPosition).getBookCount();
		String groupName = classIfyGroupEntities.get(groupPosition)
				.getGroupName();
		String childName = classIfyGroupEntities.get(groupPosition).getData()
				.get(childPosition).getName();
		Intent intent = new Intent();
		Bundle sendBundle = new Bundle();
		// ClassIfyBookList receives code, bookCount, GroupName and childName in the "data" bundle;
		// the keys are case-sensitive.
		sendBundle.putString("code", code);
		sendBundle.putInt("bookCount", bookCount);
		sendBundle.putString("GroupName", groupName);
		sendBundle.putString("childName", childName);
		intent.setClass(ClassIfyActivity.this, ClassIfyBookList.class);
		intent.putExtra("data", sendBundle);
		startActivity(intent);
		return false;
	}

}
