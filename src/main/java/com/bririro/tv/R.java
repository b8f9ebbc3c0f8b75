package com.bririro.tv;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}
        public static int sheet_slide_down = 2130771993;
        public static int sheet_slide_up = 2130771994;
    }

    public static final class id {
        private id() {}

        public static int splashOverlay = 2131362359;
        public static int splashLogo = 2131362358;
        public static int sideRail = 2131362349;
        public static int topProfileAvatar = 2131362420;
        public static int mobileTopBar = 2131362200;
        public static int contentContainer = 2131361959;
        public static int bottomNav = 2131361887;

        // Side-rail nav items & profile row
        public static int railNavScroll = 2131362281;
        public static int railNavItems = 2131362280;
        public static int railHome = 2131362275;
        public static int railShows = 2131362292;
        public static int railMovies = 2131362279;
        public static int railSearch = 2131362290;
        public static int railProfile = 2131362285;
        public static int railProfileAvatarRing = 2131362287;
        public static int railProfileAvatar = 2131362286;
        public static int railProfileName = 2131362288;
        public static int railProfileSwitch = 2131362289;
        public static int railLibrary = 2131362276;
        public static int railLive = 2131362277;
        public static int navFavorites = 2131362203;
        public static int navFavoritesIcon = 2131362204;
        public static int navFavoritesLabel = 2131362205;
        public static int railMenu = 2131362278;
        public static int railTime = 2131362293;
        public static int railPill = 2131362282;
        public static int railPillIcon = 2131362283;
        public static int railPillLabel = 2131362284;
        public static int navHome = 2131362206;
        public static int navHomeIcon = 2131362207;
        public static int navHomeLabel = 2131362208;
        public static int navLive = 2131362209;
        public static int navLiveIcon = 2131362210;
        public static int navLiveLabel = 2131362211;
        public static int navSearch = 2131362212;
        public static int navSearchIcon = 2131362213;
        public static int navSearchLabel = 2131362215;
        public static int railSettings = 2131362291;
        public static int navSearchInput = 2131362214;
        public static int navSearchMic = 2131362216;

        // Bottom nav items for the Movies, Shows and Library tabs
        public static int navMovies = 2131362451;
        public static int navMoviesIcon = 2131362452;
        public static int navMoviesLabel = 2131362453;
        public static int navShows = 2131362454;
        public static int navShowsIcon = 2131362455;
        public static int navShowsLabel = 2131362456;
        public static int navLibrary = 2131362457;
        public static int navLibraryIcon = 2131362458;
        public static int navLibraryLabel = 2131362459;

        // Bottom nav items
        public static int tabHome = 2131362387;
        public static int tabSearchLabel = 2131362393;
        public static int tabFavorites = 2131362386;
        public static int tabProfile = 2131362390;
        public static int tabProfileAvatar = 2131362391;
        public static int tabProfileLabel = 2131362392;

        public static int topAddProfile = 2131362418;

        // Profile menu popup
        public static int profileMenuScrim = 2131362267;
        public static int profileMenu = 2131362266;
        public static int menuHeader = 2131362192;
        public static int menuAvatar = 2131362188;
        public static int menuName = 2131362193;
        public static int menuEdit = 2131362190;
        public static int menuSwitch = 2131362195;
        public static int menuFavorites = 2131362191;
        public static int menuSettings = 2131362194;
        public static int menuDelete = 2131362189;

        // Edit-profile dialog
        public static int editName = 2131362021;
        public static int editPin = 2131362022;
        public static int editSave = 2131362023;
        public static int editCancel = 2131362020;

        // Hero
        public static int heroBackdrop = 2131362105;
        public static int heroContent = 2131362107;
        public static int heroLogo = 2131362111;
        public static int heroInfo = 2131362110;
        public static int heroTitle = 2131362126;
        public static int heroRatingsRow = 2131362122;
        public static int heroImdbBadge = 2131362108;
        public static int heroImdbScore = 2131362109;
        public static int heroRtText = 2131362123;
        public static int heroRatingBadge = 2131362121;
        public static int heroMeta = 2131362112;
        public static int heroOverview = 2131362113;
        public static int heroButtons = 2131362106;
        public static int heroPlay = 2131362114;
        public static int heroAdd = 2131362104;
        public static int heroStreamWarning = 2131362124;

        public static int heroPosterCard = 2131362117;
        public static int heroPoster = 2131362115;
        public static int heroPosterBadge = 2131362116;
        public static int heroPosterFav = 2131362118;
        public static int heroPosterInfo = 2131362119;
        public static int heroPosterPlay = 2131362120;
        public static int heroSynopsisCard = 2131362125;
        public static int rowsList = 2131362307;

        public static int rowTitle = 2131362305;
        public static int rowList = 2131362304;

        public static int cardPoster = 2131361909;
        public static int cardTitle = 2131361912;
        public static int cardProgress = 2131361910;
        public static int cardProgressLabel = 2131361911;

        public static int gridPoster = 2131362099;
        public static int gridTitle = 2131362100;

        // Detail screen
        public static int detailHero = 2131361982;
        public static int detailBackdrop = 2131361976;
        public static int detailBgBlur = 2131361977;
        public static int detailBgScrim = 2131361978;
        public static int detailHeroContent = 2131361983;
        public static int detailScroll = 2131361995;
        public static int detailInfo = 2131361986;
        public static int detailLogo = 2131361987;
        public static int detailTitle = 2131361997;
        public static int detailMetaRow = 2131361989;
        public static int detailImdbBadge = 2131361984;
        public static int detailImdbScore = 2131361985;
        public static int detailRtText = 2131361994;
        public static int detailMeta = 2131361988;
        public static int detailOverview = 2131361990;
        public static int detailButtonsRow = 2131361979;
        public static int detailPlay = 2131361991;
        public static int detailTrailer = 2131361998;
        public static int detailWatchParty = 2131361999;
        public static int detailFavorite = 2131361981;
        public static int detailBack = 2131361975;
        public static int detailPlayTop = 2131361992;
        public static int awayBadge = 2131361879;
        public static int detailRatingBadge = 2131361993;
        public static int detailYearCorner = 2131362000;
        public static int detailDurationCorner = 2131361980;
        public static int detailStreamWarning = 2131361996;

        public static int castHeader = 2131361915;
        public static int castList = 2131361916;

        public static int episodesList = 2131362032;
        public static int episodeStill = 2131362029;
        public static int episodeTitle = 2131362030;
        public static int episodeOverview = 2131362028;

        public static int seasonScroll = 2131362332;
        public static int seasonRow = 2131362331;
        public static int similarHeader = 2131362350;
        public static int similarList = 2131362351;

        // Person screen
        public static int personPhoto = 2131362256;
        public static int personBgBlur = 2131362252;
        public static int personName = 2131362255;
        public static int personSubtitle = 2131362257;
        public static int personBio = 2131362253;
        public static int personBorn = 2131362254;
        public static int knownForHeader = 2131362148;
        public static int knownForList = 2131362149;

        // Player
        public static int playerRoot = 2131362259;
        public static int exoPlayerView = 2131362033;
        public static int webViewFallback = 2131362450;
        public static int playerTitle = 2131362260;
        public static int closeBtn = 2131361952;
        public static int autoplayBtn = 2131361876;
        public static int playPauseBtn = 2131362258;
        public static int rewindBtn = 2131362299;
        public static int forwardBtn = 2131362093;
        public static int episodesBtn = 2131362031;
        public static int seekBar = 2131362333;
        public static int seekIndicator = 2131362334;
        public static int currentTime = 2131361966;
        public static int totalTime = 2131362421;
        public static int controlsOverlay = 2131361962;

        // Up Next card
        public static int upNextPanel = 2131362435;
        public static int upNextBorder = 2131362432;
        public static int upNextStill = 2131362437;
        public static int upNextTitle = 2131362438;
        public static int upNextCountdown = 2131362433;
        public static int upNextPlayBtn = 2131362436;
        public static int upNextDismissBtn = 2131362434;

        // Player chrome / track selector
        public static int chatBtn = 2131361926;
        public static int audioBtn = 2131361871;
        public static int subtitleBtn = 2131362379;
        public static int qualityBtn = 2131362273;
        public static int trackSelectorPanel = 2131362424;
        public static int trackList = 2131362422;
        public static int trackPanelTitle = 2131362423;

        // Live chat drawer
        public static int chatPanel = 2131361932;
        public static int chatScrim = 2131361933;
        public static int chatTyping = 2131361937;
        public static int chatList = 2131361930;
        public static int newMsgPill = 2131362220;
        public static int newMsgPillAvatar = 2131362221;
        public static int newMsgPillName = 2131362222;
        public static int newMsgPillText = 2131362223;
        public static int chatInputRow = 2131361929;
        public static int chatInput = 2131361928;
        public static int chatSend = 2131361934;
        public static int chatClose = 2131361927;
        public static int chatAvatar = 2131361925;
        public static int chatName = 2131361931;
        public static int chatText = 2131361935;
        public static int chatTime = 2131361936;

        // Watch choice dialog
        public static int choiceRoot = 2131361946;
        public static int choiceTitle = 2131361947;
        public static int choiceWatchNow = 2131361948;
        public static int choiceWatchParty = 2131361949;
        public static int choiceLocal = 2131361943;
        public static int choiceLocalCta = 2131361944;
        public static int choiceAccount = 2131361940;
        public static int choiceAccountDesc = 2131361941;
        public static int choiceQr = 2131361945;
        public static int choiceCards = 2131361942;

        // Watch Party lobby
        public static int lobbyTitle = 2131362176;
        public static int lobbyMediaTitle = 2131362173;
        public static int lobbyJoinEntry = 2131362172;
        public static int lobbyChoose = 2131362171;
        public static int btnCreate = 2131361892;
        public static int btnJoin = 2131361893;
        public static int lobbyRoom = 2131362175;
        public static int roomCode = 2131362303;
        public static int membersList = 2131362187;
        public static int readyHint = 2131362295;
        public static int btnReady = 2131361895;
        public static int countdown = 2131361964;
        public static int lobbyProgress = 2131362174;
        public static int btnJoinGo = 2131361894;
        public static int codeInput = 2131361954;

        public static int tvKeyboard = 2131362428;

        // Popup trailer
        public static int popupTrailer = 2131362262;
        public static int popupTrailerLoading = 2131362263;

        public static int loadingBackdrop = 2131362167;
        public static int loadingBackdropScrim = 2131362168;
        public static int loadingSpinner = 2131362169;
        public static int loadingStatus = 2131362170;

        // Onboarding flow
        public static int onbRoot = 2131362239;
        public static int onbBack = 2131362235;
        public static int onbPips = 2131362238;
        public static int onbStepLabel = 2131362240;
        public static int onbNext = 2131362237;
        public static int onbContent = 2131362236;
        public static int onbTitle = 2131362242;
        public static int onbSubtitle = 2131362241;

        // Profiles
        public static int profileRow = 2131362268;
        public static int avatarRow1 = 2131361877;
        public static int avatarRow2 = 2131361878;
        public static int switchUsersPill = 2131362384;

        // Profile switcher popup
        public static int profileSwitcher = 2131362269;
        public static int profileSwitcherRow = 2131362270;
        public static int switchUsersList = 2131362383;

        // Search screen
        public static int searchFieldBar = 2131362314;
        public static int searchFieldText = 2131362315;
        public static int searchProgress = 2131362319;
        public static int searchKeyboard = 2131362317;
        public static int searchList = 2131362318;
        public static int searchStatus = 2131362320;
        public static int searchInput = 2131362316;

        // Live hero banner
        public static int liveHeroBackdrop = 2131362160;
        public static int liveHeroTitle = 2131362164;
        public static int liveHeroSubtitle = 2131362163;
        public static int liveHeroBadge = 2131362161;
        public static int liveHeroPlay = 2131362162;

        // Settings
        public static int mobileSettingsContainer = 2131362199;
        public static int mobileSettingsBack = 2131362198;
        public static int settingsRoot = 2131362338;
        public static int settingsPanel = 2131362337;
        public static int settingsTitle = 2131362339;
        public static int settingsCategories = 2131362336;

        public static int tabBar = 2131362385;
        public static int tabLabels = 2131362388;
        public static int noLiveBanner = 2131362224;

        public static int rowsProgress = 2131362308;
        public static int rowsEmpty = 2131362306;

        public static int favoritesList = 2131362086;
        public static int favoritesEmpty = 2131362085;

        public static int liveProgress = 2131362166;
        public static int liveList = 2131362165;
        public static int liveEmpty = 2131362159;

        // About sheet
        public static int sheetTitle = 2131362344;
        public static int sheetMeta = 2131362342;
        public static int sheetOverview = 2131362343;

        public static int switchUsers = 2131362382;

        // Match card
        public static int matchArtFrame = 2131362177;
        public static int matchPoster = 2131362180;
        public static int matchFallbackLabel = 2131362179;
        public static int matchBorder = 2131362178;
        public static int matchTitle = 2131362182;
        public static int matchTime = 2131362181;
        public static int vsText = 2131362449;

        public static int cardDim = 2131361905;
        public static int cardArtFrame = 2131361900;
        public static int cardCwScrim = 2131361904;
        public static int cardCwPlay = 2131361903;
        public static int cardCwGroup = 2131361902;
        public static int cardLogo = 2131361906;
        public static int cardBorder = 2131361901;
        public static int cardMetaScrim = 2131361908;
        public static int cardMetaOverlay = 2131361907;

        // Cast item
        public static int castCharacter = 2131361914;
        public static int castName = 2131361917;
        public static int castPhoto = 2131361918;
        public static int castRing = 2131361919;

        public static int homeBadge = 2131362130;
        public static int liveBadge = 2131362158;
    }

    public static final class layout {
        private layout() {}
        public static int activity_main = 2131558429;
        public static int activity_detail = 2131558428;
        public static int activity_person = 2131558433;
        public static int activity_player = 2131558434;
        public static int activity_settings_mobile = 2131558437;
        public static int activity_splash = 2131558438;
        public static int activity_onboarding = 2131558430;
        public static int activity_profiles = 2131558435;
        public static int activity_party_lobby = 2131558432;
        public static int fragment_rows = 2131558455;
        public static int fragment_search = 2131558456;
        public static int fragment_live = 2131558454;
        public static int fragment_favorites = 2131558453;

        public static int item_poster_grid = 2131558466;

        // Dialogs / popups
        public static int dialog_trailer = 2131558441;
        public static int dialog_edit_profile = 2131558440;
        public static int dialog_watch_choice = 2131558442;
        public static int activity_onboarding_choice = 2131558431;
        public static int activity_settings = 2131558436;
        public static int sheet_about = 2131558486;

        // Adapter items
        public static int item_card = 2131558459;
        public static int item_live_hero = 2131558464;
        public static int item_episode = 2131558462;
        public static int item_match_card = 2131558465;
        public static int item_chat_message = 2131558461;
        public static int item_cast = 2131558460;
        public static int item_hero = 2131558463;
        public static int item_row = 2131558467;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }

    public static final class string {
        private string() {}

        // Common actions
        public static int app_name = 2131820576;
        public static int pin_wrong_profile = 2131820784;
        public static int ok = 2131820675;
        public static int cancel = 2131820586;
        public static int close = 2131820592;
        public static int back = 2131820578;
        public static int done = 2131820596;
        public static int save = 2131820745;
        public static int send = 2131820756;
        public static int delete = 2131820594;
        public static int delete_profile_confirm = 2131820595;
        public static int edit_profile = 2131820597;
        public static int change_avatar = 2131820587;
        public static int change_pin = 2131820588;
        public static int change_remove_pin = 2131820589;
        public static int remove_pin = 2131820730;
        public static int set_pin = 2131820758;
        public static int pin = 2131820718;
        public static int add_profile = 2131820572;
        public static int play = 2131820722;
        public static int trailer = 2131820776;
        public static int watch_now = 2131820781;
        public static int watch_party = 2131820782;
        public static int choose_how_to_watch = 2131820590;
        public static int add_favorite = 2131820571;
        public static int remove_favorite = 2131820729;

        // Detail screen
        public static int synopsis = 2131820766;
        public static int season_n = 2131820751;
        public static int play_first_episode = 2131820723;
        public static int loading_stream = 2131820666;

        // Search
        public static int search = 2131820746;
        public static int filters = 2131820657;
        public static int recent_searches = 2131820728;
        public static int search_results = 2131820750;
        public static int no_results = 2131820672;
        public static int filter_type = 2131820655;
        public static int filter_year = 2131820656;
        public static int filter_genre = 2131820654;
        public static int filter_clear = 2131820653;
        public static int kb_clear = 2131820659;
        public static int kb_space = 2131820660;
        public static int vs = 2131820780;

        // Live
        public static int live_badge = 2131820665;
        public static int no_stream_live = 2131820673;
        public static int no_live_showing_upcoming = 2131820671;

        public static int stream_may_not_be_available = 2131820761;
        public static int error_with_msg = 2131820598;
        public static int whos_watching = 2131820783;
        public static int profile = 2131820724;
        public static int add_user = 2131820573;
        public static int switch_profile = 2131820764;
        public static int switch_account = 2131820763;
        public static int no_live = 2131820670;
        public static int profile_switch_desc = 2131820726;
        public static int voice_search_prompt = 2131820778;
        public static int voice_search_desc = 2131820777;
        public static int voice_unavailable = 2131820779;
        public static int search_icon_desc = 2131820747;

        // PIN dialog
        public static int pin_enter_title = 2131820719;
        public static int pin_set_tap_change = 2131820720;
        public static int pin_wrong = 2131820721;

        // Person screen labels
        public static int label_born = 2131820661;
        public static int label_director = 2131820663;
        public static int label_creator = 2131820662;
        public static int movies_you_may_like = 2131820668;
        public static int series_you_may_like = 2131820757;

        // Player
        public static int quality = 2131820727;
        public static int subtitles = 2131820762;

        // Watch-Party chat
        public static int party_chat = 2131820703;
        public static int party_chat_hint = 2131820704;
        public static int party_chat_send = 2131820705;
        public static int new_message = 2131820669;

        // Section headers
        public static int section_cast = 2131820752;
        public static int section_cast_crew = 2131820753;
        public static int section_more_like_this = 2131820755;
        public static int section_known_for = 2131820754;
        public static int audio = 2131820577;

        public static int nothing_here = 2131820674;
        public static int coming_soon = 2131820593;

        // Tabs
        public static int tab_home = 2131820768;
        public static int tab_search = 2131820773;
        public static int tab_favorites = 2131820767;

        // Onboarding
        public static int onb_welcome = 2131820700;
        public static int onb_welcome_sub = 2131820701;
        public static int get_started = 2131820658;
        public static int onb_local_title = 2131820689;
        public static int onb_local = 2131820686;
        public static int onb_local_cta = 2131820687;
        public static int onb_local_desc = 2131820688;
        public static int onb_online = 2131820692;
        public static int onb_account_title = 2131820678;
        public static int onb_account_desc = 2131820676;
        public static int onb_account_soon = 2131820677;

        public static int onb_name_title = 2131820691;
        public static int onb_name_sub = 2131820690;
        public static int profile_name_hint = 2131820725;
        public static int onb_avatar_title = 2131820680;
        public static int onb_avatar_sub = 2131820679;
        public static int onb_pin_title = 2131820698;
        public static int onb_pin_sub = 2131820697;
        public static int onb_pin_desc = 2131820695;
        public static int onb_pin_hint = 2131820696;
        public static int onb_genres_title = 2131820685;
        public static int onb_genres_sub = 2131820684;
        public static int onb_pick_movies = 2131820693;
        public static int onb_pick_shows = 2131820694;
        public static int onb_step = 2131820699;
        public static int onb_back = 2131820681;
        public static int onb_continue = 2131820682;
        public static int onb_finish = 2131820683;
        // Profiles
        public static int switch_users = 2131820765;

        // Watch-party lobby
        public static int party_code_label = 2131820707;
        public static int party_code_hint = 2131820706;
        public static int party_name_hint = 2131820713;
        public static int party_create = 2131820708;
        public static int party_join = 2131820709;
        public static int party_members = 2131820712;
        public static int party_ready = 2131820714;
        public static int party_all_ready = 2131820702;
        public static int party_ready_waiting = 2131820716;
        public static int party_ready_btn = 2131820715;
        public static int party_join_failed = 2131820710;
        public static int party_waiting = 2131820717;
        public static int party_loading_stream = 2131820711;

        // Settings
        public static int settings = 2131820759;
        public static int language = 2131820664;
        public static int choose_language = 2131820591;
        public static int any = 2131820575;

        public static int search_prompt = 2131820749;

        // Row titles
        public static int row_trending = 2131820741;
        public static int row_trending_movies = 2131820742;
        public static int row_trending_series = 2131820743;
        public static int row_trending_tv_shows = 2131820744;
        public static int row_popular = 2131820735;
        public static int row_popular_movies = 2131820736;
        public static int row_popular_series = 2131820737;
        public static int row_top_rated = 2131820738;
        public static int row_top_rated_movies = 2131820739;
        public static int row_top_rated_series = 2131820740;
        public static int row_new_this_month = 2131820733;
        public static int row_on_the_air = 2131820734;
        public static int row_continue_watching = 2131820732;
        public static int row_because_you_watched = 2131820731;

        public static int tab_movies = 2131820772;
        public static int tab_series = 2131820774;
        public static int tab_live = 2131820770;
        public static int tab_shows = 2131820775;
        public static int tab_library = 2131820769;
        public static int tab_live_title = 2131820771;

        public static int more_info = 2131820667;
    }

    public static final class color {
        private color() {}
        public static int velix_red = 2131099768;
        public static int velix_red_deep = 2131099769;
        public static int bg = 2131099683;
        public static int surface = 2131099754;
        public static int surface_alt = 2131099755;
        public static int surface_focus = 2131099756;
        public static int accent = 2131099673;
        public static int accent_dim = 2131099674;
        public static int text_primary = 2131099763;
        public static int text_secondary = 2131099764;
        public static int text_tertiary = 2131099765;
        public static int placeholder = 2131099734;
        public static int capsule_focus = 2131099694;
        public static int fill_translucent = 2131099709;
        public static int fill_translucent_strong = 2131099710;
        public static int focus_ring = 2131099711;
        public static int kb_key_text = 2131099716;
        public static int onb_panel = 2131099732;
        public static int pin_key_text = 2131099733;
        public static int rail_item_text = 2131099743;
        public static int scrim = 2131099746;
        public static int search_chip_text = 2131099747;
        public static int settings_value_text = 2131099752;
        public static int stroke_muted = 2131099753;
    }

    public static final class drawable {
        private drawable() {}
        public static int velix_logo = 2131231020;
        public static int card_overlay_scrim = 2131230827;
        public static int card_placeholder = 2131230828;
        public static int card_progress = 2131230829;
        public static int scrim_hero = 2131231007;
        public static int profile_circle_bg = 2131230999;
        public static int qr_placeholder = 2131231003;
        public static int player_bar_bg = 2131230996;
        public static int back_btn_bg = 2131230813;
        public static int ic_banner = 2131230929;
        public static int bg_scrim = 2131230814;

        // Sheet
        public static int sheet_handle = 2131231013;
        public static int sheet_bg = 2131231012;
        public static int ic_check = 2131230936;

        // Card / cast frames
        public static int card_border = 2131230826;
        public static int poster_card_bg = 2131230997;
        public static int avatar_focus_ring = 2131230812;
        public static int cast_focus_ring = 2131230830;
        public static int cast_placeholder = 2131230831;
        public static int hero_play_pill_white = 2131230923;
        public static int hero_synopsis_bg = 2131230925;
        public static int hero_readability = 2131230924;

        // Buttons / pills
        public static int button_focus_bg = 2131230824;
        public static int control_focus_bg = 2131230835;
        public static int ghost_button_bg = 2131230918;
        public static int button_text_color = 2131230825;
        public static int ghost_button_text_color = 2131230919;
        public static int dialog_button_bg = 2131230837;
        public static int nav_icon_circle = 2131230966;

        // Season chips
        public static int season_chip_bg = 2131231009;
        public static int glass_card_bg = 2131230920;
        public static int season_chip_text = 2131231010;

        // Pin keypad
        public static int pin_box_bg = 2131230993;
        public static int pin_dot = 2131230994;
        public static int pin_key_bg = 2131230995;

        // Onboarding
        public static int onb_input_bg = 2131230989;
        public static int onb_button_bg = 2131230987;
        public static int onb_chip_bg = 2131230988;
        public static int onb_avatar_bg = 2131230985;
        public static int track_panel_bg = 2131231019;

        public static int ic_add = 2131230927;
        public static int active_check_bg = 2131230799;
        public static int nav_pill_bg = 2131230969;
        public static int nav_floating_bg = 2131230965;
        public static int tab_item_bg = 2131231014;

        public static int new_msg_pill_bg = 2131230971;
        public static int bottom_nav_bg = 2131230815;
        public static int nav_menu_panel = 2131230968;

        public static int nav_menu_item_bg = 2131230967;
        public static int tab_text_color = 2131231015;

        public static int onb_ring_fg = 2131230992;
        public static int onb_poster_ring = 2131230990;
        public static int kb_key_bg = 2131230963;
        public static int profile_btn_bg = 2131230998;

        public static int hero_play_circle = 2131230922;
        public static int info_pill_icon_tint = 2131230962;
        public static int circle_icon_tint = 2131230834;

        public static int episode_bg = 2131230838;
        public static int search_underline = 2131231008;

        public static int onb_profile_tile = 2131230991;
        public static int nav_search_field_bg = 2131230970;

        public static int scrim_bottom = 2131231004;
        public static int scrim_detail_left = 2131231006;

        public static int scrim_detail_bottom = 2131231005;
        public static int hero_blend = 2131230921;
        public static int live_badge_bg = 2131230964;
        public static int choice_card_bg = 2131230832;
        public static int onb_bg = 2131230986;
        public static int circle_button_bg = 2131230833;
        public static int settings_card_bg = 2131231011;
        public static int cw_bottom_scrim = 2131230836;
        public static int profile_ring_fg = 2131231002;
        public static int hero_text_wash = 2131230926;
        public static int profile_menu_bg = 2131231000;
        public static int profile_menu_item_bg = 2131231001;

        // Profile avatars
        public static int avatar_1 = 2131230800;
        public static int avatar_2 = 2131230804;
        public static int avatar_3 = 2131230805;
        public static int avatar_4 = 2131230806;
        public static int avatar_5 = 2131230807;
        public static int avatar_6 = 2131230808;
        public static int avatar_7 = 2131230809;
        public static int avatar_8 = 2131230810;
        public static int avatar_9 = 2131230811;
        public static int avatar_10 = 2131230801;
        public static int avatar_11 = 2131230802;
        public static int avatar_12 = 2131230803;

        // Navigation
        public static int ic_nav_home = 2131230941;

        public static int ic_nav_shows = 2131230948;
        public static int ic_nav_movies = 2131230944;
        public static int ic_nav_library = 2131230942;
        public static int ic_nav_live = 2131230943;
        public static int ic_nav_settings = 2131230947;
        public static int ic_nav_profile = 2131230945;
        public static int ic_nav_series = 2131230946;

        public static int ic_close = 2131230937;

        public static int ic_send = 2131230961;

        public static int ic_info = 2131230940;
        public static int ic_search = 2131230960;
        public static int ic_player_play = 2131230956;

        // Player buttons
        public static int ic_arrow_back = 2131230928;
        public static int ic_heart_outline = 2131230939;
        public static int ic_heart_filled = 2131230938;

        public static int ic_player_forward10 = 2131230954;
        public static int ic_player_pause = 2131230955;

        public static int ic_player_quality = 2131230957;
        public static int ic_player_subtitles = 2131230959;
        public static int ic_player_rewind10 = 2131230958;

        public static int ic_player_chat = 2131230952;
        public static int ic_player_audio = 2131230949;
        public static int ic_player_episodes = 2131230953;

        public static int ic_player_autoplay_off = 2131230950;
        public static int ic_player_autoplay_on = 2131230951;
    }

    public static final class xml {
        private xml() {}
        public static int file_paths = 2132017152;
        public static int locales_config = 2132017153;
    }

    public static final class style {
        private style() {}
        public static int Theme_BririRo = 2131886398;
        public static int Theme_BririRo_Splash = 2131886400;
        public static int Theme_BririRo_Player = 2131886399;
        public static int VelixDialog = 2131886410;
        public static int VelixDialogButton = 2131886411;
        public static int VelixPinDialog = 2131886412;
        // Rail navigation
        public static int RailItem = 2131886293;
        public static int RailLabelShown = 2131886294;
        public static int RailIcon = 2131886292;
        // Bottom navigation
        public static int BottomNavItem = 2131886242;
        public static int BottomNavIcon = 2131886241;
        public static int BottomNavLabel = 2131886243;
        // Buttons and rows
        public static int CircleIconButton = 2131886244;
        public static int GhostButton = 2131886277;
        public static int HeroButton = 2131886278;
        public static int HeroCircleButton = 2131886279;
        public static int PrimaryButton = 2131886290;
        public static int ProfileMenuItem = 2131886291;
        public static int SettingsRow = 2131886312;
        public static int SheetAnim = 2131886313;
        public static int TabItem = 2131886314;
    }
}
