/*
 * Keeps a resource's info as a JSON object mirrored in a side file named after the resource file
 * with ".json" appended. setInfo copies an IResourceInfo into the object and save writes it to
 * disk; tryLoad reads it back at most once. The getters always read the in-memory object, so they
 * return defaults (empty string, 0, Dex) until setInfo or tryLoad fills it. save and tryLoad are
 * synchronized on this instance.
 */
package com.belnovio.android.resource;

import com.belnovio.android.util.Utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalResourceInfo implements IResourceInfo {
	private File mResourceInfoFile;
	private JSONObject mInfoObj;
	
	public LocalResourceInfo(File file) {
		// For a resource file foo.so the info lives in foo.so.json in the same directory.
		mResourceInfoFile = new File(file.getAbsoluteFile()+".json");
		mInfoObj = new JSONObject();
	}
	
	public boolean exists() {
		return mResourceInfoFile.exists();
	}
	
	@Override
	public String getMd5() {
		return mInfoObj.optString("md5");
	}

	@Override
	public String getName() {
		return mInfoObj.optString("name");
	}

	@Override
	public ResourceType getType() {
		// A missing type key falls back to Dex's ordinal; a stored number outside the enum's range
		// comes back as File through valueOfInt.
		return ResourceType.valueOfInt(mInfoObj.optInt("type", ResourceType.intValue(ResourceType.Dex)));
	}

	@Override
	public String getUrl() {
		return mInfoObj.optString("url");
	}

	@Override
	public long getVersion() {
		return mInfoObj.optLong("version");
	}
	
	synchronized public void save() {
		if(mResourceInfoFile == null) {
			throw new IllegalArgumentException("resource info file should not be null.");
		}
		// A file that does not exist yet passes this check and is created by FileWriter.
		if(mResourceInfoFile.exists() && !mResourceInfoFile.canWrite()) {
			throw new IllegalArgumentException("File cannot be written: " + mResourceInfoFile);
		}
		if(mInfoObj == null) {
			throw new NullPointerException("info json is null");
		}
		Writer output = null;
		try {
		    output = new BufferedWriter(new FileWriter(mResourceInfoFile));
		    //FileWriter uses the default encoding
		    output.write(mInfoObj.toString());
		} catch (IOException e) {
			// The IOException is printed and not rethrown, so save returns normally whether or not
			// the write succeeded.
			e.printStackTrace();
		} finally {
		    if (output != null) {
		    	try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }
		}
	}
	
	public void setInfo(IResourceInfo info) {
		if(mInfoObj == null) {
			mInfoObj = new JSONObject();
		}
		try {
			mInfoObj.put("name", info.getName());
			mInfoObj.put("url", info.getUrl());
			mInfoObj.put("md5", info.getMd5());
			mInfoObj.put("version", info.getVersion());
			mInfoObj.put("type", ResourceType.intValue(info.getType()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the info json from disk unless it is already loaded.
	 * @return false if the file is missing or cannot be read or parsed
	 */
	public synchronized boolean tryLoad()
	{
		if(!mResourceInfoFile.exists()) return false;
		// A non-empty name means the object is already filled, by an earlier load or by setInfo,
		// so the file is not read again.
		if(!Utility.stringIsEmpty(getName())) return true;
		
		BufferedReader input =  null;
		try {
			input = new BufferedReader( new FileReader(mResourceInfoFile) );
			StringBuilder sb = new StringBuilder();
			String line = null;
			while (( line = input.readLine()) != null){
				sb.append(line).append(System.getProperty("line.separator"));
			}
			// The object is replaced only when the whole text parses; on a read or parse error the
			// previous contents stay and false is returned.
			mInfoObj = new JSONObject(sb.toString());
			return true;
		}
		catch (IOException e){
			//ignore this exception
			return false;
		} 
		catch (JSONException e) {
			return false;
		}
		finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
