/*
 * Describes a file or folder entry with its path, play position, media info, size, duration and
 * count, and turns these values into display text. Static helpers build entries from disk. They
 * list video files through VideoFileFilter in one folder or recursively down to depth 25, and
 * paths under IsMoliFolder are left out. Other helpers order folders before files and video files
 * before other files, and they test parent and sub-folder paths.
 */
package com.jalronor.android.model;

import android.annotation.SuppressLint;

import com.belnovio.android.util.Utility;
import com.jalronor.android.c.VideoFileCheck;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.w3c.dom.Document;

public class FileItem {
	public String FilePath;
	public boolean IsDirectory;
	public boolean Selected;
	public int PlayPosition;
	public String MediaInfo;
	
	public int Id;
	public int Duration;
	public String Sample;
	public int Decode;
	public long FileSize;
	public int FileCount;
	public long ModifiedDate;
	public String subtitle;
	
	public FileItem(){}
	
	public static boolean IsMoliFolder(String path){
		if (Utility.stringIsEmpty(path))
			return false;
		// A trailing slash is added first, so the folder path itself matches as well as anything
		// inside it.
		if (!path.endsWith("/"))
			path = path + "/";
		return path.startsWith("/mnt/sdcard/MoliVideo/");
	}
	
	public int getDefaultIcon(){
		return 0;
	}
	
	public String getFileName(){
		// Takes the text after the last slash; a path with no slash is returned whole.
		return FilePath.substring(FilePath.lastIndexOf("/") + 1);
	}
	
	public String getExt() {
		final String name = getFileName();
		// With no dot, lastIndexOf gives -1, so "clip" returns "clip"; "a.mp4" returns "mp4".
		return name.substring(name.lastIndexOf(".") + 1);
	}
	
	public String getSize() {
		final DecimalFormat f = new DecimalFormat("#.#");
		// Whole units truncate: 0 to 1023 bytes gives "1K", 1536 gives "1K", 5,767,168 gives "5M",
		// and 1.5 GiB gives "1.5G" with one decimal.
		if (FileSize < 1024)
			return "1K";
		else if (FileSize < 1024 * 1024) {
			return (int)(FileSize / 1024) + "K";
		}
		else if (FileSize < 1024 * 1024 * 1024) {
			return (int)(FileSize / 1024 / 1024) + "M";
		}
		return f.format(FileSize / 1024.0 / 1024.0 / 1024.0) + "G";
	}
	
	@SuppressLint("SimpleDateFormat")
	public String getDate() {
		// Formats in the default time zone as year-month-day; zero or negative gives an empty
		// string.
		if (ModifiedDate > 0) {
			final Date date = new Date(ModifiedDate);
			final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			return format.format(date);
		}
		return "";
	}
	
	public String getDuration(){
		// Duration is in milliseconds and is cut to whole seconds; the -1 set by the listing
		// helpers gives an empty string.
		if (Duration <= 0) {
			return "";
		}
		return Utility.getTimeString(Duration / 1000);
	}
	
	public String getPosition() {
		// Shown only when both position and duration are positive.
		if (PlayPosition <= 0 || Duration <= 0)
			return "";
		return Utility.getTimeString(PlayPosition / 1000);
	}
	 
	public static FileItem getFileItem(String path){
		if(path == null){
			return null;
		}
		File file = new File(path);
		// Null for a null path or one that does not exist; a SecurityException while reading the
		// length leaves FileSize at 0.
		if(!file.exists()){
			return null;
		}
		FileItem item = new FileItem();
		item.FilePath = file.getAbsolutePath();
		item.IsDirectory = file.isDirectory();
		item.Duration = -1;
		if(item.IsDirectory){
			item.FileSize = 0;
			item.FileCount = 0;
		}else{
			try{
				item.FileSize = file.length();
			}catch(SecurityException e){
				e.printStackTrace();
			}
		}
		return item;
	}
	
	public static int getIndex(ArrayList items, String name){
		for(int index=0; index<items.size(); index++){
			// Matches the full path case-insensitively; -1 when nothing matches.
			if(((FileItem)items.get(index)).FilePath.equalsIgnoreCase(name)){
				return index;
			}
		}
		return -1;
	}
	
	public static ArrayList getVideoFiles(String path){
		ArrayList items = new ArrayList();
		File file = new File(path);
		if(!file.exists() || IsMoliFolder(path)){
			return items;
		}
		
		// Lists one level only: folders the filter lets through are skipped, and FileSize is not
		// filled.
		File[] list = file.listFiles(new VideoFileFilter(true));
		if(list != null && list.length > 0){
			for(int index=0; index<list.length; index++){
				File tempFile = list[index];
				if(tempFile.isDirectory()){
					continue;
				}
				FileItem item = new FileItem();
				item.FilePath = tempFile.getAbsolutePath();
				item.IsDirectory = tempFile.isDirectory();
				item.Duration = -1;
				items.add(item);
			}
		}
		return items;
	}
	
	public static ArrayList getVideoFiles(String path, int depth, boolean byTime){
		// depth counts recursion levels, so starting from 0 the folders 25 levels down return
		// empty lists.
		if(depth >= 25){
			return new ArrayList();
		}
		ArrayList items = new ArrayList();
		File file = new File(path);
		if(!file.exists() || IsMoliFolder(path)){
			return items;
		}
		File[] list = file.listFiles(new VideoFileFilter(byTime));
		if(list != null && list.length > 0){
			for(int index=0; index<list.length; index++){
				File tempFile = list[index];
				FileItem item = new FileItem();
				item.FilePath = tempFile.getAbsolutePath();
				item.IsDirectory = tempFile.isDirectory();
				try{
					item.FileSize = tempFile.length();
				}catch(SecurityException e){
					e.printStackTrace();
				}
				
				item.Duration = -1;
				items.add(item);
			}
		}
		// Files of this folder come before those of its sub-folders, which are added in listing
		// order.
		list = file.listFiles(new DirectoryFileFilter());
		if(list != null){
			for(int index=0; index<list.length; index++){
				File folder = list[index];
				items.addAll(getVideoFiles(folder.getAbsolutePath(), depth + 1, byTime));
			}
		}
		return items;
	}

	/**
	 * Returns absolute path strings rather than FileItems, uses DirectoryFileFilterAlt for descent
	 * and applies no IsMoliFolder check.
	 */
	public static ArrayList getVideoFileNames(String path, int depth) {
		if (depth >= 25)
			return new ArrayList();
		
		ArrayList items = new ArrayList();
		File file = new File(path);
		if (!file.exists() || !file.isDirectory())
			return items;
		
		File[] list = file.listFiles(new VideoFileFilter(false));
		if(list != null && list.length > 0){
			for (int index = 0; index < list.length; index++) {
				final File tempFile = list[index];
				items.add(tempFile.getAbsolutePath());
			}
		}
		
		list = file.listFiles(new DirectoryFileFilterAlt());
		if(list != null){
			for(int index=0; index<list.length; index++){
				File folder = list[index];
				items.addAll(getVideoFileNames(folder.getAbsolutePath(), depth + 1));
			}
		}
		
		return items;
	}
	
	public static boolean hasFolderChilds(String path) {
		File folder = new File(path);
		File[] list = folder.listFiles();
		// A missing, unreadable or empty folder gives false; only a visible sub-folder gives true.
		if (list == null || list.length == 0)
			return false;
		for (int i = 0; i < list.length; ++i) {
			if (list[i].isDirectory() && !list[i].isHidden())
				return true;
		}
		return false;
	}

	public static Comparator compareFile = new FileItemFileComparator();
	public static Comparator compareByName = new FileNameComparator();
	public static Comparator compareByDuration = new FileDurationComparator();
	public static Comparator compareBySize = new FileSizeComparator();
	public static Comparator compareByCount = new FileCountComparator();
	public static Comparator compareByExt = new FileExtComparator();
	
	public static void sort(File[] list){
		ArrayList items = new ArrayList();
		for(File temp : list){
			items.add(temp);
		}
		// Sorts the array in place with compareFile through a temporary list.
		Collections.sort(items, compareFile);
		for(int index=0; index<items.size(); index++){
			list[index] = (File)items.get(index);
		}
	}
	
	public static int compare(File file1, File file2) {
		// The initial -1 is always replaced. For folder "b", video "a.mp4" and file "0.txt", the
		// order is b, a.mp4, 0.txt; ties break on lower-cased name.
		int ret = -1;
		if (file1.isDirectory() && !file2.isDirectory()) {
			ret = -1;
		} else if (file2.isDirectory() && !file1.isDirectory()) {
			ret = 1;
		} else if(file1.isDirectory() && file2.isDirectory()){
			ret = file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
		} else {
			final boolean isFile1 = VideoFileCheck.isVideoFile(file1.getAbsolutePath());
			final boolean isFile2 = VideoFileCheck.isVideoFile(file2.getAbsolutePath());
			if (isFile1 && !isFile2) {
				ret = -1;
			} else if (isFile2 && !isFile1) {
				ret = 1;
			} else {
				ret = file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
			}
		}
		return ret;
	}
	
	public boolean isMusic() {
		// A music extension decides at once; otherwise MediaInfo must parse and contain an audio
		// node but no video node.
		if (Utility.isMusicExt(getExt()))
			return true;
		final Document document = Utility.getDocument(MediaInfo);
		if (document == null)
			return false;
		if (Utility.getNode(document, "video") == null && Utility.getNode(document, "audio") != null)
			return true;
		return false;
	}
	
	public static boolean isSubFolder(String parent, String subfolder) {
		
		// Trailing slashes stop "/a/bc" from counting as inside "/a/b", while "/a/b/c" still does.
		if (!parent.endsWith("/"))
			parent = parent + "/";
		
		if (!subfolder.endsWith("/"))
			subfolder = subfolder + "/";
		
		return subfolder.startsWith(parent);
	}
	
	public static String getParentFolder(String path) {
		// Null, empty and "/" all give "/"; otherwise File.getParent decides.
		if (isRoot(path)) {
			return "/";
		}
		File folder = new File(path);
		path = folder.getParent();
		return path;
	}
	
	public static boolean isRoot(String path) {
		if(path == null || path.isEmpty())
			return true;
		return path.equalsIgnoreCase("/");
	}
	
	public String getFolderPath() {
		if(this.IsDirectory) {
			return this.FilePath;
		}
		else
		{
			// Cuts at the last slash, and a file directly under root gives "/".
			String path = this.FilePath.substring(0, this.FilePath.lastIndexOf("/"));
			if (path.isEmpty())
			{
				path = "/";
			}
			return path;
		}
	}
	
	public String getFileCount() {
		// Fills FileCount into a format string taken from the app's string resources.
		return String.format(Utility.getContext().getString(2131362120), FileCount);
	}
}
