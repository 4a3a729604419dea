/*
 * Drives the running Midlet the way a player would, through Phone's key presses and frames painted
 * into an offscreen image. Each test starts from the menu state, static fields and record stores
 * that the test before it left, so the tests run in name order. For example, test02 expects the
 * sound question that test01 reaches. layBoard and winBoard give a known, solvable board, and
 * savedLevel reads the campaign level back from the "save" store that WCanvas.saveGame writes.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * What a player does, in the order a player meets it, through the real Midlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	/** Column 0 vertical from BEG 0 to END 132 but for a horizontal piece at cell 60; all else horizontal. */
	static void layBoard() {
		// Column 0 gets piece 0 (OPEN 5, up and down) and every other cell gets piece 1 (OPEN 10,
		// left and right); TURN[1] is 0, so one press makes cell 60 vertical again.
		for (int i = 0; i < WCanvas.LEVEL_DATA.length; i++) WCanvas.LEVEL_DATA[i] = i % 12 == 0 ? 0 : 1;
		WCanvas.LEVEL_DATA[60] = 1;
		// Piece 6 is open on all four sides and TURN[6] is 6, so the two taps join anything and a
		// press leaves them unchanged.
		WCanvas.LEVEL_DATA[0] = WCanvas.LEVEL_DATA[132] = 6;
		WCanvas.BEG = 0;
		WCanvas.END = 132;
		WCanvas.curX = WCanvas.curY = 0;
		// Nothing here calls checkPath, so a win left over from the previous board would otherwise
		// still count.
		Pathfinding.reallyFind = false;
	}

	/** Lays the known board and solves it with the keys. */
	static void winBoard() {
		layBoard();
		Phone.keys(-5);
		assertEquals("the tap never turns", 6, WCanvas.LEVEL_DATA[0]);
		// Cursor trace: the downs take curY from 0 to 5, -3 at x 0 is clamped, and fire turns cell
		// 5 * 12 + 0 = 60 from 1 to 0, which completes column 0.
		Phone.keys(-2, -2, 56, 56, -2, -3, -5);
		assertTrue(Pathfinding.reallyFind);
	}

	static int savedLevel() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("save", false);
		// saveGame writes the level as the record's first int, and a store's first added record
		// gets id 1.
		int level = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readInt();
		rs.closeRecordStore();
		return level;
	}

	static void openGameType() {
		Menu.menuState = Menu.STATE_MAIN_MENU;
		Menu.selMMenuItem = Menu.M_NEW_GAME;
		Phone.keys(-5);
		assertEquals(Menu.STATE_SELECT_GAME_TYPE, Menu.menuState);
	}

	/**
	 * Each time logoTimer is pushed back 3001 ms, the next frame moves on one logo phase, so the
	 * test needs no waiting.
	 */
	@Test
	public void test01StartShowsBothLogosThenAsksForSound() {
		Menu.logoTimer = System.currentTimeMillis();
		Phone.frame();
		assertEquals(Menu.STATE_LOGO, Menu.menuState);
		assertEquals(0xE0E0E0, Phone.pixel(120, 150));
		Menu.logoTimer -= 3001;
		Phone.frame();
		assertEquals(Menu.LOGO_GAME, Menu.logoState);
		Menu.logoTimer -= 3001;
		Phone.frame();
		assertEquals(Menu.STATE_ASK_SOUND, Menu.menuState);
	}

	@Test
	public void test02SoundQuestion() {
		// Fire alone leaves the question open; -6 answers yes and -7 answers no.
		Phone.keys(-5);
		assertEquals(Menu.STATE_ASK_SOUND, Menu.menuState);
		Phone.keys(-6);
		assertTrue(Snd.getSoundOn());
		assertEquals(Menu.STATE_MAIN_MENU, Menu.menuState);
		Menu.menuState = Menu.STATE_ASK_SOUND;
		Phone.keys(-7);
		assertFalse(Snd.getSoundOn());
		assertEquals(Menu.STATE_MAIN_MENU, Menu.menuState);
	}

	@Test
	public void test03MainMenuWrapsAndOpens() {
		// Up from the first item wraps to Exit and down wraps back, so the item after New Game is
		// Settings.
		Phone.keys(-1);
		assertEquals(Menu.M_EXIT, Menu.selMMenuItem);
		Phone.keys(56);
		assertEquals(Menu.M_NEW_GAME, Menu.selMMenuItem);
		Phone.keys(-2, 53);
		assertEquals(Menu.STATE_SETTINGS, Menu.menuState);
	}

	@Test
	public void test04SettingsFlipAndSaveTheSound() throws Exception {
		Phone.keys(-5);
		assertTrue(Snd.getSoundOn());
		Phone.keys(-3, -4, -7);
		assertEquals(Menu.STATE_MAIN_MENU, Menu.menuState);
		RecordStore rs = RecordStore.openRecordStore("settings", false);
		assertTrue(new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readBoolean());
		rs.closeRecordStore();
	}

	@Test
	public void test05HelpHasTwoPages() {
		// maxHelpPage is only known after a frame has painted the help text, so the frame comes
		// before the assert.
		Phone.keys(-2, -5);
		assertEquals(Menu.STATE_HELP, Menu.menuState);
		Phone.frame();
		assertEquals(1, Menu.maxHelpPage);
		Phone.keys(-2, -2);
		assertEquals(1, Menu.helpPage);
		Phone.frame();
		Phone.keys(-1, -7);
		assertEquals(0, Menu.helpPage);
		assertEquals(Menu.STATE_MAIN_MENU, Menu.menuState);
	}

	@Test
	public void test06About() {
		Phone.keys(-2, -5);
		assertEquals(Menu.STATE_ABOUT, Menu.menuState);
		Phone.frame();
		Phone.keys(-7);
		assertEquals(Menu.STATE_MAIN_MENU, Menu.menuState);
	}

	@Test
	public void test07NewCampaignAsksBeforeOverwritingASave() throws Exception {
		// No campaign exists yet, so the first game type starts one at once, and startNewLevel
		// saves it at level 0.
		openGameType();
		Phone.keys(-5);
		Phone.waitLoaded();
		assertEquals(1, WCanvas.midState);
		assertEquals(0, WCanvas.gameMode);
		assertTrue(WCanvas.hasSave);
		assertEquals(0, savedLevel());
		Phone.frame();
		Phone.keys(-7);
		assertEquals(Menu.STATE_MAIN_MENU, Menu.menuState);
		openGameType();
		// Now hasSave is set, so the same choice raises the overwrite warning and stays in the
		// menu until the following keys confirm it.
		Phone.keys(-5);
		assertTrue(Menu.showWarningGameType);
		assertEquals(0, WCanvas.midState);
		Phone.keys(-7, -5, -6);
		Phone.waitLoaded();
		assertFalse(Menu.showWarningGameType);
		assertEquals(1, WCanvas.midState);
		Phone.keys(-7);
	}

	@Test
	public void test08QuickRepairKeepsTheCampaign() throws Exception {
		// Level 4 is saved as the campaign before the quick game starts. justLoaded then tells
		// Continue to read that save back, because the quick board overwrites LEVEL_DATA.
		WCanvas.level = 4;
		WCanvas.saveGame();
		openGameType();
		Phone.keys(-2, -5);
		Phone.waitLoaded();
		assertEquals(1, WCanvas.gameMode);
		assertTrue(WCanvas.justLoaded);
		winBoard();
		Phone.keys(-5);
		assertEquals(Menu.STATE_STRIP, Menu.menuState);
		// A quick game sets level to rnd(0, 9), so after the win's increment it lies between 1 and
		// 10. It skips startNewLevel, and saveGame writes nothing, so the store still holds 4.
		assertTrue(WCanvas.level >= 1 && WCanvas.level <= 10);
		Phone.keys(-5);
		assertEquals(Menu.STATE_STRIP, Menu.menuState);
		Phone.keys(-7);
		assertEquals(Menu.STATE_MAIN_MENU, Menu.menuState);
		assertEquals(4, savedLevel());
	}

	@Test
	public void test09PlayABoard() throws Exception {
		WCanvas.gameMode = 0;
		WCanvas.level = 0;
		WCanvas.midState = 1;
		winBoard();
		assertEquals(0, WCanvas.LEVEL_DATA[60]);
		assertEquals(0, Pathfinding.finalPath[0]);
		assertEquals(132, Pathfinding.finalPath[Pathfinding.finalPath.length - 1]);
		Phone.frame();
		// Pixel (1, 61) lies in cell 12 of the water-filled column 0 and left of its pipe bar at x
		// 8 to 12. Pixel (21, 61) lies in cell 13, which is off the path.
		assertEquals(WCanvas.WATER_COLOR, Phone.pixel(1, WCanvas.BOARD_TOP + 21));
		assertNotEquals(WCanvas.WATER_COLOR, Phone.pixel(21, WCanvas.BOARD_TOP + 21));
		// Level 0 is a campaign below 10, so startNewLevel builds and saves the next board at
		// level 1 before the strip screen.
		Phone.keys(-5);
		assertEquals(0, WCanvas.midState);
		assertEquals(Menu.STATE_STRIP, Menu.menuState);
		assertEquals(1, WCanvas.level);
		assertEquals(1, savedLevel());
		assertFalse(Pathfinding.reallyFind);
	}

	@Test
	public void test10RewardScreenGoesOn() throws Exception {
		Phone.frame();
		Phone.keys(-5);
		assertEquals(1, WCanvas.midState);
		Phone.waitLoaded();
		Phone.keys(-7);
		assertEquals(0, WCanvas.midState);
		assertEquals(Menu.STATE_MAIN_MENU, Menu.menuState);
	}

	@Test
	public void test11TenthWinEndsTheCampaign() {
		// The win takes level to 10, which fails the `level <= 9` check, so no new board is laid
		// and cell 60 keeps winBoard's piece.
		WCanvas.midState = 1;
		WCanvas.level = 9;
		winBoard();
		Phone.keys(-5);
		assertEquals(10, WCanvas.level);
		assertEquals(Menu.STATE_STRIP, Menu.menuState);
		assertEquals("no next board", 0, WCanvas.LEVEL_DATA[60]);
		Phone.frame();
		Phone.keys(-5);
		assertFalse(WCanvas.hasSave);
		assertEquals(Menu.STATE_REZ, Menu.menuState);
		Phone.frame();
		Phone.keys(-7);
	}

	@Test
	public void test12ContinueReadsTheSaveBack() throws Exception {
		// Level 3 and layBoard's board are saved, then memory is changed to 7 and cell 60 to 0, so
		// only a real read-back restores 3 and 1.
		WCanvas.hasSave = true;
		WCanvas.gameMode = 0;
		WCanvas.level = 3;
		layBoard();
		WCanvas.saveGame();
		WCanvas.level = 7;
		WCanvas.LEVEL_DATA[60] = 0;
		WCanvas.justLoaded = true;
		openGameType();
		Phone.keys(-1, -1, -5);
		Phone.waitLoaded();
		assertEquals(1, WCanvas.midState);
		assertEquals(3, WCanvas.level);
		assertEquals(1, WCanvas.LEVEL_DATA[60]);
		assertFalse(WCanvas.justLoaded);
		Phone.keys(-7);
	}

	@Test
	public void test13LoadingScreenHoldsTheKeys() {
		// While loading is set, keyPressed returns at once, and the bar fills 200 * 7 /
		// MENU_LOAD_ITEMS = 200 px from x 20, which reaches x 200.
		Menu.selMMenuItem = Menu.M_NEW_GAME;
		WCanvas.loading = true;
		WCanvas.loadCnt = WCanvas.MENU_LOAD_ITEMS;
		Phone.keys(-2);
		Phone.frame();
		WCanvas.loading = false;
		assertEquals(Menu.M_NEW_GAME, Menu.selMMenuItem);
		assertEquals(WCanvas.WATER_COLOR, Phone.pixel(200, WCanvas.SCR_HEIGHT_2));
	}

	@Test
	public void test14TextTablesUseTheFontTable() {
		// Every character of the win text and of the 24 help texts must be in the font table.
		assertEquals(24, Midlet.numtextsHelp);
		String all = Midlet.texts[Midlet.TXT_MIS_WIN];
		for (int i = 0; i < Midlet.numtextsHelp; i++) all += Midlet.textsHelp[i];
		for (int i = 0; i < all.length(); i++) assertTrue(DrawFont.fontCharsStr.indexOf(all.charAt(i)) >= 0);
	}

	@Test
	public void test15ExitKeepsTheSaveOnlyWhileHasSave() throws Exception {
		// Level 3 here is what test12 saved. With hasSave set, Exit keeps the store; with it
		// cleared, only "settings" remains.
		WCanvas.hasSave = true;
		Menu.selMMenuItem = Menu.M_EXIT;
		Phone.keys(-5);
		assertEquals(3, savedLevel());
		WCanvas.hasSave = false;
		Phone.keys(-5);
		assertEquals("settings", RecordStore.listRecordStores()[0]);
		assertEquals(1, RecordStore.listRecordStores().length);
	}
}
