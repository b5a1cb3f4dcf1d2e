/*
 * Defines one named int constant for each view identifier, so code can refer to a view by name
 * instead of by a raw number. Every value follows the Android resource identifier layout
 * 0xPPTTEEEE. The top byte, 0x7f, marks the application's own package. The next byte, 0x05, is the
 * same in every field here and marks the identifier type. The low 16 bits are the entry index.
 * There are no methods and no mutable state; callers only read the fields. Each field is a static
 * final int set from a literal, so it is a compile-time constant and its value is copied into
 * every class that reads it.
 */
package com.selnobex.android;

/**
 * The class is final and holds only static constants, so it is never subclassed and never needs an
 * instance. The dollar sign is part of the declared name, which makes the binary name the same as
 * a nested class id inside a class R would have. Because of that copy-on-compile rule, changing a
 * value here does not change classes already compiled against the old value until they are
 * compiled again.
 */
public final class R$id {
	/**
	 * Fields are sorted by name in plain character-code order, not by value. Every name starting
	 * with an upper-case letter therefore comes before every lower-case one, and neighbours need
	 * not hold neighbouring numbers. This first field has entry index 0x013a (314), while the
	 * next, ActionViewTitle, has 0x0139 (313). A new field fits in by the same ordering, and its
	 * value must differ from every existing one.
	 */
	public static final int ActionViewButtons = 0x7f05013a;
	/**
	 * Worked decode: 0x7f050139 splits into package byte 0x7f, type byte 0x05 and entry 0x0139.
	 * The entry is 1×256 + 3×16 + 9 = 313. The whole value is 127×16777216 + 5×65536 + 313 =
	 * 2131034425.
	 */
	public static final int ActionViewTitle = 0x7f050139;
	public static final int AdImageView = 0x7f050115;
	public static final int AngleInfoView = 0x7f050154;
	public static final int AngleTextView = 0x7f0501b3;
	public static final int AngleinfoImg = 0x7f05001a;
	public static final int AngleinfoTitle = 0x7f05001b;
	public static final int AnimatorLayout = 0x7f05005b;
	public static final int AppDescTextView = 0x7f05003e;
	public static final int AppImageView = 0x7f05003c;
	public static final int AppListView = 0x7f05011a;
	public static final int AppTitleTextView = 0x7f05003d;
	public static final int ArrowLeftView = 0x7f05002a;
	public static final int ArrowRightView = 0x7f05002c;
	public static final int BatteryIschargingText = 0x7f0501be;
	/**
	 * Name order and value order differ even inside one group. BatteryIschargingText is 0x1be,
	 * BatteryValueText is 0x1bf and BatteryLine is 0x1c0. Yet BatteryLine sorts between the other
	 * two, because 'L' (0x4c) falls between 'I' (0x49) and 'V' (0x56).
	 */
	public static final int BatteryLine = 0x7f0501c0;
	public static final int BatteryValueText = 0x7f0501bf;
	public static final int BgDescImageView = 0x7f0501b7;
	public static final int BgFVideoListView = 0x7f050092;
	public static final int BgImageView = 0x7f05006e;
	public static final int BgImageView2 = 0x7f05006f;
	public static final int BgLayerItemView = 0x7f050145;
	public static final int BgSearchView = 0x7f050197;
	public static final int BlankLayout = 0x7f050144;
	public static final int BorderLayout = 0x7f05005c;
	public static final int BottomLayout = 0x7f050112;
	public static final int CenterFunctionBtnLayout = 0x7f0500d6;
	public static final int CenterInfoBufferTextView = 0x7f050023;
	public static final int CenterInfoImg = 0x7f050022;
	public static final int CenterInfoImgBg = 0x7f050021;
	public static final int CenterInfoTitle = 0x7f050024;
	public static final int CenterInfoView = 0x7f05008d;
	public static final int CenterLayout = 0x7f050073;
	public static final int CenterPlayerLayout = 0x7f050083;
	public static final int CenterRecyclerView = 0x7f05006a;
	public static final int CenterStyleAnimatorLayout = 0x7f050081;
	public static final int CenterStyleBgLayout = 0x7f05007e;
	public static final int CenterStyleContentLayout = 0x7f05007f;
	public static final int CenterStyleFullScreenBtn = 0x7f050085;
	/**
	 * The CenterStyle fields hold entries 0x7e to 0x86, interleaved with PlayItemCenterTextView
	 * (0x82) and CenterPlayerLayout (0x83). Code that compares ids should name the field rather
	 * than a literal such as 0x7f050086, because the literal is only right while the entry keeps
	 * its index.
	 */
	public static final int CenterStylePlayBtn = 0x7f050086;
	public static final int CenterStylePlayNextBtn = 0x7f050084;
	public static final int CenterStyleTitleLayout = 0x7f050080;
	public static final int CenterTempFocusablesView = 0x7f050127;
	public static final int CenterTextView = 0x7f05010d;
	public static final int CenterTopLayout = 0x7f0500bf;
	public static final int ChannelDetailIconView = 0x7f05017f;
	public static final int ChannelDetailTitleView = 0x7f05017e;
	public static final int ChannelDetailTopView = 0x7f05017d;
	public static final int ChannelEpgTextView = 0x7f050118;
	public static final int ChannelIdTextView = 0x7f050116;
	public static final int ChannelItemLayerview = 0x7f050026;
	public static final int ChannelItemTitleView = 0x7f050027;
	public static final int ChannelNetworkStatusView = 0x7f050130;
	public static final int ChannelRecyclerView = 0x7f05012b;
	public static final int ChannelScrollView = 0x7f05012a;
	public static final int ChannelTitleTextView = 0x7f050117;
	public static final int ChannelTopStatusView = 0x7f05012f;
	public static final int CheckVersionItem = 0x7f0501b0;
	public static final int ClearRecentItem = 0x7f0501ad;
	public static final int CloseFeedDetailView = 0x7f05009a;
	public static final int CloseFeedImageView = 0x7f050050;
	public static final int CloseFeedView = 0x7f05004f;
	public static final int ContainerLayout = 0x7f05009d;
	public static final int Content = 0x7f0500b1;
	public static final int ContentContainer = 0x7f0501a9;
	public static final int ContentLayout = 0x7f050028;
	public static final int ContentScrollView = 0x7f050052;
	public static final int CountTextView = 0x7f050075;
	public static final int CurrentProgramTextView = 0x7f05014f;
	public static final int CurrentVideoInfoLayout = 0x7f0500d3;
	public static final int CurrentView = 0x7f05002b;
	public static final int DateTextView = 0x7f05002f;
	public static final int DayTextView = 0x7f05002e;
	public static final int DecodeItem = 0x7f0501ae;
	public static final int DescTextView = 0x7f05006b;
	public static final int DescribeTextView1 = 0x7f05001f;
	public static final int DescribeTextView2 = 0x7f050020;
	/**
	 * The Dialog fields from DialogTitle (0x30) through DialogProgressBar (0x3b) take twelve
	 * consecutive entries, while DialogTitleImage (0x3f) and DialogButton3 (0x40) lie further on.
	 * Since every field is a constant expression, any of them can be a case label in a switch on
	 * an int id. The compiler rejects a switch that lists two labels with the same value, so a
	 * clash between fields shows up there.
	 */
	public static final int DialogButton = 0x7f050038;
	public static final int DialogButton1 = 0x7f050039;
	public static final int DialogButton2 = 0x7f05003a;
	public static final int DialogButton3 = 0x7f050040;
	public static final int DialogContent = 0x7f050033;
	public static final int DialogContentEditText = 0x7f050036;
	public static final int DialogContentHtml = 0x7f050037;
	public static final int DialogContentList = 0x7f050035;
	public static final int DialogContentText = 0x7f050034;
	public static final int DialogProgressBar = 0x7f05003b;
	public static final int DialogTitle = 0x7f050030;
	public static final int DialogTitleIcon = 0x7f050031;
	public static final int DialogTitleImage = 0x7f05003f;
	public static final int DialogTitleText = 0x7f050032;
	public static final int DividerLineView = 0x7f05005f;
	public static final int DownArrow = 0x7f050064;
	public static final int DownImageView = 0x7f050053;
	public static final int DownloadHelpImageView = 0x7f05014d;
	public static final int DownloadImageView = 0x7f05014c;
	public static final int DownloadProgressBar = 0x7f0501c1;
	public static final int DurationTextView = 0x7f05015f;
	public static final int EmptyTextView = 0x7f050069;
	public static final int EmptyView = 0x7f05009b;
	public static final int EmptyViewBtn = 0x7f050025;
	public static final int ExitContentLayout = 0x7f050041;
	public static final int ExitPopupTitleText = 0x7f050042;
	public static final int FChannelBtn = 0x7f0500c1;
	public static final int FChannelTitleTextView = 0x7f0500c0;
	/**
	 * FILL sorts between FChannelTitleTextView and FVideoChannelBgLayout because 'I' (0x49) falls
	 * between 'C' (0x43) and 'V' (0x56). Its value, entry 1, is the second lowest in the class,
	 * next to STROKE at entry 0. Here it is an identifier like its neighbours, read the same way
	 * and compared only for equality.
	 */
	public static final int FILL = 0x7f050001;
	public static final int FVideoChannelBgLayout = 0x7f050070;
	public static final int FVideoChannelPlayerView = 0x7f050072;
	public static final int FVideoCountView = 0x7f050097;
	public static final int FVideoDetailScrollView = 0x7f0500a0;
	public static final int FVideoDetailsScrollView = 0x7f050090;
	public static final int FVideoFocusView = 0x7f0500df;
	public static final int FVideoImageView = 0x7f0500c5;
	public static final int FVideoMoreView = 0x7f0500db;
	public static final int FVideoSearchResult = 0x7f05019a;
	public static final int FVideoTags = 0x7f05007c;
	public static final int FVideoTitleTextView = 0x7f0500d5;
	public static final int FavoriteBtn = 0x7f0500d7;
	public static final int FavoriteFeedBtn = 0x7f050098;
	public static final int FeedBackHome = 0x7f05012e;
	public static final int FeedBackView = 0x7f050094;
	public static final int FeedDetailScrollView = 0x7f050133;
	public static final int FeedDetailTabLayout = 0x7f05009e;
	public static final int FeedDetailTempFocusableView = 0x7f05009c;
	public static final int FeedDeviderLineView = 0x7f05009f;
	public static final int FeedFavoriteBtn = 0x7f050134;
	public static final int FeedIconView = 0x7f050095;
	public static final int FeedLoadingView = 0x7f0500a1;
	public static final int FeedRecyclerView = 0x7f050091;
	public static final int FeedRefreshView = 0x7f050136;
	public static final int FeedSearchView = 0x7f050135;
	public static final int FeedTitleView = 0x7f050096;
	public static final int FeedTopLayout = 0x7f050093;
	public static final int FocusBoxLayout = 0x7f050142;
	public static final int FocusBoxView = 0x7f050143;
	public static final int FollowsContentView = 0x7f05012c;
	public static final int FragmentContent = 0x7f050071;
	public static final int FrontBgLayout = 0x7f050059;
	public static final int FrontLayout = 0x7f050061;
	public static final int FullScreenBtn = 0x7f0500bd;
	public static final int FullScreenTitleTextView = 0x7f05016c;
	public static final int FunctionContainerView = 0x7f050166;
	public static final int FunctionViewPlayListContainer = 0x7f05015c;
	public static final int FunctionViewSettingsContainer = 0x7f05015d;
	public static final int GestureControllPlayPosView = 0x7f050168;
	/**
	 * GraphLayout (0x10b) and GraphView (0x10c) hold adjacent entries, but adjacency carries no
	 * link between the views. Each field is compared on its own, and no code here derives one id
	 * from another by adding or subtracting.
	 */
	public static final int GraphLayout = 0x7f05010b;
	public static final int GraphView = 0x7f05010c;
	public static final int GuideImageView = 0x7f050054;
	public static final int HintUpdateTagView = 0x7f0501bc;
	public static final int HintUpdateView = 0x7f0500ed;
	public static final int HistoryContentView = 0x7f05012d;
	public static final int HistoryListView = 0x7f05010e;
	public static final int HomeContainerView = 0x7f0500b3;
	public static final int HomeContentLayout = 0x7f0500b4;
	public static final int HomeContentRecommendListLayout = 0x7f0500ef;
	public static final int HomeContentTopLayout = 0x7f0500e8;
	public static final int HomeFrameLayout = 0x7f0500b2;
	public static final int HomePlayerBgView = 0x7f0500bc;
	public static final int HomePlayerContainer = 0x7f0500c6;
	public static final int HomePlayerShadowView = 0x7f0500c2;
	public static final int HomePlayerSmallFunctionInfoFrameLayout = 0x7f0500c7;
	public static final int HomePlayerSmallFunctionInfoLinearLayout = 0x7f0500c8;
	public static final int HomePlayerView = 0x7f0500b5;
	public static final int HomePlayerWhiteBorderLayout = 0x7f0500c3;
	public static final int HomePlayerWindow = 0x7f0500c4;
	public static final int HomeRecommendListLayout = 0x7f0500e2;
	public static final int HomeRecommendTabContentLayout = 0x7f0500eb;
	public static final int HomeRecommendTabView = 0x7f0500e1;
	public static final int HorizontalScrollView = 0x7f050047;
	public static final int IconImageView = 0x7f05011b;
	public static final int ImageView = 0x7f050185;
	public static final int InputContentView = 0x7f050199;
	public static final int KeywordsFocusView = 0x7f0501a4;
	public static final int LeftArrow = 0x7f050049;
	public static final int LeftButton = 0x7f050158;
	public static final int LeftLayout = 0x7f050062;
	public static final int LeftListBtnLayout = 0x7f0501b9;
	public static final int LightExerciseCalorieImageView = 0x7f0500f9;
	public static final int LightExerciseCalorieTextView = 0x7f0500fa;
	public static final int LightExerciseCalorieUnitTextView = 0x7f0500fb;
	public static final int LightExerciseDurationImageView = 0x7f0500f4;
	public static final int LightExerciseDurationTextView = 0x7f0500f5;
	public static final int LightExerciseTimeTextView = 0x7f0500f2;
	public static final int LightExerciseTimesImageView = 0x7f0500f6;
	public static final int LightExerciseTimesTextView = 0x7f0500f7;
	public static final int LightExerciseTimesUnitTextView = 0x7f0500f8;
	public static final int LightExerciseTitleTextView = 0x7f0500f3;
	public static final int ListAnimatorLayout = 0x7f0501b4;
	public static final int ListEmptyImageView = 0x7f05010f;
	public static final int ListEmptyTextView = 0x7f050110;
	public static final int ListView = 0x7f050067;
	public static final int ListViewSelector = 0x7f050066;
	/**
	 * Worked decode: Loading is 0x7f050012, so its entry index is 0x12 = 18. Only the low 16 bits
	 * vary across this class; the upper 0x7f05 is shared.
	 */
	public static final int Loading = 0x7f050012;
	public static final int LogoImageView = 0x7f0500e5;
	public static final int MainBgLayout = 0x7f05006d;
	public static final int MenuBtn = 0x7f0501bb;
	public static final int MinScreenBottomLayout = 0x7f0500d8;
	public static final int MinScreenEnlarger = 0x7f0500bb;
	public static final int MinScreenFavoriteBtn = 0x7f0500ba;
	public static final int MinScreenFunctionLayout = 0x7f0500b8;
	public static final int MinScreenPlayBtn = 0x7f0500b9;
	public static final int MoreIconView = 0x7f050149;
	public static final int MoreTextView = 0x7f050147;
	public static final int MyFavoriteBtn = 0x7f0501ba;
	public static final int NameTextView = 0x7f050058;
	public static final int NavTextView = 0x7f05005a;
	public static final int NextButton = 0x7f050057;
	public static final int NextFVideoInfoView = 0x7f0500da;
	public static final int NextImageView = 0x7f050140;
	public static final int NextMoreContainerLayout = 0x7f0500d9;
	public static final int NextPlayIconImageView = 0x7f05014b;
	public static final int NextProgramTextView = 0x7f050151;
	public static final int NextTitleTextView = 0x7f05014a;
	public static final int NextView = 0x7f05002d;
	public static final int OptListBgContianer = 0x7f05013e;
	public static final int OptListBgLine = 0x7f05013d;
	public static final int OptListSelectedImage = 0x7f05013f;
	public static final int OptListTitleTextView = 0x7f05013c;
	public static final int OptListView = 0x7f050141;
	public static final int OverlayView = 0x7f0501b5;
	public static final int PlayAnimationLayout = 0x7f050146;
	public static final int PlayAnimatorLayout = 0x7f0500d4;
	public static final int PlayBtn = 0x7f05007a;
	public static final int PlayCountTextView = 0x7f05005e;
	public static final int PlayHistoryContainerLayout = 0x7f050172;
	public static final int PlayHistoryTempFocusableView = 0x7f05017c;
	public static final int PlayItemCenterTextView = 0x7f050082;
	public static final int PlayItemImageView = 0x7f050078;
	public static final int PlayItemTextView = 0x7f050077;
	public static final int PlayListContentLayout = 0x7f0500a5;
	public static final int PlayListLoadingView = 0x7f0500a7;
	public static final int PlayListRecyclerView = 0x7f0500a6;
	public static final int PlayListRelativeLayout = 0x7f0500a2;
	public static final int PlayListTempFocusableView = 0x7f0500a4;
	public static final int PlayListView = 0x7f05015a;
	public static final int PlayNextBtn = 0x7f050079;
	public static final int PlayVideoListLayout = 0x7f050129;
	public static final int PlayViewTempFocusableView = 0x7f0500be;
	public static final int PlayerCenterBtn = 0x7f05008f;
	public static final int PlayerContainer = 0x7f050087;
	public static final int PlayerController = 0x7f050089;
	public static final int PlayerExpandView = 0x7f05016a;
	public static final int PlayerFocusableView = 0x7f05008e;
	public static final int PlayerGradientView = 0x7f0500b7;
	public static final int PlayerInfoView = 0x7f05008c;
	public static final int PlayerPanelView = 0x7f050169;
	public static final int PlayerPauseImageView = 0x7f050153;
	public static final int PlayerPauseLayout = 0x7f050152;
	public static final int PlayerProgressView = 0x7f05008a;
	public static final int PlayerView = 0x7f050088;
	public static final int PlayerVolumeView = 0x7f050156;
	public static final int PlayseekBar = 0x7f05008b;
	public static final int PopupLoading = 0x7f05018d;
	public static final int PositionTextView = 0x7f050160;
	public static final int PremView = 0x7f050029;
	public static final int PrevButton = 0x7f050056;
	/**
	 * A number suffix in a name says nothing about value order. Price1TextView is 0x19 while
	 * Price2TextView is 0x18, so code must not step from one to the other by adding one.
	 */
	public static final int Price1TextView = 0x7f050019;
	public static final int Price2TextView = 0x7f050018;
	public static final int ProgramProgressBar = 0x7f050150;
	public static final int QRImageView = 0x7f050016;
	public static final int QRTipImageView = 0x7f050186;
	public static final int RcEmptyView = 0x7f050188;
	public static final int RcLoadingView = 0x7f05018c;
	public static final int RcTopTitleView = 0x7f050187;
	public static final int ReadPlayTips = 0x7f050155;
	public static final int RecommendContentLayout = 0x7f05018a;
	public static final int RecommendFVideosLayout = 0x7f050128;
	public static final int RecommendRecyclerView = 0x7f05018b;
	public static final int RecommendScrollView = 0x7f0500e3;
	public static final int RecommendTag1 = 0x7f0500dd;
	public static final int RecommendTag2 = 0x7f0500de;
	public static final int RecommendTempFocusableView = 0x7f050189;
	public static final int RecommendTitleTextView = 0x7f0500e0;
	public static final int RecommendVideoView = 0x7f0500dc;
	public static final int RefreshFeedDetailView = 0x7f050099;
	public static final int RefreshFeedImageView = 0x7f05004e;
	public static final int RefreshFeedView = 0x7f05004d;
	public static final int RelatedLayout = 0x7f05007b;
	public static final int RelatedRecyclerView = 0x7f05007d;
	public static final int RelatvieLayout1 = 0x7f05011c;
	public static final int RightArrow = 0x7f05004a;
	public static final int RightButton = 0x7f050159;
	public static final int RightIconImageView = 0x7f050148;
	public static final int RightLayout = 0x7f050068;
	/**
	 * STROKE holds entry 0, so its value is exactly 0x7f050000 = 127×16777216 + 5×65536 =
	 * 2131034112, the lowest in the class. Even with a zero entry index the full value is
	 * non-zero. Because the top byte 0x7f is below 0x80, the int sign bit is clear, so every field
	 * here is a positive number.
	 */
	public static final int STROKE = 0x7f050000;
	public static final int ScrollSubtitleView = 0x7f050157;
	public static final int ScrollTopView = 0x7f05004b;
	public static final int ScrollView = 0x7f0500e6;
	public static final int SearchBackView = 0x7f050195;
	public static final int SearchBtn = 0x7f0501bd;
	public static final int SearchContentLayout = 0x7f0501a0;
	public static final int SearchEmptyView = 0x7f0501a5;
	public static final int SearchKeywordsContentLayout = 0x7f0501a6;
	public static final int SearchKeywordsLayout = 0x7f05019c;
	public static final int SearchKeywordsRemindTextView = 0x7f05019b;
	public static final int SearchLayout = 0x7f050196;
	public static final int SearchLogo = 0x7f050198;
	public static final int SearchRelatedKeywordsContentLayout = 0x7f0501a3;
	public static final int SearchRelatedKeywordsLayout = 0x7f0501a2;
	public static final int SearchResultCountView = 0x7f05019f;
	public static final int SearchResultLayout = 0x7f05019d;
	public static final int SearchResultView = 0x7f0501a1;
	public static final int SeekingIndexLayout = 0x7f050161;
	public static final int SeekingIndexTextView = 0x7f050162;
	public static final int SelectedBg = 0x7f0501b8;
	public static final int SelectorView = 0x7f050046;
	public static final int SetContainerLayout = 0x7f0501a7;
	public static final int SettingListView = 0x7f0501a8;
	public static final int SettingTitleTextView = 0x7f050165;
	public static final int SettingTopView = 0x7f050119;
	public static final int SettingviewLayout = 0x7f050164;
	public static final int SignalImageView = 0x7f05013b;
	public static final int SmallFVideoInfoLayout = 0x7f0500c9;
	public static final int SmallFeedInfoLayout = 0x7f0500ca;
	public static final int SmallFeedTitle = 0x7f0500cb;
	public static final int SmallFunctionPlayNext = 0x7f0500d1;
	public static final int SmallFunctionScreenChannelMore = 0x7f0500d2;
	public static final int SmallFunctionScreenEnlarger = 0x7f0500cf;
	public static final int SmallFunctionScreenFavorite = 0x7f0500d0;
	public static final int SmallPlayerViewFunctionLayout = 0x7f0500ce;
	public static final int SmallVideoTitle = 0x7f0500cd;
	public static final int SplitLine = 0x7f0500cc;
	public static final int SpliterView = 0x7f050055;
	public static final int StartImageView = 0x7f0500b6;
	public static final int SubTitleTextView = 0x7f0501b1;
	public static final int SubTitleView = 0x7f05016e;
	public static final int SubtitleSizeItem = 0x7f0501af;
	public static final int TabContainer = 0x7f050048;
	public static final int TabListView = 0x7f050065;
	public static final int TabsContentView = 0x7f050132;
	public static final int TagTextView = 0x7f0501b2;
	public static final int TaobaoImageView = 0x7f050015;
	public static final int TempFocusableView = 0x7f05006c;
	/**
	 * TextView, like ImageView and ListView nearby, is the name of an int field holding
	 * 0x7f050184. When read through the class, as in R$id.TextView, it yields that number and not
	 * a widget type.
	 */
	public static final int TextView = 0x7f050184;
	public static final int ThumbImageView = 0x7f05005d;
	public static final int TileDividerLineView = 0x7f0501b6;
	public static final int TileLayout = 0x7f0500e7;
	public static final int TimeRemainLayout = 0x7f05000e;
	public static final int TimeRemainTextView = 0x7f050010;
	public static final int TimeTextView = 0x7f050074;
	public static final int TipImageView = 0x7f050013;
	public static final int TipTextView = 0x7f050014;
	public static final int TitleTabsContentLayout = 0x7f050131;
	public static final int TitleTextView = 0x7f050017;
	public static final int TitlesContentView = 0x7f050137;
	public static final int TopContentLayout = 0x7f0500e9;
	public static final int TopFeedImageView = 0x7f05004c;
	public static final int TopFunGuidanceView = 0x7f0500ea;
	public static final int TopLayout = 0x7f0500fd;
	public static final int TopLoadingView = 0x7f05016b;
	public static final int TopStatusView = 0x7f0500ec;
	public static final int TopTitleView = 0x7f0500a3;
	public static final int TopView = 0x7f05015b;
	public static final int TotalCalorieLayout = 0x7f050103;
	public static final int TotalCalorieTextView = 0x7f050106;
	public static final int TotalDurationHourTextView = 0x7f050107;
	public static final int TotalDurationHourUnitTextView = 0x7f050108;
	public static final int TotalDurationLayout = 0x7f050105;
	public static final int TotalDurationMinuteTextView = 0x7f050109;
	public static final int TotalDurationMinuteUnitTextView = 0x7f05010a;
	public static final int TotalStepsLayout = 0x7f050100;
	public static final int TotalStepsTextView = 0x7f050104;
	public static final int TotalTextView = 0x7f050111;
	public static final int TotalTimesLayout = 0x7f0500ff;
	public static final int TotalTimesTextView = 0x7f050101;
	public static final int UpArrow = 0x7f050063;
	public static final int UpImageView = 0x7f050051;
	public static final int UpdateTimeTextView = 0x7f050060;
	public static final int UploadButton = 0x7f050113;
	public static final int ValueTextView = 0x7f0501aa;
	public static final int VersionHintView = 0x7f0500e4;
	public static final int VideoListTitleView = 0x7f050138;
	public static final int VideoTextView = 0x7f05019e;
	public static final int VideoView = 0x7f05016d;
	public static final int VolumeBarBackground = 0x7f05016f;
	public static final int VolumeBarProgress = 0x7f050170;
	public static final int VolumeImageView = 0x7f050171;
	public static final int WiFiImageView = 0x7f0500ee;
	/**
	 * From here on, names start with lower-case letters or use underscores. They still sort after
	 * every capitalised name because lower-case letters have higher character codes: 'a' (0x61)
	 * follows 'W' (0x57), the first letter of WiFiImageView above. The values keep the same 0x7f05
	 * prefix; accountbind_title, for example, is entry 2.
	 */
	public static final int accountbind_bindsuccess_image = 0x7f05000a;
	public static final int accountbind_content = 0x7f050003;
	public static final int accountbind_rebind = 0x7f05000b;
	public static final int accountbind_synchronoussuccessplay = 0x7f05000d;
	public static final int accountbind_title = 0x7f050002;
	public static final int accountbindview_captcha = 0x7f050008;
	public static final int accountbindview_captchaexpirtips = 0x7f050009;
	/**
	 * Worked decode: button1 is 0x7f0501ab, entry 0x1ab = 1×256 + 10×16 + 11 = 427, and button2 is
	 * 0x1ac = 428. These sort ahead of button_cancel and button_ok because the digits '1' (0x31)
	 * and '2' (0x32) precede '_' (0x5f).
	 */
	public static final int button1 = 0x7f0501ab;
	public static final int button2 = 0x7f0501ac;
	public static final int button_cancel = 0x7f050044;
	public static final int button_ok = 0x7f050043;
	public static final int channelContentContainer = 0x7f050114;
	public static final int channelchangetipview = 0x7f05014e;
	public static final int domain = 0x7f050006;
	public static final int emptyMessage = 0x7f050120;
	public static final int fastseekIndexSeekbar = 0x7f05015e;
	public static final int gameGridView = 0x7f0500b0;
	public static final int gameIcon = 0x7f0500a9;
	public static final int gameIntro = 0x7f0500ab;
	public static final int gameItem = 0x7f0500a8;
	public static final int gameRating = 0x7f0500aa;
	public static final int gameTitle = 0x7f0500ac;
	public static final int game_clean_all_cache = 0x7f0500ae;
	public static final int game_clean_icon = 0x7f0500af;
	public static final int gamehall_topview = 0x7f0500ad;
	public static final int horizontalScrollView = 0x7f050193;
	public static final int icon = 0x7f0501c2;
	public static final int image = 0x7f05000c;
	public static final int imageView1 = 0x7f0500fe;
	public static final int imageview_item = 0x7f050124;
	public static final int imageview_tip_new_version_item = 0x7f050126;
	public static final int imageviewitem = 0x7f0500f0;
	/**
	 * imgv1, imgv2 and imgv3 take consecutive entries 0x1c, 0x1d and 0x1e. They sort after
	 * imageviewitem because 'g' (0x67) follows 'a' (0x61) in the second letter. The imageview_
	 * fields come before imageviewitem because '_' (0x5f) precedes 'i' (0x69).
	 */
	public static final int imgv1 = 0x7f05001c;
	public static final int imgv2 = 0x7f05001d;
	public static final int imgv3 = 0x7f05001e;
	public static final int indexSeparator = 0x7f050163;
	public static final int item_bgview = 0x7f050178;
	public static final int item_contentlayout = 0x7f050177;
	public static final int item_descview = 0x7f05017a;
	public static final int item_layerview = 0x7f050179;
	public static final int line = 0x7f0500fc;
	public static final int localrecordvideolist_gridview = 0x7f05011f;
	public static final int localrecordvideolist_statusview = 0x7f05011d;
	public static final int localrecordvideolist_title = 0x7f05011e;
	public static final int menu_button = 0x7f050076;
	public static final int menu_button_linearlayout = 0x7f050122;
	public static final int menu_set_pop_linearlayout = 0x7f050121;
	public static final int menu_set_popup_layout_child = 0x7f050123;
	/**
	 * This name sorts before every playhistory_ field because its second letter 'a' precedes 'l'.
	 * A search by the playhistory_ prefix therefore does not match it, although its value, entry
	 * 0x17b, lies within their range of 0x173 to 0x183.
	 */
	public static final int palyhistory_emptyview = 0x7f05017b;
	public static final int playhistory_backview = 0x7f050174;
	public static final int playhistory_borderView = 0x7f050183;
	public static final int playhistory_contentlayout = 0x7f050176;
	public static final int playhistory_emptyview2 = 0x7f050181;
	public static final int playhistory_lookAroundView = 0x7f050182;
	public static final int playhistory_recycylerview = 0x7f050180;
	public static final int playhistory_titleview = 0x7f050175;
	public static final int playhistory_toplayout = 0x7f050173;
	public static final int scrollsubtitlecontainer = 0x7f050194;
	public static final int tag = 0x7f050045;
	/**
	 * text holds 0x7f0501c3, whose entry 0x1c3 = 256 + 192 + 3 = 451 is the highest in the class.
	 * The class declares 452 fields, and the lowest entry is 0, on STROKE.
	 */
	public static final int text = 0x7f0501c3;
	public static final int textView1 = 0x7f05000f;
	public static final int textView2 = 0x7f050102;
	public static final int textView3 = 0x7f050011;
	public static final int textview_item = 0x7f050125;
	public static final int textviewitem = 0x7f0500f1;
	public static final int tip1 = 0x7f050007;
	public static final int tipImage = 0x7f050005;
	public static final int title = 0x7f050004;
	public static final int topstatusview_player_layout = 0x7f050167;
	public static final int webvideo_inner_layout = 0x7f05018e;
	public static final int webvideo_message = 0x7f050192;
	public static final int webvideo_thumbnail = 0x7f05018f;
	public static final int webvideo_title = 0x7f050191;
	/**
	 * The last field by name is webvideo_videotypeimg. Its value, entry 0x190 = 400, is not the
	 * last by number. The five webvideo_ fields use entries 0x18e to 0x192 in a different order
	 * from their names: inner_layout, thumbnail, videotypeimg, title, then message.
	 */
	public static final int webvideo_videotypeimg = 0x7f050190;
}
