/*
 * Describes the message categories of the message center: each constant carries a title, a
 * description, the Activity to open and an icon resource. getMessage turns a numeric message type
 * into a constant, and callers then read its fields to build the row and start the screen.
 */
package com.solsarex.saas.constant;

import android.app.Activity;

import com.solsarex.saas.R;
import com.solsarex.saas.module.message.MessageAppNoticeActivity;
import com.solsarex.saas.module.message.MessageCompanyNoticeActivity;
import com.solsarex.saas.module.message.MessageSystemActivity;
import com.solsarex.saas.module.message.MessageToDoActivity;
import com.solsarex.saas.module.message.MessageSolsarexActivity;

public class MessageList {
    public enum Message 
    {
    	/**
    	 * Every constant passes the same string as both title and description.
    	 */
    	SolsarexTeam("示例团队", "示例团队", MessageSolsarexActivity.class, R.drawable.zhi_ma_di_tuan_dui),
		NeedToDo("待办事项", "待办事项", MessageToDoActivity.class, R.drawable.dai_ban_shi_xian),
		System("系统消息", "系统消息", MessageSystemActivity.class, R.drawable.xi_tong_xiao_xi),
		CompanyNotice("公告", "公告", MessageCompanyNoticeActivity.class, R.drawable.gong_gao),
		AppNotice("通知", "通知", MessageAppNoticeActivity.class, R.drawable.tong_zhi),
		;
    	
    	private String title;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
		
    	private String description;

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
		
		public Class<? extends Activity> getActivity() {
			return Activity;
		}

		public void setActivity(Class<? extends Activity> activity) {
			Activity = activity;
		}

		/**
		 * The setters change the shared enum constant, so edits are visible to every caller for
		 * the life of the process.
		 */
		private Class<? extends Activity> Activity;

		public int getDrawableResource() {
			return drawableResource;
		}

		public void setDrawableResource(int drawableResource) {
			this.drawableResource = drawableResource;
		}
		
		private int drawableResource;
		
		Message(String title, String description, Class<? extends Activity> Activity, int drawableResource) {
	    	this.title = title;
			this.description = description;
			this.Activity = Activity;
			this.drawableResource = drawableResource;
	    }

		/**
		 * Types 1 to 5 follow declaration order, for example type 3 gives System; zero, negative
		 * or larger values return null.
		 */
		public static Message getMessage(int msgType) {
			switch (msgType) {
				case 1:
					return SolsarexTeam;
				case 2:
					return NeedToDo;
				case 3:
					return System;
				case 4:
					return CompanyNotice;
				case 5:
					return AppNotice;
				default:
					return null;
			}
		}
    }
}
