import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules that the game rests on: the bitmap font, the sound priority and the path search.
 */
public class RulesTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	static Graphics blank() {
		Graphics g = Phone.screen.getGraphics();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 240, 320);
		return g;
	}

	@Test
	public void fontMeasuresAnchorsAndWraps() {
		assertEquals("6 px a glyph and 1 between; unknown characters take no room", 14, WCanvas.bl10.getStringWidth("aXc"));
		Graphics g = blank();
		// bl10 glyphs are 6 px wide, so centring on x 120 puts the glyph at x 117 to 122. x 116
		// stays white, and y 100, the bottom anchor line, stays white too.
		WCanvas.bl10.paint(g, "a", 120, 100, Graphics.BOTTOM | Graphics.HCENTER);
		assertEquals(0x202040, Phone.pixel(117, 90));
		assertEquals(0xFFFFFF, Phone.pixel(116, 90));
		assertEquals(0xFFFFFF, Phone.pixel(117, 100));
		g.setClip(10, 20, 30, 40);
		WCanvas.bl10.paint(g, "a", 12, 22, Graphics.TOP | Graphics.LEFT);
		assertArrayEquals("the caller's clip stays", new int[] {10, 20, 30, 40}, new int[] {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()});
		WCanvas.drawStrWBreak(blank(), "aaaa aaaa", 100, 120, 200);
		assertEquals(0xFFFFFF, Phone.pixel(120, 212));
		// At width 40 the two words no longer fit on one line, so the second drops to a line
		// below, centred on x 120, and x 140 lies past its edge.
		WCanvas.drawStrWBreak(blank(), "aaaa aaaa", 40, 120, 200);
		assertEquals(0x202040, Phone.pixel(120, 212));
		assertEquals(0xFFFFFF, Phone.pixel(140, 212));
	}

	/** A Snd whose player only keeps its state and, as MIDP's does, refuses a loop count while started. */
	static Snd sound(int priority) throws Exception {
		// The state is kept in a one-element array so the handler lambda can change it. Calls
		// other than start, stop, setLoopCount and getState return null.
		final int[] state = {Player.PREFETCHED};
		Player player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class}, (proxy, method, args) -> {
			if (method.getName().equals("start")) state[0] = Player.STARTED;
			if (method.getName().equals("stop")) state[0] = Player.PREFETCHED;
			if (method.getName().equals("setLoopCount") && state[0] == Player.STARTED) throw new IllegalStateException();
			return method.getName().equals("getState") ? state[0] : null;
		});
		// Snd's player and priority are private, so set writes them by reflection instead of
		// loading a tune.
		Snd snd = new Snd();
		set(snd, "player", player);
		set(snd, "priority", priority);
		return snd;
	}

	static void set(Snd snd, String name, Object value) throws Exception {
		Field field = Snd.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(snd, value);
	}

	static boolean playing(Snd snd) throws Exception {
		Field field = Snd.class.getDeclaredField("player");
		field.setAccessible(true);
		return ((Player) field.get(snd)).getState() == Player.STARTED;
	}

	@Test
	public void soundKeepsAPlayingSoundOfEqualOrHigherPriority() throws Exception {
		// The sequence checks each rule in turn. With sound off, play starts nothing; replaying a
		// playing tune keeps it playing; lower and equal priorities are ignored; a higher priority
		// stops the tune; and turning sound off stops what plays.
		Snd tune = sound(1);
		Snd.setSoundOn(false);
		tune.play(true);
		assertFalse(playing(tune));
		Snd.flipSoundOn();
		tune.play(true);
		assertTrue(playing(tune));
		tune.play(true);
		assertTrue(playing(tune));
		Snd lower = sound(0);
		Snd equal = sound(1);
		lower.play(false);
		equal.play(false);
		assertTrue(playing(tune));
		assertFalse(playing(lower) || playing(equal));
		Snd higher = sound(2);
		higher.play(false);
		assertFalse(playing(tune));
		assertTrue(playing(higher));
		Snd.setSoundOn(false);
		assertFalse(playing(higher));
	}

	/** Open sides per piece, written out apart from WCanvas.OPEN: 1 up, 2 right, 4 down, 8 left. */
	static final int[] OPEN = {5, 10, 3, 6, 12, 9, 15};

	@Test
	public void pipesJoinOnlyOnFacingOpenSides() {
		// Index dir matches bit 1 << dir of OPEN: up -12, right +1, down +12, left -1. Cell 13 is
		// (1, 1), so all four neighbours are on the board.
		int[] offset = {-12, 1, 12, -1};
		for (int piece = 0; piece <= 6; piece++) {
			for (int dir = 0; dir < 4; dir++) {
				for (int other = 0; other <= 6; other++) {
					WCanvas.LEVEL_DATA[13] = piece;
					WCanvas.LEVEL_DATA[13 + offset[dir]] = other;
					// The facing side is two steps round, for example dir 1 (right) against bit 1
					// << 3 (left). Pieces 0 and 0 joined upwards give 5 & 1 and 5 & 4, both set.
					boolean joined = (OPEN[piece] & 1 << dir) != 0 && (OPEN[other] & 1 << (dir + 2) % 4) != 0;
					assertEquals(piece + " " + dir + " " + other, joined, Pathfinding.isWalkable(new Node(13, 0, null), 13 + offset[dir], dir));
				}
			}
		}
	}

	@Test
	public void noPathThroughUnjoinedPipes() {
		// Column 0 is all horizontal pieces between the taps at 0 and 132, so no vertical link
		// exists.
		for (int i = 0; i < WCanvas.LEVEL_DATA.length; i++) WCanvas.LEVEL_DATA[i] = 1;
		WCanvas.LEVEL_DATA[0] = WCanvas.LEVEL_DATA[132] = 6;
		Pathfinding.initPathfinding(0, 132, WCanvas.LEVEL_DATA, 12, 12);
		assertFalse(Pathfinding.reallyFind);
	}

	@Test
	public void searchExpandsTheCheapestOpenNodeFirst() {
		// With every cell open on all sides, the straight run down column 0 is the cheapest way to
		// END.
		for (int i = 0; i < WCanvas.LEVEL_DATA.length; i++) WCanvas.LEVEL_DATA[i] = 6;
		Pathfinding.initPathfinding(0, 132, WCanvas.LEVEL_DATA, 12, 12);
		assertTrue(Pathfinding.reallyFind);
		assertEquals("only the left column, 0 to END", 12, Pathfinding.closedList.size());
	}
}
