/*
 * Builds tile descriptions for a grid from JSON and draws their background bitmaps. Each JSON tile
 * has three parts: "ui" sets pixel geometry, corner radii, style and colours; "obj" becomes a
 * TransferData payload; "cd" holds display conditions that decide isValid. getTileList turns rows
 * into valid tiles, and the static drawing helpers take a tile's width, height, radii and style to
 * produce either a clipped image with overlay and border, or a gradient fill. Paints, rectangles,
 * the xfermode and gradient bitmaps are memoized in one shared synchronized map, which clearCache
 * empties.
 */
package com.jalronor.android.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.belnovio.android.util.BitmapUtil;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TileData {
	/**
	 * Numeric codes for payload kinds. getDefaultBackgroundBitmap compares getValue against
	 * transferData.type. The codes are not contiguous: 0–16, then 100–106.
	 */
	public enum TileDataType
	{
		Topic(0), WebVideoInfo(1), Episode(2), WebVideo(3), Live(4), User(5), Setting(6), LiveChannel(7), Star(8), MediaUrl(9), PageUrl(10), VideoUrl(11), LiveUrl(12), App(13), VodPlayList(14), Activity(15), Game(16), FVideo(100), FVideoChannel(101), FVideoFeed(102), FVideoFeedHistory(103), MineChannel(104), AllHistroryChannel(105), AllFollowChannel(106);

		private int value = 0;

		private TileDataType(int value) 
		{
			this.value = value;
		}

		public final int getValue() 
		{
			return value;
		}
	}

	/**
	 * Style codes 1 to 7 choose the layout in getTileLayoutResId and the overlay in
	 * getBackgroundMode.
	 */
	public enum TileStyle
	{
		NoTitle(1), Title_desc_center(2), Title_bottom(3), Title_desc_bottom(4), Text(5), Desc_bottom(6), Title_bottom_desc_top(7);

		private int value = 0;

		private TileStyle(int value) 
		{
			this.value = value;
		}

		public final int getValue() 
		{
			return value;
		}

		public static boolean isValidValue(int i)
		{
			// Hard-coded to the range 1..7, so 0 or 8 is rejected; this bound has to grow if a
			// style constant is added.
			return i > 0 && i <= 7;
		}
	}

	/**
	 * Semi-transparent whites: the border is alpha 51 of 255 (about 20%), the feed-history border
	 * is 102 (about 40%) and the default fill is 26 (about 10%).
	 */
	private static int borderColor = Color.argb(51, 255, 255, 255);
	private static int historyBorderColor = Color.argb(102, 255, 255, 255);
	private static int defaultBackgroundColor = Color.argb(26, 255, 255, 255);
	private static float borderWidth = 1;
	private static float historyBorderWidth = 1;
	/**
	 * Default corner radius. It is raw, like values parsed from "radii", and is not passed through
	 * dpToPx.
	 */
	public static int RADISU = 12;
	/**
	 * Pixel values converted from dp; a tile stays invalid while width or height is not positive.
	 */
	public int left, top, width, height;
	/**
	 * Per-instance array ordered top-left, top-right, bottom-right, bottom-left, which matches the
	 * corner order of Path.addRoundRect after each value is doubled into an x/y pair. The JSON
	 * constructor overwrites it in place.
	 */
	public float[] radii = new float[] {RADISU, RADISU, RADISU, RADISU};
	public String image, title, desc, icon;
	public int style = TileStyle.Title_bottom.getValue();
	public int layerColor;
	public int startColor, endColor;
	public int colorOrientation;
	public int imageResId;
	public String angle;
	public int angleColor;
	/**
	 * getTileList only keeps tiles with this flag set; the JSON constructor derives it from the
	 * "cd" conditions and the size.
	 */
	public boolean isValid = false;
	public TransferData transferData = null;
	public String id;
	/**
	 * Colour for the bottom gradient overlay, as "#RRGGBB" or "#AARRGGBB"; the alpha part of the
	 * longer form is ignored by createGradientOverlayPaint.
	 */
	public String gradientColor = "#00000000";
	
	/**
	 * Always marks the tile valid without checking size; style stays Title_bottom and transferData
	 * stays null.
	 */
	public TileData(int wDP, int hDP, int lDP, int tDP, String title, String desc, int startColor, int endColor, int orientation, int layerColor, String image) {
		this.width = DisplayUtil.dpToPx(wDP);
		this.height = DisplayUtil.dpToPx(hDP);
		this.left = DisplayUtil.dpToPx(lDP);
		this.top = DisplayUtil.dpToPx(tDP);
		this.title = title;
		this.desc = desc;
		this.startColor = startColor;
		this.endColor = endColor;
		this.colorOrientation = orientation;
		this.layerColor = layerColor;
		this.image = image;
		this.isValid = true;
	}

	/**
	 * The steps run in order: style is settled before "obj" is read, because Text and Desc_bottom
	 * tiles skip the payload, and isValid is decided last from "cd" and the size.
	 */
	public TileData(JSONObject jsonData)
	{
		JSONObject ui = HeaderJsonConverter.optJSONObject(jsonData, "ui");
		boolean shouldShow = true;
		if (ui != null) {
			this.id = HeaderJsonConverter.optString(ui, "id", "");
			this.title = HeaderJsonConverter.optString(ui, "title", null);
			this.desc = HeaderJsonConverter.optString(ui, "desc", null);
			this.image = HeaderJsonConverter.optString(ui, "image", null);
			this.style = HeaderJsonConverter.optInt(ui, "style", TileStyle.Title_bottom.getValue());
			// An out-of-range or missing style falls back to Title_bottom. A Title_bottom tile
			// with no title then becomes NoTitle, while other styles keep their value even with an
			// empty title.
			if (!TileStyle.isValidValue(this.style)) {
				this.style = TileStyle.Title_bottom.getValue();
			}
			if (this.style == TileStyle.Title_bottom.getValue() && Utility.stringIsEmpty(this.title)) {
				this.style = TileStyle.NoTitle.getValue();
			}

			// Expects "width,height,left,top" in dp, for example "200,120,0,40", where width
			// becomes dpToPx(200). Any other count leaves all four at 0, and the size check at the
			// end then marks the tile invalid.
			String layout = HeaderJsonConverter.optString(ui, "layout", null);
			if (!Utility.stringIsEmpty(layout)) {
				String[] strs = layout.split(",");
				if (strs.length == 4) {
					this.width = DisplayUtil.dpToPx(Utility.parseInt(strs[0]));
					this.height = DisplayUtil.dpToPx(Utility.parseInt(strs[1]));
					this.left = DisplayUtil.dpToPx(Utility.parseInt(strs[2]));
					this.top= DisplayUtil.dpToPx(Utility.parseInt(strs[3]));
				}
			}
			
			// Exactly four comma-separated floats replace the defaults; any other count keeps
			// RADISU on every corner.
			String radii_str = HeaderJsonConverter.optString(ui, "radii", null);
			if (!Utility.stringIsEmpty(radii_str)) {
				String[] strs = radii_str.split(",");
				if (strs.length == 4) {
					this.radii[0] = Utility.parseFloat(strs[0]);
					this.radii[1] = Utility.parseFloat(strs[1]);
					this.radii[2] = Utility.parseFloat(strs[2]);
					this.radii[3] = Utility.parseFloat(strs[3]);
				}
			}
			
			// Format "start,end,orientation", for example "#FF0000,#0000FF,6". Empty entries are
			// skipped, so ",#0000FF" sets only endColor. An unparsable colour makes
			// Color.parseColor throw, and getTileList then drops this tile.
			String bg = HeaderJsonConverter.optString(ui, "bg", null);
			if (!Utility.stringIsEmpty(bg)) {
				String[] strs = bg.split(",");
				if (strs.length > 0 && !Utility.stringIsEmpty(strs[0])) {
					this.startColor = Color.parseColor(strs[0]);
				}
				if (strs.length > 1 && !Utility.stringIsEmpty(strs[1])) {
					this.endColor = Color.parseColor(strs[1]);
				}
				if (strs.length > 2) {
					this.colorOrientation = Utility.parseInt(strs[2]);
				}
			}
			
			this.angle = HeaderJsonConverter.optString(ui, "angle", null);
			bg = HeaderJsonConverter.optString(ui, "acolor", null);
			if (!Utility.stringIsEmpty(bg)) {
				this.angleColor = Color.parseColor(bg);
			}
			
			bg = HeaderJsonConverter.optString(ui, "lcolor", null);
			if (!Utility.stringIsEmpty(bg)) {
				this.layerColor = Color.parseColor(bg);
			}
			
			this.gradientColor = HeaderJsonConverter.optString(ui, "gcolor", "#00000000");
		}
		// Text and Desc_bottom tiles carry no payload, so equals returns false for them and
		// getStatId returns "".
		if (this.style != TileStyle.Text.getValue() && this.style != TileStyle.Desc_bottom.getValue()) {
			JSONObject dataJsonObject = HeaderJsonConverter.optJSONObject(jsonData, "obj");
			if (dataJsonObject != null) {
				this.transferData = new TransferData(dataJsonObject);
			}
		}
		
		// Keys without an underscore include and keys ending in an underscore exclude. Each key is
		// checked only while the tile is still shown, so the first failing condition decides.
		JSONObject cdObject = HeaderJsonConverter.optJSONObject(jsonData, "cd");
		if (cdObject != null) {
			boolean tv = false;
			boolean tv_ = false;
			if (cdObject.has("tv")) {
				int value = HeaderJsonConverter.optInt(cdObject, "tv", -1);
				tv = Utility.isTV();
				// A "tv" of 1 shows the tile only on TV, and 0 shows it only off TV; -1 or any
				// other value is ignored. For example, with value 1 on a phone, tv is false and
				// differs from true, so the tile is hidden.
				if (tv != (value == 1) && (value == 0 || value == 1)) {
					shouldShow = false;
				}
			}
			if (shouldShow && cdObject.has("tv_")) {
				int value = HeaderJsonConverter.optInt(cdObject, "tv_", -1);
				tv_ = Utility.isTV();
				// The inverse of "tv": 1 hides the tile on TV, and 0 hides it off TV.
				if (tv_ == (value == 1) && (value == 0 || value == 1)) {
					shouldShow = false;
				}
			}
			if (shouldShow && cdObject.has("v")) {
				// A non-empty "v" list must contain the current version code. Elements are
				// compared as boxed integers, and an empty list puts no limit on the version.
				ArrayList versionList = parseVersionList(HeaderJsonConverter.optJSONArray(cdObject, "v"));
				if (versionList.size() > 0 && !versionList.contains(Utility.getVersionCode())) {
					shouldShow = false;
				}
			}
			if (shouldShow && cdObject.has("v_")) {
				ArrayList versionList = parseVersionList(HeaderJsonConverter.optJSONArray(cdObject, "v_"));
				if (versionList.size() > 0 && versionList.contains(Utility.getVersionCode())) {
					shouldShow = false;
				}
			}
			if (shouldShow && cdObject.has("mc")) {
				// Both sides are lowercased, so market channel names match case-insensitively;
				// "bus" and "bus_" below follow the same pattern with AppConfig.getBus.
				ArrayList marketList = parseLowerStringList(HeaderJsonConverter.optJSONArray(cdObject, "mc"));
				if (marketList.size() > 0 && !marketList.contains(AppConfig.getMarketChannel().toLowerCase())) {
					shouldShow = false;
				}
			}
			if (shouldShow && cdObject.has("mc_")) {
				ArrayList marketList = parseLowerStringList(HeaderJsonConverter.optJSONArray(cdObject, "mc_"));
				if (marketList.size() > 0 && marketList.contains(AppConfig.getMarketChannel().toLowerCase())) {
					shouldShow = false;
				}
			}
			if (shouldShow && cdObject.has("bus")) {
				ArrayList busList = parseLowerStringList(HeaderJsonConverter.optJSONArray(cdObject, "bus"));
				if (busList.size() > 0 && !busList.contains(AppConfig.getBus().toLowerCase())) {
					shouldShow = false;
				}
			}
			if (shouldShow && cdObject.has("bus_")) {
				ArrayList busList = parseLowerStringList(HeaderJsonConverter.optJSONArray(cdObject, "bus_"));
				if (busList.size() > 0 && busList.contains(AppConfig.getBus().toLowerCase())) {
					shouldShow = false;
				}
			}
		}
		// A tile that passes every condition is still invalid when its size is zero or negative,
		// as happens when "layout" is missing.
		this.isValid = shouldShow;
		if (this.width <= 0 || this.height <= 0) {
			this.isValid = false;
		}
	}
	
	/**
	 * A null array gives an empty list, which the callers treat as no condition. Entries that read
	 * back as null are skipped.
	 */
	private static ArrayList parseLowerStringList(JSONArray valueList) {
		ArrayList result = new ArrayList();
		if (valueList != null) {
			for (int i = 0; i < valueList.length(); i++) {
				String value = HeaderJsonConverter.optStringAt(valueList, i);
				if (value != null) {
					result.add(value.toLowerCase());
				}
			}
		}
		return result;
	}
	
	/**
	 * Entries are plain numbers or "min-max" strings. With current version 120, "100-" splits to
	 * ["100"] and adds 120, "130-150" adds 130 so the match fails, and "150-100" adds nothing.
	 * Entries that throw JSONException are logged and skipped.
	 */
	private static ArrayList parseVersionList(JSONArray valueList) {
		ArrayList result = new ArrayList();
		if (valueList == null) {
			return result;
		}
		for (int i = 0; i < valueList.length(); i++) {
			Object value = null;
			try {
				value = valueList.get(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (value == null) {
				continue;
			}
			if (value instanceof String && ((String)value).contains("-")) {
				// "min-max" range; an open upper bound means up to the current version
				String[] strs = ((String)value).split("-");
				int min = Utility.parseInt(strs[0], 0);
				int max = strs.length > 1 ? Utility.parseInt(strs[1], Utility.getVersionCode()) : Utility.getVersionCode();
				if (min <= max) {
					// the list is only queried for the current version, so one representative entry of the range suffices
					int current = Utility.getVersionCode();
					result.add(current >= min && current <= max ? current : min);
				}
			} else {
				result.add(Utility.parseInt(value));
			}
		}
		return result;
	}
	
	/**
	 * One map shared by every static helper and thread, keyed by a per-kind prefix such as
	 * "paint_", "rectf_" or "color_". All access locks the map itself, and entries stay until
	 * clearCache.
	 */
	private static HashMap cache = new HashMap();
	private static Object getCached(String key) {
		Object result;
		synchronized (cache) {
			result = cache.get(key);
		}
		return result;
	}
	
	private static void putCached(String key, Object value) {
		synchronized (cache) {
			cache.put(key, value);
		}
	}
	
	/**
	 * Also drops cached gradient bitmaps, so later calls rebuild them. Bitmaps already handed out
	 * are not touched here.
	 */
	public static void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}
	/**
	 * Callers get one shared Paint per colour and width, so changing it would change it for every
	 * later user.
	 */
	private static Paint createStrokePaint(int color, float width) {
		String key = String.format("paint_%d_%f", color, width);
		Object obj = getCached(key);
		if (obj == null) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(color);
			paint.setStrokeWidth(width);
			paint.setAntiAlias(true);
			putCached(key, paint);
			return paint;
		}
		return (Paint) obj;
	}
	
	private static Paint createSolidPaint(int color) {
		// The single "%d" key format cannot collide with the stroke key, which always has a second
		// field.
		String key = String.format("paint_%d", color);
		Object obj = getCached(key);
		if (obj == null) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(color);
			putCached(key, paint);
			return paint;
		}
		return (Paint) obj;
	}
	
	/**
	 * MIRROR mode reflects the gradient beyond the two end points, so it repeats back and forth
	 * outside the given segment.
	 */
	private static Paint createGradientPaint(int x1, int y1, int x2, int y2, int startColor, int endColor) {
		String key = String.format("paint_%d_%d_%d_%d_%d_%d", x1, y1, x2, y2, startColor, endColor);
		Object obj = getCached(key);
		if (obj == null) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(new LinearGradient(x1, y1, x2, y2, startColor, endColor, Shader.TileMode.MIRROR));
			putCached(key, paint);
			return paint;
		}
		return (Paint) obj;
	}
	
	private static final int gradientHeightThreshold = DisplayUtil.dpToPx(210);
	/**
	 * Vertical gradient from fully transparent at the top to alpha 204 at the bottom. When the
	 * tile is taller than the threshold, the transparent stop moves down so the fade covers only
	 * the bottom threshold pixels. For example, with a threshold of 630 px and a height of 900,
	 * the second stop is 270/900 = 0.3. With a height at or below the threshold, the stops stay 0,
	 * 0, 1 and the fade spans the whole height.
	 */
	private static Paint createGradientOverlayPaint(int height, String gradientColor) {
		String key = String.format("gradientpaint_%d_%s", height, gradientColor);
		Object obj = getCached(key);
		if (obj == null) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			int[] gradientColors = new int[] {Color.argb(0, 0, 0, 0), Color.argb(0, 0, 0, 0), Color.argb(204, 0, 0, 0)};// 80%黑
			float[] gradientPos = new float[] {0, 0, 1};
			
			if (height > gradientHeightThreshold) {
				gradientPos[1] = (height - gradientHeightThreshold) / (float)height;
			}
			
			String gradientStr = "";
			String alphaStr = "";
			
			// For "#112233" or "#FF112233" the RGB part "112233" becomes "#00112233" and
			// "#cc112233". Any other format keeps the black stops.
			if (!Utility.stringIsEmpty(gradientColor)) {
				if (gradientColor.charAt(0) == '#') {
					if (gradientColor.length() == 7) {
						gradientStr = gradientColor.substring(1);
					} else if (gradientColor.length() == 9) {
						gradientStr = gradientColor.substring(3);
					}
				}
			}
			
			if (!TextUtils.isEmpty(gradientStr)) {
				alphaStr = "#" + "00" + gradientStr;
				gradientColors[1] = Color.parseColor(alphaStr);
				alphaStr = "#" + "cc" + gradientStr;
				gradientColors[2] = Color.parseColor(alphaStr);
			}
			
			paint.setShader(new LinearGradient(0, 0, 0, height, gradientColors, gradientPos, Shader.TileMode.MIRROR));
			return paint;
		}
		return (Paint) obj;
	}
	
	/**
	 * SRC_IN keeps source pixels only where the destination is already painted, so a bitmap drawn
	 * with it takes the shape of the path drawn before it.
	 */
	private static PorterDuffXfermode getSrcInXfermode() {
		String key = "porterduffXfermode";
		Object obj = getCached(key);
		if (obj == null) {
			PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
			putCached(key, mode);
			return mode;
		}
		return (PorterDuffXfermode)obj;
	}
	
	/**
	 * The key prints each edge with %f, so rectangles that differ only past six decimals share one
	 * cached RectF.
	 */
	private static RectF getRectF(float left, float top, float right, float bottom) {
		String key = String.format("rectf_%f_%f_%f_%f", left, top, right, bottom);
		Object obj = getCached(key);
		if (obj == null) {
			RectF rectF = new RectF(left, top, right, bottom);
			putCached(key, rectF);
			return rectF;
		}
		return (RectF) obj;
	}
	
	/**
	 * Title_desc_center gets a flat dark overlay (1), Title_bottom and Title_desc_bottom get the
	 * bottom gradient (2), and Desc_bottom is 3. Every other style gets 0, meaning no overlay.
	 */
	private static int getBackgroundMode(int style) {
		int mode = 0;
		if (style == TileStyle.Title_desc_center.getValue()) {
			mode = 1;
		}else if (style == TileStyle.Title_bottom.getValue() || style == TileStyle.Title_desc_bottom.getValue()) {
			mode = 2; //底部渐变
		} else if (style == TileStyle.Desc_bottom.getValue()) {
			mode = 3;
		}
		return mode;
	}
	
	/**
	 * The style argument is an overlay mode from getBackgroundMode, not a TileStyle code.
	 */
	public static Bitmap getBackground(Bitmap imageOrColorBitmap, int width, int height, float[] radii, int style, String gradientColor) {
		if (imageOrColorBitmap != null) {
			return createBackgroundBitmap(imageOrColorBitmap, width, height, radii, style, gradientColor);
		}else {
			return null;
		}
	}
	
	/**
	 * Same compositing as createBackgroundBitmap, but the shape is always a plain rectangle and
	 * the border uses the stroke colour and width passed in.
	 */
	public static Bitmap getImage(Bitmap imageOrColorBitmap, int width, int height, int mode, String gradientColor, int strokeColor, float strokeWidth) {
		Bitmap bitmap = null;
		Paint paint = null;
		Paint bgColorPaint = null;
		Paint strokePaint = null;
		RectF area = null;
		Path path = new Path();
		try {
			long time = System.currentTimeMillis();
			Bitmap scaleBitmap = null;
			if (imageOrColorBitmap == null) {
				return null;
			}
			// Reusing the source when it already has the target size means the recycle at the end
			// only ever frees the scaled copy, never the caller's bitmap.
			if ((imageOrColorBitmap.getWidth() == width) && (imageOrColorBitmap.getHeight() == height)) {
				scaleBitmap = imageOrColorBitmap;
			}else {
				scaleBitmap = BitmapUtil.scaleBitmap(imageOrColorBitmap, width, height);
			}
			
			if (scaleBitmap != null) {
				paint = new Paint();
				paint.setAntiAlias(true);
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				area = getRectF(0, 0, width, height);
				// The canvas starts transparent; the default opaque paint then fills the shape,
				// which is what SRC_IN needs to let the image through.
				canvas.drawARGB(0, 0, 0, 0);
				
				path.reset();
				path.addRect(area, Path.Direction.CW);
				
				//绘制背景
				canvas.drawPath(path, paint);
				paint.setXfermode(getSrcInXfermode());
				canvas.drawBitmap(scaleBitmap, 0, 0, paint);
				
				if (mode == 1) {
					bgColorPaint = createSolidPaint(Color.argb(77, 0, 0, 0));
					canvas.drawPath(path, bgColorPaint);
				}else if (mode == 2) { //底部渐变
					bgColorPaint = createGradientOverlayPaint(height, gradientColor);
					canvas.drawPath(path, bgColorPaint);
				}
				
				//绘制边框
				strokePaint = createStrokePaint(strokeColor, strokeWidth);
				// The border rectangle is inset by the stroke width so the centred stroke stays
				// inside the bitmap.
				area = getRectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
				
				path.reset();
				path.addRect(area, Path.Direction.CW);
				canvas.drawPath(path, strokePaint);
			}
			if(scaleBitmap != imageOrColorBitmap && scaleBitmap != null) {
				scaleBitmap.recycle();
			}
			Utility.LogD("my", "genImage duration=" + (System.currentTimeMillis()-time));
		}catch (OutOfMemoryError e) {
		}
		// An OutOfMemoryError is swallowed: the result is null if allocation failed, or otherwise
		// the bitmap as drawn up to that point.
		return bitmap;
	}
	
	/**
	 * Orientation codes are compared with GradientDrawable.Orientation ordinals. For example,
	 * LEFT_RIGHT on a 300×200 tile runs the gradient from (0,0) to (300,0). An unknown code gives
	 * a top-to-bottom gradient.
	 */
	private static Bitmap createColorBitmap(int colorOrientation, int startColor, int endColor, int width, int height, float[] radii, int strokeColor, float strokeWidth) {
		Bitmap bitmap = null;
		try {
			long time = System.currentTimeMillis();
			int startX = 0;
			int endX = 0;
			int startY;
			int endY;
			// gradient start and end points for the orientation
			if (colorOrientation == GradientDrawable.Orientation.TOP_BOTTOM.ordinal()) {
				startY = 0;
				endX = 0;
				startX = 0;
				endY = height;
			} else if (colorOrientation == GradientDrawable.Orientation.TR_BL.ordinal()) {
				startY = 0;
				endX = 0;
				startX = width;
				endY = height;
			} else if (colorOrientation == GradientDrawable.Orientation.RIGHT_LEFT.ordinal()) {
				endY = 0;
				startY = 0;
				endX = 0;
				startX = width;
			} else if (colorOrientation == GradientDrawable.Orientation.BR_TL.ordinal()) {
				endY = 0;
				startY = height;
				endX = width;
			} else if (colorOrientation == GradientDrawable.Orientation.BOTTOM_TOP.ordinal()) {
				endY = 0;
				startY = height;
				endX = 0;
				startX = 0;
			} else if (colorOrientation == GradientDrawable.Orientation.BL_TR.ordinal()) {
				endY = 0;
				startY = height;
				endX = width;
				startX = 0;
			} else if (colorOrientation == GradientDrawable.Orientation.LEFT_RIGHT.ordinal()) {
				endY = 0;
				startY = 0;
				endX = width;
				startX = 0;
			} else if (colorOrientation == GradientDrawable.Orientation.TL_BR.ordinal()) {
				startY = 0;
				endX = width;
				startX = 0;
				endY = height;
			} else {
				startY = 0;
				endY = height;
			}
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = createGradientPaint(startX, startY, endX, endY, startColor, endColor);
			RectF area = getRectF(0, 0, width, height);
			Path path = new Path();
			// Each corner radius is doubled into an x/y pair because addRoundRect takes eight
			// values.
			float[] localRadii = new float[] { radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3] };
			// When all four radii are zero, a plain rectangle is drawn instead of a rounded one.
			if (radii[0] == 0 && radii[1] == 0 && radii[2] == 0 && radii[3] == 0) {
				path.addRect(area, Path.Direction.CW);
			}else {
				path.addRoundRect(area, localRadii, Path.Direction.CW);
			}
			canvas.drawPath(path, paint);
			
			//绘制边框
			if (strokeColor != 0) {
				// A stroke colour of 0 (transparent black) means no border is drawn.
				Paint strokePaint = createStrokePaint(strokeColor, strokeWidth);
				area = getRectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
				path.reset();
				if (radii[0] == 0 && radii[1] == 0 && radii[2] == 0 && radii[3] == 0) {
					path.addRect(area, Path.Direction.CW);
				}else {
					path.addRoundRect(area, localRadii, Path.Direction.CW);
				}
				canvas.drawPath(path, strokePaint);
			}
			Utility.LogD("my", "genColor duration=" + (System.currentTimeMillis()-time));
		}catch (OutOfMemoryError e) {
		}
		return bitmap;
	}
	
	/**
	 * The key includes every input, so tiles with the same size, colours, radii and border share
	 * one bitmap. If creation returns null, the stored null reads back as a miss and the next call
	 * retries.
	 */
	public static Bitmap getColorBitmap(int colorOrientation, int startColor, int endColor, int width, int height, float[] radii, int strokeColor, float strokeWidth) {
		String key = String.format("color_%d_%d_%d_%d_%d_%f_%f_%f_%f_%d_%f", colorOrientation, startColor, endColor, width, height, radii[0], radii[1], radii[2], radii[3], strokeColor, strokeWidth);
		Bitmap bitmap = (Bitmap)getCached(key);
		if (bitmap == null) {
			bitmap = createColorBitmap(colorOrientation, startColor, endColor, width, height, radii, strokeColor, strokeWidth);
			putCached(key, bitmap);
		}
		return bitmap;
	}
	
	public static Bitmap getDefaultBackgroundBitmap(int width, int height, float[] radii) {
		// The same colour at both ends gives a flat fill, and orientation 0 is irrelevant for it.
		return getColorBitmap(0, defaultBackgroundColor, defaultBackgroundColor, width, height, radii, borderColor, borderWidth);
	}
	
	public static Bitmap getDefaultBackgroundBitmap(TileData tileData) {
		if (tileData.style == TileStyle.Text.getValue()) {
			return null;
		}
		Bitmap bitmap = null;
		// A feed-history payload with no value gets the stronger border; every other tile gets the
		// normal border.
		if (tileData.transferData != null && tileData.transferData.type == TileDataType.FVideoFeedHistory.getValue() && tileData.transferData.value == null) {
			bitmap = getColorBitmap(0, defaultBackgroundColor, defaultBackgroundColor, tileData.width, tileData.height, tileData.radii, historyBorderColor, historyBorderWidth);
		} else {
			bitmap = getColorBitmap(0, defaultBackgroundColor, defaultBackgroundColor, tileData.width, tileData.height, tileData.radii, borderColor, borderWidth);
		}
		return bitmap;
	}
	
	/**
	 * Scales the image to the tile, clips it to the rounded shape through SRC_IN, adds the overlay
	 * for the mode (1 is a flat black at alpha 77, 2 is the bottom gradient) and always strokes
	 * the normal border.
	 */
	private static Bitmap createBackgroundBitmap(Bitmap imageOrColorBitmap, int width, int height, float[] radii, int style, String gradientColor) {
		Bitmap bitmap = null;
		Paint paint = null;
		Paint bgColorPaint = null;
		Paint strokePaint = null;
		RectF area = null;
		Path path = new Path();
		float[] localRadii = new float[] { radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3] };

		try {
			long time = System.currentTimeMillis();
			Bitmap scaleBitmap = null;
			if (imageOrColorBitmap == null) {
				return null;
			}
			if ((imageOrColorBitmap.getWidth() == width) && (imageOrColorBitmap.getHeight() == height)) {
				scaleBitmap = imageOrColorBitmap;
			}else {
				scaleBitmap = BitmapUtil.scaleBitmap(imageOrColorBitmap, width, height);
			}
			
			if (scaleBitmap != null) {
				paint = new Paint();
				paint.setAntiAlias(true);
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				area = getRectF(0, 0, width, height);
				canvas.drawARGB(0, 0, 0, 0);
				
				path.reset();
				if (radii[0] == 0 && radii[1] == 0 && radii[2] == 0 && radii[3] == 0) {
					path.addRect(area, Path.Direction.CW);
				}else {
					path.addRoundRect(area, localRadii, Path.Direction.CW);
				}
				//绘制背景
				canvas.drawPath(path, paint);
				// Without the earlier fill of the path, the destination would be fully transparent
				// and SRC_IN would draw nothing.
				paint.setXfermode(getSrcInXfermode());
				canvas.drawBitmap(scaleBitmap, 0, 0, paint);
				
				if (style == 1) {
					bgColorPaint = createSolidPaint(Color.argb(77, 0, 0, 0));
					canvas.drawPath(path, bgColorPaint);
				}else if (style == 2) { //底部渐变
					bgColorPaint = createGradientOverlayPaint(height, gradientColor);
					canvas.drawPath(path, bgColorPaint);
				}
				
				//绘制边框
				strokePaint = createStrokePaint(borderColor, borderWidth);
				area = getRectF(borderWidth, borderWidth, width - borderWidth, height - borderWidth);
				
				path.reset();
				if (radii[0] == 0 && radii[1] == 0 && radii[2] == 0 && radii[3] == 0) {
					path.addRect(area, Path.Direction.CW);
				}else {
					path.addRoundRect(area, localRadii, Path.Direction.CW);
				}
				canvas.drawPath(path, strokePaint);
			}
			if(scaleBitmap != imageOrColorBitmap && scaleBitmap != null) {
				scaleBitmap.recycle();
			}
			Utility.LogD("my", "genImage duration=" + (System.currentTimeMillis()-time));
		}catch (OutOfMemoryError e) {
		}
		return bitmap;
	}
	
	/**
	 * Text tiles get null. A Desc_bottom tile (mode 3) gets its image back unchanged, with no
	 * scaling or clipping, while other styles with an image are composited. With no image, a
	 * non-zero startColor gives a gradient bitmap; otherwise the result is null.
	 */
	public static Bitmap getBackgroundBitmap(Bitmap imageOrColorBitmap, TileData tileData) {
		if (tileData.style == TileStyle.Text.getValue()) {
			return null;
		}
		Bitmap bitmap = null;
		if (imageOrColorBitmap != null) {
			bitmap = imageOrColorBitmap;
			if (getBackgroundMode(tileData.style) != 3) {
				bitmap = TileData.getBackground(imageOrColorBitmap, tileData.width, tileData.height, tileData.radii, getBackgroundMode(tileData.style), tileData.gradientColor);
			}
		}else if (tileData.startColor != 0) {
			bitmap = getColorBitmap(tileData.colorOrientation, tileData.startColor, tileData.endColor, tileData.width, tileData.height, tileData.radii, TileData.borderColor, TileData.borderWidth);
		}
		return bitmap;
	}

	/**
	 * A style that matches no branch keeps the tile_title_bottom layout.
	 */
	public static int getTileLayoutResId(int style) {
		int resId = R.layout.tile_title_bottom;
		if (style == TileStyle.NoTitle.getValue()) {
			resId = R.layout.tile_no_title;
		}
		else if (style == TileStyle.Title_desc_center.getValue()) {
			resId = R.layout.tile_title_desc_middle;
		}
		else if (style == TileStyle.Title_bottom.getValue()) {
			resId = R.layout.tile_title_bottom;
		}
		else if(style == TileStyle.Title_desc_bottom.getValue()) {
			resId = R.layout.tile_title_desc_bottom;
		}
		else if (style == TileStyle.Text.getValue()) {
			resId = R.layout.tile_text;
		}
		else if (style == TileStyle.Desc_bottom.getValue()) {
			resId = 2130903198;
		}
		else if (style == TileStyle.Title_bottom_desc_top.getValue()) {
			resId = 2130903199;
		}
		return resId;
	}

	/**
	 * Each row entry is either one tile object or an array of alternatives; from an array, only
	 * the first valid alternative is kept. For example, [[A,B],C], where A is hidden by its
	 * conditions, yields B and C. A failing tile is skipped, and a Throwable in the outer loop
	 * ends parsing and returns the tiles collected so far.
	 */
	public static ArrayList getTileList(JSONArray rows) {
		ArrayList result = new ArrayList();
		if(rows == null)
			return result;
		try{
			for(int i=0;i<rows.length();i++){
				Object column = rows.get(i);
				if (column instanceof JSONObject) {
					try {
						TileData tileItem = new TileData((JSONObject)column);
						if (tileItem.isValid) {
							result.add(tileItem);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (column instanceof JSONArray) {
					JSONArray dataArray = (JSONArray)column;
					for (int j=0; j<dataArray.length(); j++) {
						try{
							JSONObject json = HeaderJsonConverter.optJSONObjectAt(dataArray, j);
							TileData tileItem = new TileData(json);
							if (tileItem.isValid) {
								result.add(tileItem);
								break;
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}catch (Throwable e) {
		}
		return result;
	}
	
	@Override
	public boolean equals(Object o) {
		// Equality rests only on transferData, so a tile without a payload equals nothing, not
		// even itself.
		if (o == null || !(o instanceof TileData) || this.transferData == null) {
			return false;
		}
		return this.transferData.equals(((TileData)o).transferData);
	}
	
	public String getStatId() {
		// Falls back to "" when the tile has no payload, as with Text and Desc_bottom tiles.
		return this.transferData == null ? "" : this.transferData.getStatId();
	}
}
