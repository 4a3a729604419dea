/*
 * Runs the game's front end as one static state machine. Each frame `renderMenu` advances the
 * shared sway offset, then branches on `menuState` to that screen's render routine and draws its
 * soft-key labels. `keyPressedMenu` maps raw key codes to changes of `menuState`, the selection
 * indices and fields in `WCanvas` and `Snd`, and all of this state is static and shared with those
 * classes. The logo screens advance on a timer to the sound prompt and then the main menu. The
 * game-type and strip screens hand control to the game by setting `WCanvas.midState` and calling
 * `loadData`.
 */
import javax.microedition.lcdui.Graphics;

public final class Menu {

	/**
	 * Only static members (`imgLogo`, `instance`) are reached through this field here.
	 */
	public static WCanvas wC;
	
	/**
	 * These values drive both switches on `menuState`. `renderMenu` has no case for `STATE_EXIT`,
	 * `STATE_SELECT_GIRL`, `STATE_DIARY`, `STATE_SELECT_MAN` or `STATE_TOTAL_REZ`, so it draws
	 * nothing while in those states.
	 */
	public static final int STATE_LOGO		  	= 0;
	public static final int STATE_MAIN_MENU 	= 1;
	public static final int STATE_SETTINGS  	= 2;
	public static final int STATE_HELP      	= 3;
	public static final int STATE_ABOUT     	= 4;
	public static final int STATE_EXIT      	= 5;
	
	public static final int STATE_SELECT_GIRL	= 6;
	public static final int STATE_DIARY			= 7;
	public static final int STATE_SELECT_MAN	= 8;
	public static final int STATE_SELECT_GAME_TYPE	= 9;
	public static final int STATE_TOTAL_REZ		= 10;
	public static final int STATE_SELECT_COUNTRY	= 11;
	
	public static final int STATE_REZ				= 12;
	public static final int STATE_STRIP				= 13;
	public static final int STATE_ASK_SOUND			= 14;
	
	/**
	 * Starts on the logo sequence, which `updateLogo` leaves on its own after two timed stages.
	 */
	public static int menuState	= STATE_LOGO;
	
	public static final int M_CONTINUE 	= 5;
	/**
	 * `M_NEW_GAME` through `M_EXIT` are positions 0 to 4 in `text[]` and the values `selMMenuItem`
	 * can take, so their order must match that array.
	 */
	public static final int M_NEW_GAME 	= 0;
	public static final int M_SETTING  	= 1;
	public static final int M_HELP     	= 2;
	public static final int M_ABOUT    	= 3;
	public static final int M_EXIT     	= 4;

	
	public static final int YES				= 0;
	public static final int NO				= 1;
	
	private static int canContinue = NO;
	
	
	/**
	 * Bounds the drawing loop in `renderMainMenu`. Up/down navigation wraps using `M_NEW_GAME` and
	 * `M_EXIT` instead.
	 */
	public static final int MMENU_ITEMS_NUMBER = 5;
	public static int selMMenuItem = 0;
	
	/**
	 * `updateMenuEffects` moves this by one each frame between -8 and 8. Adding it to a line's x
	 * makes that line sway sideways.
	 */
	public static int effY = 0;
	public static int effYSpeed = 4;
	
	/**
	 * The layout assumes a fixed 240x320 screen, while the half sizes are taken from `WCanvas`.
	 */
	public static final int SCR_WIDTH 	  = 240;
	public static final int SCR_WIDTH_2   = WCanvas.SCR_WIDTH_2;
	public static final int SCR_HEIGHT    = 320;
	public static final int SCR_HEIGHT_2  = WCanvas.SCR_HEIGHT_2;
	
	/**
	 * The order of these strings must follow the `M_` constants, because settings, help and about
	 * use `text[M_...]` as their titles.
	 */
	public static final String[] text = {
		"\u00c8\u00e3\u00f0\u00e0",
		"\u00cd\u00e0\u00f1\u00f2\u00f0\u00ee\u00e9\u00ea\u00e8",
		"\u00cf\u00ee\u00ec\u00ee\u00f9\u00fc", 
		"\u00ce\u00e1 \u00e8\u00e3\u00f0\u00e5", 
		"\u00c2\u00fb\u00f5\u00ee\u00e4"
	};

	/**
	 * Baseline for the two strip-screen labels, 10 px above the bottom edge.
	 */
	public static final int STRIP_TXT_BOT = 310;
	
	public static void renderMenu(Graphics _g) {
		
		// Runs once per frame before the branch, so every screen drawn in that frame uses the same
		// `effY`.
		updateMenuEffects();
		
		switch(menuState) {
			case STATE_LOGO:
				updateLogo();
				renderLogo(_g);
			break;
			
			case STATE_MAIN_MENU:
				renderMainMenu(_g);
				// An empty string leaves that corner blank. Here only the left soft key gets a
				// label.
				drawCommands(_g, "\u00ce\u00ea", "");
			break;
			
			case STATE_SETTINGS:
				updateSettings();
				renderSettings(_g);
				drawCommands(_g, "\u00c8\u00e7\u00ec\u00e5\u00ed\u00e8\u00f2\u00fc", "\u00ce\u00ea");
			break;
			
			case STATE_HELP:
				renderHelp(_g);
				drawCommands(_g, "", "\u00cc\u00e5\u00ed\u00fe");
			break;
			
			case STATE_ABOUT:
				renderAbout(_g);
				drawCommands(_g, "", "\u00cc\u00e5\u00ed\u00fe");
			break;
			
			case STATE_SELECT_GAME_TYPE:
				renderSelectGameType(_g);
				// While the overwrite warning is up, `renderMessage` draws the dialog's own two
				// labels, so the normal soft-key labels are not drawn.
				if (!showWarningGameType) drawCommands(_g, "\u00ce\u00ea", "\u00cc\u00e5\u00ed\u00fe");
			break;
			
			case STATE_SELECT_COUNTRY:
				renderSelectCountry(_g);
			break;
			
			case STATE_REZ:
				renderRez(_g);
				drawCommands(_g, "", "\u00cc\u00e5\u00ed\u00fe");
			break;
			
			case STATE_STRIP:
				renderStrip(_g);
				// The labels are painted directly at `STRIP_TXT_BOT`, 12 px from the left edge and
				// at x 226 right-aligned, instead of through `drawCommands`.
				WCanvas.bl10.paint (_g, "\u00cf\u00f0\u00ee\u00e4\u00ee\u00eb\u00e6\u00e8\u00f2\u00fc", 12, STRIP_TXT_BOT , Graphics.BOTTOM | Graphics.LEFT);
				WCanvas.bl10.paint (_g, "\u00cc\u00e5\u00ed\u00fe", 226, STRIP_TXT_BOT , Graphics.BOTTOM | Graphics.RIGHT);
			break;
				
			case STATE_ASK_SOUND:
				renderAskSound(_g);
			break;
		}
	}
	
	/**
	 * Shows three fixed lines, bottom-anchored, starting at mid-screen and 20 px apart. It is
	 * reached from the strip screen once the level passes 9.
	 */
	private static void renderRez(Graphics _g) {
		_g.drawImage(WCanvas.imgMenuBack, 0, 0, 0);
		
		WCanvas.wh14.paint (_g, "\u00cf\u00ce\u00c7\u00c4\u00d0\u00c0\u00c2\u00cb\u00df\u00c5\u00cc !", SCR_WIDTH_2, SCR_HEIGHT_2, Graphics.BOTTOM | Graphics.HCENTER);
		WCanvas.wh14.paint (_g, "\u00c2\u00ee\u00e4\u00ee\u00ef\u00f0\u00ee\u00e2\u00ee\u00e4 \u00ef\u00ee\u00eb\u00ed\u00ee\u00f1\u00f2\u00fc\u00fe", SCR_WIDTH_2, SCR_HEIGHT_2 + 20, Graphics.BOTTOM | Graphics.HCENTER);
		WCanvas.wh14.paint (_g, "\u00ef\u00ee\u00f7\u00e8\u00ed\u00e5\u00ed.", SCR_WIDTH_2, SCR_HEIGHT_2 + 40, Graphics.BOTTOM | Graphics.HCENTER);
	
	}
	/**
	 * отсечки для юбок, чтоб показывать только кусочки
	 */
	public static final int [] titsTop = {98, 71, 68, 64, 71, 120, 89, 85, 92, 84};
	
	/**
	 * `waterCnt` counts strip frames from 0, and `stripCnt` grows once that count passes 60.
	 * Leaving the strip screen resets both.
	 */
	static int stripCnt = 0;
	static int waterCnt = 0;
	
	/**
	 * Worked trace: on the 61st call `waterCnt` becomes 61 and `stripCnt` becomes 2. It then gains
	 * 2 per call until it reaches 600, which takes 300 calls in all.
	 */
	private static void updateStrip() {
		waterCnt++;
		
		if (waterCnt > 60)		{
			if (stripCnt < 600) stripCnt += 2;
		}
	}
	
	private static void renderStrip(Graphics _g) {
		// The animation state is advanced inside the render call, so its speed follows the frame
		// rate.
		updateStrip();
				
				// Fills the screen with a 15x20 grid of 16 px tiles, which covers exactly 240x320.
				for (int i=0; i<15; i++) for (int j=0; j<20; j++) _g.drawImage(WCanvas.imgTiles, i*16, j*16, 0);			
				
				_g.drawImage(WCanvas.imgStrip,		SCR_WIDTH_2, 0, 		Graphics.TOP | Graphics.HCENTER);
				
				// The clip starts at this level's `titsTop` entry and is `stripCnt / 4` px tall,
				// so the overlay is revealed downward, up to 150 px. `WCanvas.level` must be 1 to
				// 10 to index the table. Example: `stripCnt` 200 gives a 50 px window.
				_g.setClip(0, titsTop[WCanvas.level - 1], SCR_WIDTH, stripCnt / 4);
				_g.drawImage(WCanvas.imgStripTits,	SCR_WIDTH_2, titsTop[WCanvas.level - 1], 		Graphics.TOP | Graphics.HCENTER);
				// Restores the full-screen clip so the later drawing is not cut off.
				_g.setClip(0,0, SCR_WIDTH, SCR_HEIGHT);
				
				// Draws 16 pipe pieces at x 224, from y 32 in 16 px steps. Piece i uses frame 0
				// while `waterCnt / 4 < 10 - i` and frame 2 after that. Piece 9 switches at
				// `waterCnt` 4 and piece 0 at 40, and pieces 10 to 15 start on frame 2. Example:
				// at `waterCnt` 20, pieces 0 to 4 still show frame 0.
				for (int i=0; i<16; i++)
				{
					if (waterCnt / 4 < 10 - i)
					{
						WCanvas.renderSubImage(_g, WCanvas.imgTrubiS,WCanvas.trubiSCords[0],224, 32 + i * 16, 0);
					}
					else
					{
						WCanvas.renderSubImage(_g, WCanvas.imgTrubiS,WCanvas.trubiSCords[2],224, 32 + i * 16, 0);
					}
				}
				
				// The top piece switches from frame 1 to frame 3 at `waterCnt` 61, the same call
				// on which `stripCnt` starts to grow.
				if (waterCnt < 61)				WCanvas.renderSubImage(_g, WCanvas.imgTrubiS,WCanvas.trubiSCords[1],210, 0, 0);
				else							WCanvas.renderSubImage(_g, WCanvas.imgTrubiS,WCanvas.trubiSCords[3],210, 0, 0);
				
				_g.drawImage(WCanvas.imgPan, 0, SCR_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
				
				_g.setColor(0x8084FF);
				// From `waterCnt` 62 onward, 60 one-pixel rectangles are drawn each frame, with x
				// and y taken from `WCanvas.rnd` within the shown bounds.
				if (waterCnt > 61)
					for (int i=0; i<60; i++)
						_g.drawRect(SCR_WIDTH-WCanvas.rnd(80,144) + WCanvas.rnd(0,64), WCanvas.rnd(0,WCanvas.rnd(128,168)),1,1);
				
	}
	
	
	
	
	/**
	 * Set true by the continue item and false by a confirmed new campaign. This class never reads
	 * it.
	 */
	static boolean bLoad = false;

	
	public static void keyPressedMenu(int _keyCode) {
		
		switch (_keyCode) {
			
			// Left soft key, key 5 and code -5 all confirm the current selection.
			case -6: //left soft key
			case 53: //fire
			case -5:
			
				switch(menuState) {
					case STATE_MAIN_MENU:
						switch (selMMenuItem) {
							case M_NEW_GAME:
								menuState = STATE_SELECT_GAME_TYPE;
							break;
							
							case M_SETTING:
								menuState = STATE_SETTINGS;
							break;
							
							case M_HELP:
								menuState = STATE_HELP;
							break;
							
							case M_ABOUT:
								menuState = STATE_ABOUT;
							break;
							
							case M_EXIT:
								// Exits the application through the shared canvas instance.
								wC.instance.destroyApp(true);
							break;
						}
					break;
					
					case STATE_SETTINGS:
						// Item 0 (sound) is the only setting, and nothing in this class changes
						// `selSetItem`.
						switch (selSetItem) {
							case 0:
								Snd.flipSoundOn();
								// After turning sound on, the logo music starts so the change can
								// be heard at once.
								if (Snd.getSoundOn()) WCanvas.sndLogo.play(true);
							break;
						}
					break;
					
					case STATE_SELECT_GAME_TYPE:
						switch (selGType){
							case 0:
								// Continue: the save is read from storage only when
								// `WCanvas.justLoaded` is set, then the game data is loaded with
								// the saved level.
								if (WCanvas.justLoaded) WCanvas.loadGameSave();
								bLoad = true;
								WCanvas.midState = 1;
								WCanvas.instance.loadData(Midlet.GAME);
								
								System.out.println("WCanvas.level "+WCanvas.level);
							break;
							
							case 1:
								// With a save present, the first confirm only raises the warning
								// and the second confirm starts the campaign. `startNewGame` must
								// run before `startNewLevel`.
								if (!WCanvas.hasSave || showWarningGameType) {
									WCanvas.gameMode = 0;
									WCanvas.midState = 1;
									WCanvas.instance.loadData(Midlet.GAME);
									WCanvas.startNewGame();
									WCanvas.startNewLevel();
									showWarningGameType = false;
									bLoad = false;
									
								} else {
									// ask before overwriting the saved game
									showWarningGameType = true;
								}
							break;
							
							// Quick game runs in mode 1 with no warning and no `startNewGame`
							// call, so any campaign progress is left alone.
							case 2:
								WCanvas.gameMode = 1;
								WCanvas.midState = 1;
								WCanvas.instance.loadData(Midlet.GAME);
								WCanvas.startNewLevel();
							break;
						}
						// Runs for every confirm on this screen, including the press that only
						// raises the warning.
						Snd.stopAll();
					break;
					
					case STATE_STRIP:
						// Only campaign mode (0) moves on from the strip screen. In mode 1 confirm
						// does nothing and only the right soft key leaves. Levels up to 9 load the
						// next round, while past 9 the save is dropped and the results screen is
						// shown.
						if (WCanvas.gameMode == 0){
							if (WCanvas.level <= 9) {
								WCanvas.midState = 1;
								WCanvas.instance.loadData(Midlet.GAME);
							} 
							else {WCanvas.hasSave = false; menuState = STATE_REZ;}
							
							stripCnt = 0;
							waterCnt = 0;
							Snd.stopAll();
						}
						
					break;
					
					case STATE_ASK_SOUND:
						// Only the left soft key answers yes here; key 5 and -5 are ignored.
						if (_keyCode == -6) {
							Snd.setSoundOn(true);
							WCanvas.sndLogo.play(true);
							
							menuState = STATE_MAIN_MENU;
						}
					break;
				}
			break;
			
			// Left and right do the same job: they flip the single sound setting, or swap between
			// the two country values.
			case 52: //left
			case -3:
				switch(menuState) {
					case STATE_SETTINGS:
						switch (selSetItem) {
							case 0:
								Snd.flipSoundOn();
								if (Snd.getSoundOn()) WCanvas.sndLogo.play(true);
							break;
						}
					break;
					
					case STATE_SELECT_COUNTRY:
						if (selCountry == ENGLAND) selCountry = FRANCE;
						else selCountry = ENGLAND;
					break;
				}
			break;
	
			case 54: //right
			case -4:
				switch(menuState) {
					case STATE_SETTINGS:
						switch (selSetItem) {
							case 0:
								Snd.flipSoundOn();
								if (Snd.getSoundOn()) WCanvas.sndLogo.play(true);
							break;
						}
					break;
					
					case STATE_SELECT_COUNTRY:
						if (selCountry == ENGLAND) selCountry = FRANCE;
						else selCountry = ENGLAND;
					break;
				}
			break;
	
			case 50:	//up
			case -1:
				switch(menuState) {
					case STATE_MAIN_MENU:
						// Moving up from item 0 wraps to `M_EXIT`.
						if (selMMenuItem > 0) selMMenuItem--;
						else selMMenuItem = M_EXIT;
					break;
					
					case STATE_HELP:
						// Stops at page 0; there is no wrap.
						if (helpPage > 0) helpPage--;
					break;
					
					case STATE_SELECT_GAME_TYPE:
						int firstItem = 0;
						// Index 0 is only selectable when a save exists. firstItem is the lowest
						// reachable index, and up from it wraps to 2.
						if (!WCanvas.hasSave) firstItem = 1;
						if (selGType > firstItem) selGType--;
						else selGType = 2;
					break;
				}
			break;
			
			case 56:	//down
			case -2:
				switch(menuState) {
					case STATE_MAIN_MENU:
						if (selMMenuItem < M_EXIT) selMMenuItem++;
						else selMMenuItem = M_NEW_GAME;
					break;
					
					case STATE_HELP:
						// The upper bound `maxHelpPage` is recalculated by `renderHelp` on every
						// frame.
						if (helpPage < maxHelpPage) helpPage++;
					break;
					
					case STATE_DIARY:
						if (prosmotr > 0) prosmotr--;
					break;
					
					case STATE_SELECT_GAME_TYPE:
						int firstItem = 0;
						if (!WCanvas.hasSave) firstItem = 1;
						// Moving down from item 2 wraps to `firstItem`, so item 0 is skipped when
						// there is no save.
						if (selGType < 2) selGType++;
						else selGType = firstItem;
					break;
				}
			break;
			
			case -7: //right soft key
				switch(menuState) {
					case STATE_SETTINGS:
						// Settings are stored only when leaving with the right soft key.
						WCanvas.saveSettings();
						menuState = STATE_MAIN_MENU;
					break;
					
					case STATE_SELECT_GAME_TYPE:
						// The first press closes the warning and stays on this screen; the next
						// press returns to the main menu.
						if (showWarningGameType) {
							showWarningGameType = false;
						} else {
							menuState = STATE_MAIN_MENU;
						}
					break;
					
  				    case STATE_HELP:
						// Each return to the main menu also resets the strip counters, so the next
						// strip starts from its first frame.
						menuState = STATE_MAIN_MENU;
						stripCnt = 0;
						waterCnt = 0;
					break;
  				    
  				    case STATE_DIARY:
						menuState = STATE_MAIN_MENU;
						stripCnt = 0;
						waterCnt = 0;
					break;
					
  				    case STATE_ABOUT:
						menuState = STATE_MAIN_MENU;
						stripCnt = 0;
						waterCnt = 0;
					break;
					
					case STATE_SELECT_GIRL:
						menuState = STATE_MAIN_MENU;
						stripCnt = 0;
						waterCnt = 0;
					break;
					
					case STATE_SELECT_MAN:
						menuState = STATE_MAIN_MENU;
						stripCnt = 0;
						waterCnt = 0;
					break;
					
					case STATE_REZ:
						menuState = STATE_MAIN_MENU;
						stripCnt = 0;
						waterCnt = 0;
					break;
					
					case STATE_STRIP:
						menuState = STATE_MAIN_MENU;
						stripCnt = 0;
						waterCnt = 0;
						// This is the only return that restarts the logo music.
						WCanvas.sndLogo.play(true);
					break;
					
					case STATE_SELECT_COUNTRY:
						menuState = STATE_MAIN_MENU;
						stripCnt = 0;
						waterCnt = 0;
					break;
					
					case STATE_ASK_SOUND:
						menuState = STATE_MAIN_MENU;
						// Declining the prompt turns sound off. Accepting it goes through the
						// confirm branch instead.
						Snd.setSoundOn(false);
					break;
				}
			break;
		}
	}
	
	
	
	/**
	 * True while `effY` is rising.
	 */
	static boolean dir = true;
	
	/**
	 * A triangle wave: 16 steps up from -8 to 8, one frame where only `dir` flips, 16 steps down,
	 * then another flip frame, for a cycle of 34 frames.
	 */
	private static void updateMenuEffects() {
		if (dir) {
			if (effY < 8) effY++;
			else dir = false;
		} else {
			if (effY > -8) effY--;
			else dir = true;
		}
			
		
	}
	
	/**
	 * Main menu items sit at y 60, 110, 160, 210 and 260.
	 */
	public static final int MM_TOP = 60;
	public static final int MM_VPAD = 50;
	private static void renderMainMenu(Graphics _g) {
		
		_g.drawImage(WCanvas.imgMenuBack, 0, 0, 0);
		
		drawTitle(_g, "\u00c2\u00c5\u00d1\u00c5\u00cb\u00db\u00c9 \u00d1\u00c0\u00cd\u00d2\u00c5\u00d5\u00cd\u00c8\u00ca");
		_g.setClip(0,0, SCR_WIDTH, SCR_HEIGHT);
		for (int i=0; i < MMENU_ITEMS_NUMBER; i++) {
			
			// Only the selected item has `effY` added to its x, so it alone sways.
			if (i == selMMenuItem) WCanvas.wh14.paint(_g, text[i], SCR_WIDTH_2 + effY, MM_TOP + i * MM_VPAD, Graphics.TOP | Graphics.HCENTER);
			else	WCanvas.wh14.paint(_g, text[i], SCR_WIDTH_2,			MM_TOP + i * MM_VPAD, Graphics.TOP | Graphics.HCENTER);
		}
	}
	
	/**
	 * Titles are top-centred at y 15 on every screen that uses this.
	 */
	public static void drawTitle (Graphics _g, String _title) {
		WCanvas.wh14.paint(_g, _title, SCR_WIDTH_2, 15, Graphics.TOP | Graphics.HCENTER);
	}
	
	public static int logoState = 0;
	public static final int LOGO_COMPANY = 0;
	public static final int LOGO_GAME = 1;
	/**
	 * Set when the class loads, so the first 3000 ms stage counts from then.
	 */
	public static long logoTimer = System.currentTimeMillis();
	
	/**
	 * Each logo stage lasts a little over 3000 ms. After the game logo the images are released and
	 * a collection is requested before the sound prompt.
	 */
	private static void updateLogo() {
		switch (logoState) {
			case LOGO_COMPANY:
				if (System.currentTimeMillis() - logoTimer > 3000) {
					WCanvas.imgLogo = WCanvas.imgGameLogo;
					logoState = LOGO_GAME;
					logoTimer = System.currentTimeMillis();
				}
				break;
			case LOGO_GAME:
				if (System.currentTimeMillis() - logoTimer > 3000) {
					
					menuState = STATE_ASK_SOUND;
					
					WCanvas.imgLogo = null;
					WCanvas.imgCompanyLogo = null;
					WCanvas.imgGameLogo = null;
					System.gc();
				}
				break;
		
		}
	}
	
	private static void renderLogo(Graphics _g) {
		// Once `updateLogo` has cleared the image earlier in the same frame, this returns and that
		// frame draws nothing.
		if (wC.imgLogo == null) return;
		_g.setClip(0,0, SCR_WIDTH, SCR_HEIGHT);
		_g.setColor(0);
		_g.fillRect(0,0, SCR_WIDTH, SCR_HEIGHT);
		// The company logo is top-anchored 28 px above the vertical middle; the game logo is drawn
		// from the top-left corner.
		if (logoState == LOGO_COMPANY) WCanvas.drawImage(_g, wC.imgLogo, SCR_WIDTH_2, SCR_HEIGHT_2 - 28, Graphics.TOP | Graphics.HCENTER);
		else WCanvas.drawImage(_g, wC.imgLogo, 0,0, 0);
	}
	
	private static void updateSettings() {
		
		
	}
	private static int selSetItem = 0;
	
	/**
	 * The label sits 27 px from the left edge, and the on/off value is right-aligned at 240 - 27 =
	 * 213.
	 */
	public static final int SET_X  = 27;
	private static final String VKL = "\u00c2\u00ea\u00eb.";
	private static final String VIKL = "\u00c2\u00fb\u00ea\u00eb.";
	
	private static void renderSettings(Graphics _g) {
		_g.drawImage(WCanvas.imgMenuBack, 0, 0, 0);
		drawTitle(_g, text[M_SETTING]);
		
		WCanvas.wh14.paint(_g, "\u00c7\u00e2\u00f3\u00ea ", SET_X, SCR_HEIGHT_2, 0);
		if (Snd.getSoundOn()) WCanvas.wh14.paint(_g, VKL, SCR_WIDTH - SET_X, SCR_HEIGHT_2, Graphics.RIGHT | Graphics.TOP);
		else	WCanvas.wh14.paint(_g, VIKL, SCR_WIDTH - SET_X, SCR_HEIGHT_2, Graphics.RIGHT | Graphics.TOP);
	
		
	}
	
	private static void updateHelp() {
		
		
	}
	
	/**
	 * The page index starts at 0; each page shows `HLP_STRINGS_ON_PAGE` lines.
	 */
	static int helpPage = 0;
	public static final int HLP_STRINGS_ON_PAGE = 18;
	static int maxHelpPage;
	public static final int HELP_TEXT_TOP = 40;
	public static final int HELP_TEXT_X = 2;
	public static final int HELP_SCROLL_RAMKA_X = SCR_WIDTH - 7;
	public static final int HELP_SCROLL_POLZUNOK_X = SCR_WIDTH - 6;
	public static final int HLP_TEXT_VER_PAD = 14;
	/**
	 * The scrollbar frame is 320 - 40 - 28 = 252 px tall.
	 */
	public static final int HELP_SCROLL_RAMKA_HEIGHT = SCR_HEIGHT - HELP_TEXT_TOP - 28;
	public static final int HELP_SCROLL_POLZUNOK_WIDTH = 2;
	public static final int HELP_SCROLL_RAMKA_WIDTH = 3;
	public static int HELP_SCROLL_POLZUNOK_HEIGHT;
	
	private static void renderHelp(Graphics _g) {
		_g.drawImage(WCanvas.imgMenuBack, 0, 0, 0);
		drawTitle(_g, text[M_HELP]);// Помощь
		
		// Integer division gives the last page index. Example: 40 lines makes `maxHelpPage` 2,
		// holding pages of 18, 18 and 4 lines.
		maxHelpPage = Midlet.textsHelp.length / HLP_STRINGS_ON_PAGE;
		// With `maxHelpPage` 2 the thumb height is 252/3 + 252%3 - 1 = 84 + 0 - 1 = 83 px.
		HELP_SCROLL_POLZUNOK_HEIGHT = HELP_SCROLL_RAMKA_HEIGHT / (maxHelpPage + 1) + HELP_SCROLL_RAMKA_HEIGHT % (maxHelpPage + 1) - 1;
		// отрисовка самого текста
		for (int i=0; i < HLP_STRINGS_ON_PAGE && (i + helpPage * HLP_STRINGS_ON_PAGE) < Midlet.textsHelp.length; i++) {
			WCanvas.bl10.paint(_g, Midlet.textsHelp[i + helpPage * HLP_STRINGS_ON_PAGE], SCR_WIDTH_2, HELP_TEXT_TOP + (i * HLP_TEXT_VER_PAD), Graphics.TOP | Graphics.HCENTER);
		}
		
		// отрисовка рамки для скрола
		_g.setColor(0x9F079D);
		_g.drawRect(HELP_SCROLL_RAMKA_X, HELP_TEXT_TOP, HELP_SCROLL_RAMKA_WIDTH, HELP_SCROLL_RAMKA_HEIGHT);
		
		// полоска скрола
		_g.setColor(0x9F079D);
		// The thumb starts 1 px inside the frame and moves down one frame-slice per page. With 3
		// pages it is at y 41, 125 and 209. It sits at x 234, inside the 3 px frame at x 233.
		_g.fillRect(HELP_SCROLL_POLZUNOK_X, HELP_TEXT_TOP + 1 + HELP_SCROLL_RAMKA_HEIGHT / (maxHelpPage + 1) * helpPage, HELP_SCROLL_POLZUNOK_WIDTH, HELP_SCROLL_POLZUNOK_HEIGHT);
	}
	
	private static void updateAbout() {
		
		
	}
	
	/**
	 * Draws fixed centred lines around mid-screen; only the third line sways with `effY`.
	 */
	private static void renderAbout(Graphics _g) {
		_g.drawImage(WCanvas.imgMenuBack, 0, 0, 0);
		drawTitle(_g, text[M_ABOUT]);
		
		WCanvas.wh14.paint(_g, "\u00d0\u00e0\u00e7\u00f0\u00e0\u00e1\u00ee\u00f2\u00f7\u00e8\u00ea:", SCR_WIDTH_2, SCR_HEIGHT_2 - 20, Graphics.BOTTOM | Graphics.HCENTER);
		WCanvas.wh14.paint(_g, "Pixel Forge Works", SCR_WIDTH_2, SCR_HEIGHT_2, Graphics.BOTTOM | Graphics.HCENTER);
		WCanvas.bl10.paint(_g, "www.pixelforge.example", SCR_WIDTH_2 + effY, SCR_HEIGHT_2 + 20, Graphics.BOTTOM | Graphics.HCENTER);
		WCanvas.bl10.paint(_g, "(c) \u00ce\u00ce\u00ce \"Pixel Forge Works\"", SCR_WIDTH_2, SCR_HEIGHT_2 + 60, Graphics.BOTTOM | Graphics.HCENTER);
		WCanvas.bl10.paint(_g, "2008", SCR_WIDTH_2, SCR_HEIGHT_2 + 80, Graphics.BOTTOM | Graphics.HCENTER);
	}
	
	/**
	 * Items sit at fixed offsets of 30 px from 30 px above mid-screen and are bottom-anchored.
	 */
	private static final int SEL_GT_TOP = SCR_HEIGHT_2 - 30;
	private static final int SEL_GT_VPAD = 30;
	/**
	 * Starts at 1 so the cursor is on a visible item even when item 0 is hidden.
	 */
	static int selGType = 1;
	static int selGTArrY = 0;
	static int xOff = 0;
	static int yOff = 0;
	static String [] selGTItems = {"\u00cf\u00f0\u00ee\u00e4\u00ee\u00eb\u00e6\u00e8\u00f2\u00fc", "\u00ca\u00ee\u00ec\u00ef\u00e0\u00ed\u00e8\u00ff", "\u00c1\u00fb\u00f1\u00f2\u00f0\u00e0\u00ff \u00ef\u00ee\u00f7\u00e8\u00ed\u00ea\u00e0"};
	/**
	 * Set by the first new-campaign confirm when a save exists, and cleared by the second confirm
	 * or by the right soft key.
	 */
	public static boolean showWarningGameType = false;
	
	private static void renderSelectGameType(Graphics _g) {
		_g.drawImage(WCanvas.imgMenuBack, 0, 0, 0);
		drawTitle(_g, "\u00c2\u00fb\u00e1\u00e5\u00f0\u00e8\u00f2\u00e5 \u00f2\u00e8\u00ef \u00e8\u00e3\u00f0\u00fb");
		int firstItem = 0;
		if (!WCanvas.hasSave) firstItem = 1;
		// Item 0 is skipped without a save, but positions still come from the index, so the other
		// items keep their places.
		for (int i = firstItem; i < 3; i++) {
			if (selGType == i) WCanvas.wh14.paint(_g, selGTItems[i], SCR_WIDTH_2 + effY, SEL_GT_TOP + i * SEL_GT_VPAD, Graphics.BOTTOM | Graphics.HCENTER);
			else	WCanvas.wh14.paint(_g, selGTItems[i], SCR_WIDTH_2, SEL_GT_TOP + i * SEL_GT_VPAD, Graphics.BOTTOM | Graphics.HCENTER);
		}
		
		if (showWarningGameType) {
			// The dialog is drawn over the list, which stays visible around it.
			renderMessage(_g, "\u00c2\u00fb \u00e4\u00e5\u00e9\u00f1\u00f2\u00e2\u00e8\u00f2\u00e5\u00eb\u00fc\u00ed\u00ee \u00f5\u00ee\u00f2\u00e8\u00f2\u00e5 \u00ed\u00e0\u00f7\u00e0\u00f2\u00fc \u00ed\u00ee\u00e2\u00f3\u00fe \u00e8\u00e3\u00f0\u00f3? \u00dd\u00f2\u00ee \u00ef\u00f0\u00e8\u00e2\u00e5\u00e4\u00e5\u00f2 \u00ea \u00ef\u00ee\u00f2\u00e5\u00f0\u00e5 \u00f1\u00ee\u00f5\u00f0\u00e0\u00ed\u00e5\u00ed\u00ed\u00ee\u00e9 \u00e8\u00e3\u00f0\u00fb!", "\u00c4\u00e0", "\u00cd\u00e5\u00f2");
		}
	}
	
	/**
	 * Toggled between `ENGLAND` and `FRANCE` by the left and right keys.
	 */
	public static int selCountry = 0;
	public static final int FLAGS_TOP = 55;
	public static final int ENGLAND = 0;
	public static final int FRANCE = 1;
	
	private static void renderSelectCountry(Graphics _g) {
	}
	
	static int prosmotr = 0;
	
	
	/**
	 * The answer is handled in `keyPressedMenu`: the left soft key turns sound on and the right
	 * soft key turns it off, and both go to the main menu.
	 */
	public static final void renderAskSound(Graphics _g) {
		_g.drawImage(WCanvas.imgMenuBack, 0, 0, 0);
		drawTitle(_g, "\u00c2\u00e5\u00f1\u00e5\u00eb\u00fb\u00e9 \u00f1\u00e0\u00ed\u00f2\u00e5\u00f5\u00ed\u00e8\u00ea");
		renderMessage(_g, "\u00cf\u00f0\u00ee\u00e8\u00e3\u00f0\u00fb\u00e2\u00e0\u00f2\u00fc \u00e7\u00e2\u00f3\u00ea\u00e8 ?", "\u00c4\u00e0", "\u00cd\u00e5\u00f2");
	}
	
//*************** common	
	public static void renderMessage(Graphics _g, String _text, String _cmLeft, String _cmRight) {
		// A filled 160x100 box with an outline, centred on the screen halves. The text wraps at
		// 140 px from 30 px above centre, and the two labels sit 6 px in from the box's lower
		// corners and 4 px above its bottom.
		_g.setColor(0xE9CDE9);
		_g.fillRect(SCR_WIDTH_2 - 80, SCR_HEIGHT_2 - 50, 160, 100);
		_g.setColor(0x5E748A);
		_g.drawRect(SCR_WIDTH_2 - 80, SCR_HEIGHT_2 - 50, 160, 100);
		
		
		WCanvas.drawStrWBreak(_g, _text, 140, SCR_WIDTH_2, SCR_HEIGHT_2 - 30);
		
		WCanvas.bl10.paint(_g, _cmLeft, SCR_WIDTH_2 - 80 + 6, SCR_HEIGHT_2 + 50 - 4, Graphics.BOTTOM | Graphics.LEFT);
		WCanvas.bl10.paint(_g, _cmRight, SCR_WIDTH_2 + 80 - 6, SCR_HEIGHT_2 + 50 - 4, Graphics.BOTTOM | Graphics.RIGHT);
	}
	
	public static void drawCommands(Graphics _g, String _textL, String _textR) {
		// Soft-key labels are bottom-anchored 4 px above the screen bottom, 6 px from the left and
		// 7 px from the right.
		WCanvas.bl10.paint(_g, _textL, 6, SCR_HEIGHT - 4, Graphics.BOTTOM | Graphics.LEFT);
		WCanvas.bl10.paint(_g, _textR, SCR_WIDTH - 7, SCR_HEIGHT - 4, Graphics.BOTTOM | Graphics.RIGHT);
	}

	
}
