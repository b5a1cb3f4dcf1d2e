/*
 * Reads and writes rows of the UserMessage table. Each static method opens main.db, runs one SQL
 * statement and closes the database before it builds any message from the returned row maps. A
 * message can be built from a row map, from a Bundle or from plain values. Behavior text becomes a
 * Bundle through AppItem.parseBundle and is turned back into text by BundleHelper.serializeBundle
 * when saved. State is stored as the enum name and read back with MessageState.valueOf, so the
 * column must hold UNREAD or READ.
 */
package com.jalronor.android.model;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.belnovio.android.util.Utility;
import com.jalronor.android.BundleHelper;
import com.jalronor.android.c.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One row of the UserMessage table in main.db. Behavior is kept as a Bundle.
 */
public class UserMessage {
	private int msgId;
	private String title;
	private String desc;
	private long date;

	private MessageState msgState;
	private Bundle msgBehavior;

    public UserMessage(int ID, String msgTitle, String msgDesc, String behavior, MessageState state, long time){
        msgId = ID;
        title = msgTitle;
        desc = msgDesc;
        // The stored behavior text is turned into a Bundle here, so msgBehavior holds whatever
        // AppItem.parseBundle returns for that text.
        msgBehavior = AppItem.parseBundle(behavior);
        msgState = state;
        date = time;
    }

	public UserMessage(int ID, String msgTitle,  String msgDesc, String behavior, String state, long time) {
		// valueOf throws for a null state or an unknown state name.
		this(ID, msgTitle, msgDesc, behavior, MessageState.valueOf(state), time);
	}

	@SuppressWarnings("rawtypes")
	public UserMessage(Map dataRecord) {
		// A key that is present but holds null throws at toString. Absent keys leave fields at
		// their defaults and msgState null.
		msgId = Utility.parseInt(dataRecord.get("Id"));
		if (dataRecord.containsKey("Title")) {
			title = dataRecord.get("Title").toString();
		}
		if (dataRecord.containsKey("Desc")) {
			desc = dataRecord.get("Desc").toString();
		}
		if (dataRecord.containsKey("Date")) {
			date = Utility.parseLong(dataRecord.get("Date"));
		}
		if (dataRecord.containsKey("State")) {
			msgState = MessageState.valueOf(dataRecord.get("State")
					.toString());
		}
		if (dataRecord.containsKey("Behavior")) {
			msgBehavior = AppItem
					.parseBundle(dataRecord.get("Behavior").toString());
		}
	}

	/**
	 * Missing number keys read as 0. A missing "State" makes valueOf throw.
	 */
	public UserMessage(Bundle popBundle) {
		msgId = popBundle.getInt("Id");
		title = popBundle.getString("Title");
		desc = popBundle.getString("Desc");
		date = popBundle.getLong("Date");
		msgState = MessageState.valueOf(popBundle.getString("State"));
		msgBehavior = popBundle.getBundle("Behavior");
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static ArrayList ObtainAllUserMessageFromDb() {
		// Stays null when the database cannot be opened or the table has no rows, so callers get
		// null rather than an empty list in both cases.
		ArrayList resultList = null;
		AppDatabase dbOpt = AppDatabase
				.open("main.db");
		if (dbOpt != null) {
			String sql = String.format("select * from UserMessage");
			ArrayList records = dbOpt.query(sql);
			// Rows are already fetched, so closing before building messages is fine.
			dbOpt.close();
			ArrayList msgList = new ArrayList();
			if (records != null && records.size() != 0) {

				Iterator iterator = records.iterator();
				while (iterator.hasNext()) {
					// Each row is cast to HashMap, so a row of any other Map type throws
					// ClassCastException here.
					HashMap dataRecord = (HashMap) iterator.next();
					UserMessage userMessage = new UserMessage(dataRecord);
					msgList.add(userMessage);
				}
				resultList = msgList;
			}
		}
		return resultList;
	}

	@SuppressLint("DefaultLocale")
	public static void changedUserMessageState(int msgId, MessageState state) {
		// Negative ids are ignored without touching the database.
		if (msgId >= 0) {
			AppDatabase dbOpt = AppDatabase
					.open("main.db");
			if (dbOpt != null) {
				// A null state throws NullPointerException at name() before any SQL runs, and the
				// database that was just opened is then not closed.
				String sql = String.format("update UserMessage set State='%1$s' where Id=%2$d", 
						state.name(), msgId);
				dbOpt.execute(sql);
				dbOpt.close();
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public static int getUnReadMessageCounts() {
		int count = 0;
		AppDatabase dbOpr = AppDatabase.open("main.db");
		if (dbOpr != null) {
			String sql = String.format(
					"select count(Id) as UnreadMsgCount from UserMessage where State = '%s'",
					MessageState.UNREAD.name());
			ArrayList resultList = dbOpr.query(sql);
			dbOpr.close();
			if (resultList != null && resultList.size() != 0) {
				// The aggregate query returns one row, and its count is read under the
				// UnreadMsgCount alias. With no database the count stays 0.
				HashMap dataRecord = (HashMap) resultList.get(0);
				count = Utility.parseInt(dataRecord.get("UnreadMsgCount"));
			}
		}
		return count;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static UserMessage obtainLastUserMessageFromDb() {
		UserMessage message = null;

		AppDatabase dbOpt = AppDatabase
				.open("main.db");
		if (dbOpt != null) {
			// Sorting by Id in descending order and taking one row returns the row with the
			// largest Id.
			String sql = String.format("select * from UserMessage order by Id DESC limit 1");
			ArrayList resultList = dbOpt.query(sql);
			dbOpt.close();
			if (resultList != null && resultList.size() != 0) {
				message = new UserMessage((Map) resultList.get(0));
			}
		}
		return message;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static UserMessage obtainUserMessageFromDb(int msgId) {
		UserMessage userMessage = null;
		if (msgId >= 0) {
			AppDatabase dbOpt = AppDatabase.open("main.db");
			if (dbOpt != null) {
				// Negative ids never reach this query and return null, as does an id that matches
				// no row.
				String sql = String.format("select * from UserMessage where Id=%d", msgId);
				ArrayList resultList = dbOpt.query(sql);
				dbOpt.close();
				if (resultList != null && resultList.size() != 0) {
					userMessage = new UserMessage((Map) resultList.get(0));
				}
			}
		}
		return userMessage;
	}

	@SuppressLint("DefaultLocale")
	public static void saveUserMessageToDB(UserMessage userMessage) {
		AppDatabase dbOpt = AppDatabase
				.open("main.db");
		if (dbOpt != null) {
			// Single quotes are doubled so the text fits inside a quoted SQL literal. For example,
			// it's becomes it''s. A null or empty title is stored as an empty string.
			String eTitle = userMessage.title;
			if (!Utility.stringIsEmpty(eTitle)) {
				eTitle = eTitle.replace("'", "''");
			} else {
				eTitle = "";
			}
			String eDesc = userMessage.desc;
			if (!Utility.stringIsEmpty(eDesc)) {
				eDesc = eDesc.replace("'", "''");
			} else {
				eDesc = "";
			}
			// The Bundle is turned back into text here so it can be stored in the Behavior column,
			// with the same quote doubling as the title and desc.
			String eBehavior = BundleHelper.serializeBundle(userMessage.msgBehavior);
			if (!Utility.stringIsEmpty(eBehavior)) {
				eBehavior = eBehavior.replace("'", "''");
			} else {
				eBehavior = "";
			}
			// Id is not written, and Date is the current time rather than the message's own date
			// field. A null msgState throws at name().
			String sql = String.format("insert into UserMessage(Title,Desc,Date,State,Behavior) "
					+ "values('%1$s','%2$s',%3$d,'%4$s','%5$s')", eTitle, eDesc,
					System.currentTimeMillis(), userMessage.msgState.name(), eBehavior);
			dbOpt.execute(sql);
			dbOpt.close();
		}
	}

	public long getDate() {
		return date;
	}

	public String getDesc() {
		return desc;
	}

	public Bundle getMsgBehavior() {
		return msgBehavior;
	}

	public int getMsgId() {
		return msgId;
	}

	public MessageState getMsgState() {
		return msgState;
	}

	public String getTitle() {
		return title;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setMsgBehavior(Bundle msgBehavior) {
		this.msgBehavior = msgBehavior;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setMsgState(MessageState msgState) {
		this.msgState = msgState;
	}

	public void setMsgState(String msgState) {
		// An unknown or null name throws, as in the String-state constructor.
		this.msgState = MessageState.valueOf(msgState);
	}
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * These names are the exact text stored in the State column and matched by the unread count
	 * query.
	 */
	public enum MessageState {
		UNREAD, READ;
	}

}
