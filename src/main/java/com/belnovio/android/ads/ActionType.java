package com.belnovio.android.ads;

/**
 * Ordinals are compared with the JSON "atype" value, so reordering changes parsing.
 */
public enum ActionType {
	Url,		//打开URL
	Moli,
	TaobaoImage,//Taobao图片
	TaobaoData,	//Taobao数据
}
