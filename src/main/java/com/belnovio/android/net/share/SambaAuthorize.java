/*
 * Mutable holder pairing a share path with the user name and password to use for it. All fields
 * are public and can change after construction.
 */
package com.belnovio.android.net.share;

/**
 * A user name and password saved for a Samba share path.
 */
public class SambaAuthorize {
	public String Path;
	public String UserName;
	public String Password;

	public SambaAuthorize(String path, String userName, String password) {
		Path = path;
		UserName = userName;
		Password = password;
	}
}
