import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The canvas: the frame thread, the loading screen, the game screen, and the settings and the game
 * save in the record store.
 */
public final class WCanvas extends Canvas implements Runnable {

	public static Midlet instance;
	
	public static final int SCR_WIDTH_2 = 120;
	public static final int SCR_HEIGHT_2 = 160;
	
	public static boolean loading = false;
	public static int loadCnt = 0;
	public static final int MENU_LOAD_ITEMS = 7;
	public static final int GAME_LOAD_ITEMS = 2;
	
	/** 0 menu, 1 game. */
	public static int midState = 0;
	/** 0 campaign, 1 quick repair. */
	public static int gameMode = 0;
	/** Levels already won. */
	public static int level = 0;
	public static boolean hasSave = false;
	/** Set while the record store holds a campaign that Continue must read back. */
	public static boolean justLoaded = false;
	
	public static DrawFont wh14, bl10;
	public static Image imgMenuBack, imgTiles, imgStrip, imgStripTits, imgTrubiS, imgPan;
	public static Image imgLogo, imgCompanyLogo, imgGameLogo;
	/** Frames of imgTrubiS: dry segment, dry tap, wet segment, wet tap. */
	public static final int [][] trubiSCords = {{0, 0, 16, 16}, {16, 0, 30, 32}, {46, 0, 16, 16}, {62, 0, 30, 32}};
	public static Snd sndLogo;
	
	public static final int LEVEL_WIDTH = 12;
	public static final int LEVEL_HEIGHT = 12;
	/** Row-major pieces, cell = y * LEVEL_WIDTH + x. */
	public static int [] LEVEL_DATA = new int[LEVEL_WIDTH * LEVEL_HEIGHT];
	public static int BEG, END;
	static int curX, curY;
	
	public static final int CELL = 20;
	public static final int BOARD_TOP = 40;
	public static final int PIPE_COLOR = 0x5E748A;
	public static final int WATER_COLOR = 0x8084FF;
	/** Open sides of each piece: 1 up, 2 right, 4 down, 8 left. */
	static final int [] OPEN = {5, 10, 3, 6, 12, 9, 15};
	/** The piece each piece becomes when turned clockwise. */
	static final int [] TURN = {1, 0, 3, 4, 5, 2, 6};
	
	private static final String RS_SETTINGS = "settings";
	private static final String RS_SAVE = "save";
	
	private static final Random random = new Random();
	private boolean shown = false;
	
	public WCanvas(Midlet _midlet) {
		instance = _midlet;
		Menu.wC = this;
		setFullScreenMode(true);
		
		wh14 = new DrawFont("/wh14.png", fontWidths(8), DrawFont.WHITE);
		bl10 = new DrawFont("/bl10.png", fontWidths(6), DrawFont.BROWN);
		imgCompanyLogo = loadImage("/company.png");
		imgGameLogo = loadImage("/gamelogo.png");
		imgLogo = imgCompanyLogo;
		
		try {
			Snd.setSoundOn(readRecord(RS_SETTINGS).readBoolean());
		} catch (Exception e) {
		}
		hasSave = justLoaded = readRecord(RS_SAVE) != null;
		
		new Thread(this).start();
	}
	
	/**
	 * The menu data loads the first time the canvas is shown, when Midlet.canvas is already set.
	 */
	protected void showNotify() {
		if (!shown) {
			shown = true;
			instance.loadData(Midlet.MENU);
		}
	}
	
	public void run() {
		while (true) {
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(45);
			} catch (InterruptedException e) {
			}
		}
	}
	
	public void paint(Graphics _g) {
		_g.setClip(0, 0, Menu.SCR_WIDTH, Menu.SCR_HEIGHT);
		if (loading) {
			_g.setColor(0);
			_g.fillRect(0, 0, Menu.SCR_WIDTH, Menu.SCR_HEIGHT);
			_g.setColor(WATER_COLOR);
			_g.drawRect(20, SCR_HEIGHT_2 - 5, 200, 10);
			_g.fillRect(20, SCR_HEIGHT_2 - 5, 200 * loadCnt / (midState == 0 ? MENU_LOAD_ITEMS : GAME_LOAD_ITEMS), 10);
		} else if (midState == 0) {
			Menu.renderMenu(_g);
		} else {
			renderGame(_g);
		}
	}
	
	protected void keyPressed(int _keyCode) {
		if (loading) return;
		if (midState == 0) {
			Menu.keyPressedMenu(_keyCode);
			return;
		}
		switch (_keyCode) {
			case 50: //up
			case -1:
				if (curY > 0) curY--;
			break;
			
			case 56: //down
			case -2:
				if (curY < LEVEL_HEIGHT - 1) curY++;
			break;
			
			case 52: //left
			case -3:
				if (curX > 0) curX--;
			break;
			
			case 54: //right
			case -4:
				if (curX < LEVEL_WIDTH - 1) curX++;
			break;
			
			case 53: //fire
			case -5:
			case -6:
				if (Pathfinding.reallyFind) {
					// The board is won: the next level is readied before the reward screen.
					level++;
					if (gameMode == 0 && level <= 9) startNewLevel();
					midState = 0;
					Menu.menuState = Menu.STATE_STRIP;
				} else {
					LEVEL_DATA[curY * LEVEL_WIDTH + curX] = TURN[LEVEL_DATA[curY * LEVEL_WIDTH + curX]];
					checkPath();
				}
			break;
			
			case -7: //right soft key
				midState = 0;
				Menu.menuState = Menu.STATE_MAIN_MENU;
				sndLogo.play(true);
			break;
		}
	}
	
	private static void checkPath() {
		Pathfinding.initPathfinding(BEG, END, LEVEL_DATA, LEVEL_WIDTH, LEVEL_HEIGHT);
	}
	
	private static void renderGame(Graphics _g) {
		for (int i=0; i<15; i++) for (int j=0; j<20; j++) _g.drawImage(imgTiles, i*16, j*16, 0);
		
		_g.setColor(WATER_COLOR);
		if (Pathfinding.reallyFind) {
			for (int i = 0; i < Pathfinding.finalPath.length; i++) {
				_g.fillRect(Pathfinding.finalPath[i] % LEVEL_WIDTH * CELL, BOARD_TOP + Pathfinding.finalPath[i] / LEVEL_WIDTH * CELL, CELL, CELL);
			}
		}
		
		// No pipe art: a bar from the cell's centre to each open side.
		_g.setColor(PIPE_COLOR);
		for (int i = 0; i < LEVEL_DATA.length; i++) {
			int cx = i % LEVEL_WIDTH * CELL + CELL / 2;
			int cy = BOARD_TOP + i / LEVEL_WIDTH * CELL + CELL / 2;
			int open = OPEN[LEVEL_DATA[i]];
			if ((open & 1) != 0) _g.fillRect(cx - 2, cy - CELL / 2, 4, CELL / 2 + 2);
			if ((open & 2) != 0) _g.fillRect(cx - 2, cy - 2, CELL / 2 + 2, 4);
			if ((open & 4) != 0) _g.fillRect(cx - 2, cy - 2, 4, CELL / 2 + 2);
			if ((open & 8) != 0) _g.fillRect(cx - CELL / 2, cy - 2, CELL / 2 + 2, 4);
			if (LEVEL_DATA[i] == 6) _g.fillRect(cx - 5, cy - 5, 10, 10);
		}
		
		_g.setColor(0xFFFFFF);
		_g.drawRect(curX * CELL, BOARD_TOP + curY * CELL, CELL - 1, CELL - 1);
		
		if (Pathfinding.reallyFind) Menu.renderMessage(_g, Midlet.texts[Midlet.TXT_MIS_WIN], "", "");
		Menu.drawCommands(_g, "", "\u00cc\u00e5\u00ed\u00fe");
	}
	
	public static void startNewGame() {
		level = 0;
		hasSave = true;
	}
	
	/**
	 * Lays a random path from BEG on the top row down to END on the bottom row, fills the other
	 * cells with random pieces and turns every piece but 6 a random number of times.
	 */
	public static void startNewLevel() {
		if (gameMode == 1) {
			level = rnd(0, 9);
			// The saved campaign is read back by Continue, since this game overwrites the board.
			justLoaded = hasSave;
		}
		for (int i = 0; i < LEVEL_DATA.length; i++) LEVEL_DATA[i] = rnd(0, 5);
		
		// Each row is entered from above, walked along to a random column, then left downwards.
		int [] path = new int[LEVEL_DATA.length];
		int len = 0;
		int x = rnd(0, LEVEL_WIDTH - 1);
		for (int y = 0; y < LEVEL_HEIGHT; y++) {
			int to = y < LEVEL_HEIGHT - 1 ? rnd(0, LEVEL_WIDTH - 1) : x;
			path[len++] = y * LEVEL_WIDTH + x;
			while (x != to) {
				x += x < to ? 1 : -1;
				path[len++] = y * LEVEL_WIDTH + x;
			}
		}
		BEG = path[0];
		END = path[len - 1];
		LEVEL_DATA[BEG] = 6;
		LEVEL_DATA[END] = 6;
		for (int i = 1; i < len - 1; i++) {
			int open = side(path[i - 1] - path[i]) | side(path[i + 1] - path[i]);
			int piece = 0;
			while (OPEN[piece] != open) piece++;
			LEVEL_DATA[path[i]] = piece;
		}
		
		for (int i = 0; i < LEVEL_DATA.length; i++) {
			for (int t = rnd(0, 3); t > 0; t--) LEVEL_DATA[i] = TURN[LEVEL_DATA[i]];
		}
		curX = BEG % LEVEL_WIDTH;
		curY = 0;
		if (gameMode == 0) saveGame();
		checkPath();
	}
	
	/**
	 * The open side, as in OPEN, of a cell towards its neighbour at _offset.
	 */
	private static int side(int _offset) {
		if (_offset == -LEVEL_WIDTH) return 1;
		if (_offset == 1) return 2;
		if (_offset == LEVEL_WIDTH) return 4;
		return 8;
	}
	
	public static int rnd(int _a, int _b) {
		return _a + random.nextInt(_b - _a + 1);
	}
	
	public static void drawImage(Graphics _g, Image _img, int _x, int _y, int _anchor) {
		if (_img != null) _g.drawImage(_img, _x, _y, _anchor);
	}
	
	public static void renderSubImage(Graphics _g, Image _img, int [] _cords, int _x, int _y, int _anchor) {
		DrawFont.renderSubImage(_g, _img, _cords[0], _cords[1], _cords[2], _cords[3], _x, _y, _anchor);
	}
	
	/**
	 * Breaks the text at spaces into lines no wider than _width in bl10 and draws them centred on
	 * _x from _y down. A word wider than _width stands alone on its line.
	 */
	public static void drawStrWBreak(Graphics _g, String _text, int _width, int _x, int _y) {
		String line = "";
		int pos = 0;
		while (pos <= _text.length()) {
			int space = _text.indexOf(' ', pos);
			if (space < 0) space = _text.length();
			String word = _text.substring(pos, space);
			if (line.length() > 0 && bl10.getStringWidth(line + " " + word) > _width) {
				bl10.paint(_g, line, _x, _y, Graphics.TOP | Graphics.HCENTER);
				_y += bl10.getHeight() + 2;
				line = word;
			} else {
				line = line.length() > 0 ? line + " " + word : word;
			}
			pos = space + 1;
		}
		bl10.paint(_g, line, _x, _y, Graphics.TOP | Graphics.HCENTER);
	}
	
	public void loadMenuData() {
		imgMenuBack = loadImage("/menuback.png");
		imgStrip = loadImage("/strip.png");
		imgStripTits = loadImage("/striptits.png");
		imgTrubiS = loadImage("/trubis.png");
		imgPan = loadImage("/pan.png");
		try {
			instance.loadTextHelp(this, "/help.dat");
		} catch (Exception e) {
		}
		loadCnt++;
		sndLogo = new Snd("/menu.mid");
		loadCnt++;
	}
	
	public void loadGameData() {
		imgTiles = loadImage("/tiles.png");
		try {
			instance.loadText(this, "/game.dat");
		} catch (Exception e) {
		}
		loadCnt++;
	}
	
	/**
	 * Counts one loaded item in loadCnt; a missing image gives null, which drawImage skips.
	 */
	private static Image loadImage(String _name) {
		loadCnt++;
		try {
			return Image.createImage(_name);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Every glyph of DrawFont.fontCharsStr gets the same width, as the placeholder font strips
	 * are plain bars.
	 */
	private static int [] fontWidths(int _width) {
		int [] widths = new int[DrawFont.fontCharsStr.length()];
		for (int i = 0; i < widths.length; i++) widths[i] = _width;
		return widths;
	}
	
	public static void saveSettings() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			new DataOutputStream(bos).writeBoolean(Snd.getSoundOn());
			writeRecord(RS_SETTINGS, bos.toByteArray());
		} catch (Exception e) {
		}
	}
	
	/**
	 * Writes the campaign: level, BEG, END and the board. A quick game writes nothing.
	 */
	public static void saveGame() {
		if (gameMode != 0) return;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeInt(level);
			dos.writeInt(BEG);
			dos.writeInt(END);
			for (int i = 0; i < LEVEL_DATA.length; i++) dos.writeByte(LEVEL_DATA[i]);
			writeRecord(RS_SAVE, bos.toByteArray());
		} catch (Exception e) {
		}
	}
	
	public static void loadGameSave() {
		try {
			DataInputStream dis = readRecord(RS_SAVE);
			level = dis.readInt();
			BEG = dis.readInt();
			END = dis.readInt();
			for (int i = 0; i < LEVEL_DATA.length; i++) LEVEL_DATA[i] = dis.readByte();
		} catch (Exception e) {
		}
		gameMode = 0;
		justLoaded = false;
		curX = BEG % LEVEL_WIDTH;
		curY = 0;
		checkPath();
	}
	
	public static void deleteGameSave() {
		try {
			RecordStore.deleteRecordStore(RS_SAVE);
		} catch (Exception e) {
		}
	}
	
	private static void writeRecord(String _name, byte [] _data) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(_name, true);
		if (rs.getNumRecords() == 0) rs.addRecord(_data, 0, _data.length);
		else rs.setRecord(rs.enumerateRecords(null, null, false).nextRecordId(), _data, 0, _data.length);
		rs.closeRecordStore();
	}
	
	/**
	 * Returns the store's one record, or null when the store is missing or empty.
	 */
	private static DataInputStream readRecord(String _name) {
		try {
			RecordStore rs = RecordStore.openRecordStore(_name, false);
			byte [] data = rs.enumerateRecords(null, null, false).nextRecord();
			rs.closeRecordStore();
			return new DataInputStream(new ByteArrayInputStream(data));
		} catch (Exception e) {
			return null;
		}
	}
}
