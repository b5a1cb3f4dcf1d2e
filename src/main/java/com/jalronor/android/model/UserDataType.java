/*
 * Enumerates user-data kinds, and Fav and History each have delete, clear and _pl forms.
 */
package com.jalronor.android.model;

public enum UserDataType {
	Sports,
	Fav,
	Delfav,
	Clearfav,
    Fav_pl,
    Delfav_pl,
    Clearfav_pl,
	History,
	Delhistory,
	Clearhistory,
    History_pl,
    Delhistory_pl,
    Clearhistory_pl,
}
