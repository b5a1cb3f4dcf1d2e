/*
 * Levels of video definition, each with a stable integer code, plus merge rules that fold the
 * resolution-named levels into the earlier named ones. intValue and valueOfInt convert between the
 * enum and the codes 0 to 7.
 */
package com.belnovio.android.model;

public enum VideoDefinition {
	VideoDefinition_None,
	VideoDefinition_SD,//标清
	VideoDefinition_HD,//高清
	VideoDefinition_HD2,//超清(such as:720p video)
	VideoDefinition_BluRay,//蓝光(such as:1080p video)
	VideoDefinition_720P,
	VideoDefinition_1080P,
	VideoDefinition_4K;
	static public int intValue(VideoDefinition definition){
		// A null argument makes the switch throw NullPointerException; the final return 0 is
		// reached by no constant.
		switch(definition){
		case VideoDefinition_None:
			return 0;
		case VideoDefinition_SD:
			return 1;
		case VideoDefinition_HD:
			return 2;
		case VideoDefinition_HD2:
			return 3;
		case VideoDefinition_BluRay:
			return 4;
		case VideoDefinition_720P:
			return 5;
		case VideoDefinition_1080P:
			return 6;
		case VideoDefinition_4K:
			return 7;
		}
		return 0;
	}
	static public VideoDefinition valueOfInt(int def){
		switch(def){
		case 0:
			return VideoDefinition_None;
		case 1:
			return VideoDefinition_SD;
		case 2:
			return VideoDefinition_HD;
		case 3:
			return VideoDefinition_HD2;
		case 4:
			return VideoDefinition_BluRay;
		case 5:
			return VideoDefinition_720P;
		case 6:
			return VideoDefinition_1080P;
		case 7:
			return VideoDefinition_4K;
		}
		// Codes outside 0 to 7, such as -1 or 8, fall back to SD rather than None.
		return VideoDefinition_SD;
	}
	/**
	 * Works on codes: merge(6) returns 4 and merge(5) returns 3, while any other int, valid or
	 * not, comes back unchanged.
	 */
	static public int merge(int definition){
		if(definition == intValue(VideoDefinition_1080P)){
			return intValue(VideoDefinition_BluRay);//1080P.(such as:1080p video)->VideoDefinition_BluRay
		}else if(definition == intValue(VideoDefinition_720P)){
			return intValue(VideoDefinition_HD2);//720P->VideoDefinition_HD2
		}
		return definition;
	}
	static public VideoDefinition merge(VideoDefinition definition){
		if(definition == VideoDefinition_1080P){
			return VideoDefinition_BluRay;//1080P.(such as:1080p video)->VideoDefinition_BluRay
		}else if(definition == VideoDefinition_720P){
			return VideoDefinition_HD2;//720P->VideoDefinition_HD2
		}
		return definition;
	}
}
