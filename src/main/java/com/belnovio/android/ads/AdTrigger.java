package com.belnovio.android.ads;

/**
 * 广告块触发点
 */
public enum AdTrigger {
	/**
	 * Each trigger carries a numeric code alongside its ordinal.
	 */
	None(0),
	Startup(100),
	CIBNPaid(101),
	PPrem(200),
	PPause(201),
	PPos(202),
	PExercise(203),
	MPStartup(10000),
	MPTVStartup(20000);
	
	private int code;
	private AdTrigger(int code){this.code = code;}

	/** The code the ad server knows the trigger by. */
	public int getCode() {
		return code;
	}
}
