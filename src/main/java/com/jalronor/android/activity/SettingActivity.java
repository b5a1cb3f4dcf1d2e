/*
 * Builds the settings screen from rows of FunctionItemData. Each row has a title, an optional list
 * of labels with matching values, a selected index rebuilt from AppConfig, and a tag.
 * createFunctionItems and createPlaybackItems produce the two row lists, and some rows appear only
 * for certain builds, devices or config flags. onAttachedToWindow starts SettingsLoader in the
 * background, while updateSettingList posts a SettingsListUpdater to the activity's handler so a
 * list reaches the view on the UI thread. onEvent forwards each known id, which matches a row's
 * tag, to SettingActionDispatcher.handleAction.
 */
package com.jalronor.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.belnovio.android.common.BuildType;
import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.SettingActionDispatcher;
import com.jalronor.android.adapter.FunctionItemAdapter;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.ObjectEventListener;
import com.jalronor.android.view.SettingListView;
import com.vendor.smartbar.support.SmartBarSupport;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends MRBaseActivity implements ObjectEventListener {
    public SettingListView settingList = null;
    private RelativeLayout containerLayout;
    /**
     * Starting row, taken from the launch intent's "index" extra; it stays 0 when there are no
     * extras.
     */
    int initialIndex = 0;

    // Hands the loaded items to the UI thread.
    static void updateSettingList(SettingActivity activity, ArrayList list) {
        // Without a handler the list is dropped and the view keeps its old rows.
        if (activity.handler != null) {
            activity.handler.post(new SettingsListUpdater(activity, list));
        }
    }

    /**
     * General rows, in display order: clear cache, center play, decode, default definition, mobile
     * data, the optional SmartBar and update rows, cache size, feedback, then the optional libs,
     * log and debug rows.
     */
    protected final ArrayList createFunctionItems() {
    	ArrayList arrayList = new ArrayList();
    	
        FunctionItemData cleancache = new FunctionItemData();
        cleancache.title = this.getString(R.string.cleancache);
        cleancache.tag = 5001;
        arrayList.add(cleancache);
        
        FunctionItemData centerPlay = new FunctionItemData();
        centerPlay.title = this.getString(R.string.setting_allow_player_from_center);
        centerPlay.setItems(this.getResources().getStringArray(R.array.setting_yes_no), new Object[] { Integer.valueOf(0), Integer.valueOf(1) } );
        // For yes/no rows the index is 1 when the stored flag is true, so a missing
        // "config_allow_centerplay" selects index 0.
        centerPlay.index = AppConfig.getConfigBoolean("config_allow_centerplay", false) ? 1 : 0;
        centerPlay.tag = 5033;
        arrayList.add(centerPlay);
        
        FunctionItemData decode = new FunctionItemData();
        decode.title = this.getString(R.string.setting_play_live);
        decode.setItems(getResources().getStringArray(R.array.setting_decodes_m3u8),
                new Object[] { Integer.valueOf(0), Integer.valueOf(1) } );
        // The decode row takes its index directly from AppConfig.getPlayDecode and shares its
        // title and labels with the playlive row built in createPlaybackItems.
        decode.index = AppConfig.getPlayDecode();
        decode.tag = 5003;
        arrayList.add(decode);

        FunctionItemData defaultDefinition = new FunctionItemData();
        defaultDefinition.title = this.getString(R.string.setting_videodefinition);
        // Option order is None, BluRay, HD2, HD, SD, and the stored values are the enum ordinals
        // rather than positions.
        defaultDefinition.setItems(getResources().getStringArray(R.array.default_definition),
        		new Object[] {
        				VideoDefinition.VideoDefinition_None.ordinal(),
        				VideoDefinition.VideoDefinition_BluRay.ordinal(),
        				VideoDefinition.VideoDefinition_HD2.ordinal(),
        				VideoDefinition.VideoDefinition_HD.ordinal(),
        				VideoDefinition.VideoDefinition_SD.ordinal()});

        // Maps the stored ordinal back to its position in the list above. An ordinal matching none
        // of the four named definitions, including None, selects 0.
        int definition = AppConfig.getConfigInt("config_videodefinition", VideoDefinition.VideoDefinition_None.ordinal());
        if (definition == VideoDefinition.VideoDefinition_BluRay.ordinal())
            defaultDefinition.index = 1;
        else if (definition == VideoDefinition.VideoDefinition_HD2.ordinal())
            defaultDefinition.index = 2;
        else if (definition == VideoDefinition.VideoDefinition_HD.ordinal())
            defaultDefinition.index = 3;
        else if (definition == VideoDefinition.VideoDefinition_SD.ordinal())
            defaultDefinition.index = 4;
        else
            defaultDefinition.index = 0;
        
        defaultDefinition.tag = 5012;
        arrayList.add(defaultDefinition);

        FunctionItemData allowFlow = new FunctionItemData();
        allowFlow.title = this.getString(R.string.setting_allow_flow);
        allowFlow.setItems(getResources().getStringArray(R.array.setting_yes_no),
                new Object[] { Integer.valueOf(0), Integer.valueOf(1) } );
        // Unlike the other yes/no rows, this one is inverted: a true "NetworkConfig", which is
        // also the default, selects index 0.
        allowFlow.index = AppConfig.getConfigBoolean("NetworkConfig", true) ?  0 : 1;
        allowFlow.tag = 5019;
        arrayList.add(allowFlow);

        // The SmartBar row is added only on API 11 or later with SmartBar support, and its values
        // are Booleans instead of Integers.
        if (Build.VERSION.SDK_INT >= 11 && SmartBarSupport.isSupported()) {
            FunctionItemData enableSmartBar = new FunctionItemData();
            enableSmartBar.title = this.getString(R.string.setting_smart_bar_title);
            enableSmartBar.setItems(getResources().getStringArray(R.array.setting_yes_no),
                    new Object[] { Boolean.valueOf(false), Boolean.valueOf(true) } );
            enableSmartBar.index = AppConfig.getConfigBoolean("config_smartbar_enable", true) ? 1 : 0;
            enableSmartBar.tag = 5024;
            arrayList.add(enableSmartBar);
        }

        // The update row appears only when upgrades are enabled, and its description holds the
        // current version name.
        if (AppConfig.isUpgradeEnabled()) {
            FunctionItemData update = new FunctionItemData();
            update.title = this.getString(R.string.setting_auto_update);
            update.tag = 5002;
            update.desc = this.getString(R.string.setting_version, Utility.getVersionName());
            arrayList.add(update);
        }

        FunctionItemData check = new FunctionItemData();
        check.title = this.getString(R.string.check_cache);
        check.tag = 5011;
        // The cache size is computed synchronously while the rows are built. If measuring or
        // formatting throws, the row shows no description.
        try {
            check.desc = Formatter.formatFileSize(this, SettingActionDispatcher.getFileSize(new File(AppConfig.getCachePath())));
        }  catch (Exception e) {
        	check.desc = null;
        }
        arrayList.add(check);

        FunctionItemData feedback = new FunctionItemData();
        feedback.title = this.getString(R.string.setting_feedback);
        feedback.tag = 5025;
        arrayList.add(feedback);

        // The libs row is added only when AppConfig reports no default libs.
        if (!AppConfig.hasDefaultLibs()) {
            FunctionItemData libs = new FunctionItemData();
            libs.title = this.getString(R.string.more_libs_title);
            libs.tag = 5026;
            arrayList.add(libs);
        }

        // Log upload is offered in debug mode or in Dev and Beta builds.
        if (Utility.DEBUG || AppConfig.getBuildType() == BuildType.Dev || AppConfig.getBuildType() == BuildType.Beta) {
            FunctionItemData log = new FunctionItemData();
            log.title = this.getString(R.string.upload_logs);
            log.tag = 5014;
            arrayList.add(log);
        }
       
        // The log-send, Lua parse and parse service rows appear only in debug mode.
        if (Utility.DEBUG) {
            FunctionItemData sendlogscat = new FunctionItemData();
            sendlogscat.title = this.getString(R.string.send_logs_cat);
            sendlogscat.tag = 5027;
            arrayList.add(sendlogscat);

            FunctionItemData enableLuaParse = new FunctionItemData();
            enableLuaParse.title = this.getString(R.string.parse_lua);
            enableLuaParse.setItems(this.getResources().getStringArray(R.array.setting_yes_no), new Object[] {Integer.valueOf(0), Integer.valueOf(1)});
            enableLuaParse.index = AppConfig.getConfigBoolean("config_enable_lua_parse", false) ? 1 : 0;
            enableLuaParse.tag = 5021;
            arrayList.add(enableLuaParse);

            FunctionItemData enableParseService = new FunctionItemData();
            enableParseService.title = this.getString(R.string.setting_allow_parse_service);
            enableParseService.setItems(this.getResources().getStringArray(R.array.setting_yes_no), new Object[] {Integer.valueOf(0), Integer.valueOf(1)});
            enableParseService.index = AppConfig.getConfigBoolean("config_enable_parse_service", false) ? 1 : 0;
            enableParseService.tag = 5022;
            arrayList.add(enableParseService);
        }

        return arrayList;
    }

    /**
     * Playback rows, in order: source switching, live decode, live delay, province, the debug-only
     * ISP row, inner play, live source priority, custom keys, and finally subtitles.
     */
    protected final ArrayList createPlaybackItems() {
        ArrayList arrayList = new ArrayList();
        
        FunctionItemData changeSource = new FunctionItemData();
        changeSource.title = this.getString(R.string.setting_changesource);
        changeSource.setItems(getResources().getStringArray(R.array.setting_yes_no),
                new Object[] { Boolean.valueOf(false), Boolean.valueOf(true) } );
        // The source-switching flag defaults to true, which selects index 1; its values are
        // Booleans.
        changeSource.index = AppConfig.getConfigBoolean("config_switchsource", true) ? 1 : 0;
        changeSource.tag = 5006;
        arrayList.add(changeSource);
        
        FunctionItemData playlive = new FunctionItemData();
        playlive.title = this.getString(R.string.setting_play_live);
        playlive.setItems(getResources().getStringArray(R.array.setting_decodes_m3u8),
                new Object[] { Integer.valueOf(0), Integer.valueOf(1) } );
        // The stored int is the index. With no stored value the default comes from
        // getDefaultDecodeLive.
        playlive.index = AppConfig.getConfigInt("config_playlive_decode", AppConfig.getDefaultDecodeLive());
        playlive.tag = 5007;
        arrayList.add(playlive);
        
        FunctionItemData livediff = new FunctionItemData();
        livediff.title = this.getString(R.string.setting_livediff);
        // The labels come from three resource ids, and their values run 1, 3, 2, so position and
        // value differ.
        livediff.setItems(new String[] { this.getString(2131361881), this.getString(2131361879), this.getString(2131361880) },
        		new Object[] { Integer.valueOf(1), Integer.valueOf(3), Integer.valueOf(2)});
        // The stored value maps 1 to 0 and 2 to 2, and any other value maps to 1, whose value is
        // 3. On a high-resolution screen with nothing stored, the default 2 selects index 2.
        int difftime = AppConfig.getConfigInt("config_frame_live", DisplayUtil.isHighResolution() ? 2 : 3);
        if (difftime == 1)
        	livediff.index = 0;
        else if (difftime == 2)
        	livediff.index = 2;
        else
        	livediff.index = 1;
        livediff.tag = 5009;
        arrayList.add(livediff);
        
        FunctionItemData setProvince = new FunctionItemData();
        setProvince.title = this.getString(R.string.change_location);
        // Labels and values are the same province strings, so the selected value is the name
        // itself.
        String [] provinces = this.getResources().getStringArray(R.array.setting_province);
        setProvince.setItems(provinces, provinces);
        setProvince.index = 0;
        // The saved province is matched case-insensitively, with the first match winning. An empty
        // setting or no match leaves index 0.
        String province = AppConfig.getProvince();
        if (!Utility.stringIsEmpty(province)) {
        	for (int i=0; i< provinces.length; i++) {
        		if (provinces[i].equalsIgnoreCase(province)) {
        			setProvince.index = i;
        			break;
        		}
        	}
        }
        setProvince.tag = 5008;
        arrayList.add(setProvince);
        
        // The ISP row appears only in debug mode and matches the saved ISP just like the province
        // row.
        if (Utility.DEBUG) {
            FunctionItemData setISP= new FunctionItemData();
            setISP.title = this.getString(R.string.change_isp);
            String [] isps = this.getResources().getStringArray(R.array.setting_isp);
            setISP.setItems(isps, isps);
            setISP.index = 0;
            String isp = AppConfig.getIsp();
            if (!Utility.stringIsEmpty(isp)) {
            	for (int i=0; i< isps.length; i++) {
            		if (isps[i].equalsIgnoreCase(isp)) {
            			setISP.index = i;
            			break;
            		}
            	}
            }
            setISP.tag = 5032;
            arrayList.add(setISP);
        }
        
        FunctionItemData innerplay = new FunctionItemData();
        innerplay.title = this.getString(R.string.setting_innerplay);
        innerplay.setItems(getResources().getStringArray(R.array.setting_innerplay),
        		new Object[] { Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2)});
        // For inner play, priority and custom keys, the stored int is used directly as the index;
        // inner play and priority have three values, custom keys two.
        innerplay.index = AppConfig.getConfigInt("config_innerlive", 0);
        innerplay.tag = 5013;
        arrayList.add(innerplay);

        FunctionItemData livePlayPriority = new FunctionItemData();
        livePlayPriority.title = this.getString(R.string.setting_livesource_priority);
        livePlayPriority.setItems(getResources().getStringArray(R.array.setting_livesource_priority),
                new Object[] {
                        Integer.valueOf(0),
                        Integer.valueOf(1),
                        Integer.valueOf(2),
                });
        livePlayPriority.index = AppConfig.getConfigInt("config_live_playpriority", 0);
        livePlayPriority.tag = 5016;
        arrayList.add(livePlayPriority);

        FunctionItemData customKey = new FunctionItemData();
        customKey.title = this.getString(R.string.setting_custom_key);
        customKey.setItems(getResources().getStringArray(R.array.setting_custom_key),
                new Object[] {
                        Integer.valueOf(0),
                        Integer.valueOf(1)
                });
        customKey.index = AppConfig.getConfigInt("config_customupdownbtn", 0);
        customKey.tag = 5023;
        arrayList.add(customKey);

        // The subtitle row has no option list; SettingActionDispatcher handles it through tag
        // 5010.
        arrayList.add(createSubtitleItem());

        return arrayList;
    }

    /** The subtitle row: OK opens the sizes (SettingActionDispatcher), the stored one shows on it. */
    public final FunctionItemData createSubtitleItem() {
        FunctionItemData subtitle = new FunctionItemData();
        subtitle.title = this.getString(R.string.subtitle_config);
        // The stored subtitle size, default 1, indexes setting_subtitle_size directly, so 1 shows
        // the array's second label.
        subtitle.desc = getResources().getStringArray(R.array.setting_subtitle_size)[AppConfig.getConfigInt("config_subtitle_size", 1)];
        subtitle.tag = 5010;
        return subtitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        this.settingList = (SettingListView) this.findViewById(R.id.setting_list);
        containerLayout = (RelativeLayout) findViewById(R.id.setting_layout);

        // Bundle.getInt returns 0 when the "index" key is absent.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            initialIndex = bundle.getInt("index");
        }
        
        if (savedBitmap != null) {
            BitmapLoader.setBackground(containerLayout, savedBitmap);
            savedBitmap = null;
        }

        // The adapter is attached before any rows are loaded; rows arrive later through the
        // background work started in onAttachedToWindow.
        this.settingList.setAdapter(new FunctionItemAdapter(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading starts after the window is attached, so it runs again if the activity is
        // attached to a new window.
        Utility.runInBackground(new SettingsLoader(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    protected void onDestroy() {
        // The adapter is released and the reference cleared before the base class tears down.
        if (this.settingList != null) {
            this.settingList.releaseAdapter();
            this.settingList = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onEvent(int id, Object obj) {
        // Every listed id is passed to handleAction with this activity as context for 5001, 5002,
        // 5005, 5010, 5011, 5014, 5015, 5017, 5020, 5024 to 5031 and 5033, and null otherwise.
        // Unlisted ids are ignored.
        switch (id) {
        case 5001:
        	SettingActionDispatcher.handleAction(5001, obj, this);
            break;
        case 5002:
        	SettingActionDispatcher.handleAction(5002, obj, this);
            break;
        case 5003:
            SettingActionDispatcher.handleAction(5003, obj, null);
            break;
        case 5004:
        	SettingActionDispatcher.handleAction(5004, obj, null);
            break;
        case 5005:
        	SettingActionDispatcher.handleAction(5005, obj, this);
            break;
        case 5006:
        	SettingActionDispatcher.handleAction(5006, obj, null);
            break;
        case 5007:
        	SettingActionDispatcher.handleAction(5007, obj, null);
            break;
        case 5008:
        	SettingActionDispatcher.handleAction(5008, obj, null);
            break;
        case 5009:
        	SettingActionDispatcher.handleAction(5009, obj, null);
            break;
        case 5010:
        	SettingActionDispatcher.handleAction(5010, obj, this);
        	break;
        case 5011:
        	SettingActionDispatcher.handleAction(5011, obj, this);
        	break;
        case 5012:
        	SettingActionDispatcher.handleAction(5012, obj, null);
        	break;
        case 5013:
        	SettingActionDispatcher.handleAction(5013, obj, null);
        	break;
        case 5014:
        	// For 5014 and 5027 to 5031 the event object is replaced by null.
        	SettingActionDispatcher.handleAction(5014, null, this);
            break;
        case 5015:
        	SettingActionDispatcher.handleAction(5015, obj, this);
            break;
        case 5016:
        	SettingActionDispatcher.handleAction(5016, obj, null);
            break;
        case 5017:
        	SettingActionDispatcher.handleAction(5017, obj, this);
            break;
        case 5018:
        	SettingActionDispatcher.handleAction(5018, obj, null);
            break;
        case 5019:
        	SettingActionDispatcher.handleAction(5019, obj, null);
        	break;
        case 5020:
        	SettingActionDispatcher.handleAction(5020, obj, this);
        	break;
        case 5021:
        	SettingActionDispatcher.handleAction(5021, obj, null);
        	break;
        case 5022:
            SettingActionDispatcher.handleAction(5022, obj, null);
            break;
        case 5023:
            SettingActionDispatcher.handleAction(5023, obj, null);
            break;
        case 5024:
            SettingActionDispatcher.handleAction(5024, obj, this);
            break;
        case 5025:
            SettingActionDispatcher.handleAction(5025, obj, this);
            break;
        case 5026:
            SettingActionDispatcher.handleAction(5026, obj, this);
            break;
        case 5027:
            SettingActionDispatcher.handleAction(5027, null, this);
            break;
        case 5028:
            SettingActionDispatcher.handleAction(5028, null, this);
            break;
        case 5029:
            SettingActionDispatcher.handleAction(5029, null, this);
            break;
        case 5030:
            SettingActionDispatcher.handleAction(5030, null, this);
            break;
        case 5031:
            SettingActionDispatcher.handleAction(5031, null, this);
            break;
        case 5032:
            SettingActionDispatcher.handleAction(5032, obj, null);
            break;
        case 5033:
            SettingActionDispatcher.handleAction(5033, obj, this);
            break;
        default:
            break;
        }
    }
}
