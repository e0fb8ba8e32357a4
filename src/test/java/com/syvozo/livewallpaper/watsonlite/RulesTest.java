/*
 * Checks single wallpaper parts in isolation under Robolectric with native graphics, so draw calls
 * really render into the shared 480x800 bitmap canvas. Each test builds one part, drives its
 * setters or draw calls by hand, and reads or forces private fields through WallpaperHost.get and
 * set. Renaming those fields therefore breaks these tests at run time, not at compile time. One
 * test waits on the line group's own thread by polling in awaitReset.
 */
package com.syvozo.livewallpaper.watsonlite;

import static com.syvozo.livewallpaper.watsonlite.WallpaperHost.get;
import static com.syvozo.livewallpaper.watsonlite.WallpaperHost.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules that the wallpaper's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	/**
	 * The canvas matches the portrait size the backgrounds are built for; its pixels are never
	 * checked here.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

	@Test
	public void scrolledRowsWrapBelowTheLastRowAndKeepTheirSpacing() throws Exception {
		WordsBackground background = new WordsBackground(480, 800);
		background.setShouldScrollBackgroud(true);
		List<WordRow> rows = get(background, "rows");
		WordRow first = rows.get(0);
		// This is the spacing of the first two rows before any scrolling; the final loop requires
		// every neighbouring pair to keep it after rows have wrapped.
		float step = rows.get(1).getY() - first.getY();
		for (int frame = 0; frame < 45; frame++) {
			background.draw(canvas);
		}
		// indexOf above 0 means the old first row was moved further down the list. A row that was
		// dropped would give -1 and fail.
		assertTrue(rows.indexOf(first) > 0);
		assertTrue(rows.get(0).getY() >= 0f);
		for (int i = 1; i < rows.size(); i++) {
			assertEquals(step, rows.get(i).getY() - rows.get(i - 1).getY(), 0.01f);
		}
	}

	@Test
	public void aResizeLaysTheWordsOutAfreshAndEachWordKnowsItsEdges() throws Exception {
		WordsBackground background = new WordsBackground(480, 800);
		background.setScreenSize(800, 480);
		List<WordRow> rows = get(background, "rows");
		// A resized background must hold as many rows as one built fresh at the new size.
		assertEquals(((List<?>) get(new WordsBackground(800, 480), "rows")).size(), rows.size());

		background.draw(canvas);
		// After one draw, the second row's first word is checked: left equals posX exactly, right
		// is posX plus width, and both posY and centreY lie strictly between top and bottom.
		WordComponent word = (WordComponent) ((List<?>) get(rows.get(1), "components")).get(0);
		assertEquals(word.getPosX(), word.getLeft(), 0f);
		assertEquals(word.getPosX() + word.getWidth(), word.getRight(), 0.01f);
		assertTrue(word.getTop() < word.getPosY() && word.getBottom() > word.getPosY());
		assertTrue(word.getCenterY() > word.getTop() && word.getCenterY() < word.getBottom());
	}

	@Test
	public void aResizeKeepsThePersonalState() {
		Watson watson = new Watson();
		watson.setScreenSize(480, 800);
		watson.setBackground(new WordsBackground(480, 800));
		watson.setShouldShowPersonalState(true);
		watson.setScreenSize(800, 480);
		// assertSame requires the very same PersonalizeState object to stay current after the size
		// change.
		assertSame(watson.getPersonalizeState(), watson.getState());
	}

	@Test
	public void aPersonalizeStateStartsInItsDefaultColourAndKeepsFiveHeadsWhenRecoloured() throws Exception {
		// The arguments are the same numbers WallpaperTest finds for the portrait figure's centre
		// and radius.
		PersonalizeState state = new PersonalizeState(240, 400, 160);
		List<ShineHead> heads = get(state, "shineHeads");
		// The default colour appears twice: opaque 0xFF3FC824 as the first gradient colour, and
		// the same RGB without alpha, 0x3FC824, on each head.
		assertEquals(0xFF3FC824, state.gradientColors[0]);
		assertEquals(0x3FC824, (int) get(heads.get(0), "color"));

		// After two recolours in a row, the list read earlier must still hold exactly five heads,
		// all in the last colour.
		state.setBodyColor(0xFFFF2020);
		state.setBodyColor(0xFF2020FF);
		assertEquals(5, heads.size());
		assertEquals(0xFF2020FF, state.gradientColors[0]);
		for (ShineHead head : heads) {
			assertEquals(0x2020FF, (int) get(head, "color"));
		}
	}

	@Test
	public void aLineGroupRestartsInTheNewStateColoursOnceAllItsLinesFinish() throws Exception {
		MoveLinesController controller = new MoveLinesController(new GainScoreState(240, 400, 160));
		List<MovingLineList> groups = get(controller, "orbitGroups");
		MovingLineList group = groups.get(0);
		List<MoveLine> lines = get(group, "lines");
		// Waiting for the first reset ensures that the count starts at 0 before the state changes.
		awaitReset(lines);
		DailyDoubleState daily = new DailyDoubleState(240, 400, 160);
		// The state is switched while the group is running, so the restart below must take the
		// daily-double colours.
		controller.setWatsonState(daily);

		// Each line is finished by zeroing its alpha and drawing it. Before each one, updatedCount
		// must equal the number already finished; the last one sets off the restart.
		for (int i = 0; i < lines.size(); i++) {
			assertEquals(i, (int) get(group, "updatedCount"));
			lines.get(i).setAlpha(0);
			lines.get(i).draw(canvas);
		}
		awaitReset(lines);
		WallpaperTest.assertLinesColouredFrom(daily, lines);
	}

	/** The group's LineInitThread resets every line: unfinished, with a fresh alpha. */
	private static void awaitReset(List<MoveLine> lines) throws Exception {
		// The check polls up to 500 times, 10 ms apart (about five seconds), because the reset
		// runs on another thread that the test cannot join.
		for (int wait = 0; wait < 500; wait++) {
			boolean reset = true;
			for (MoveLine line : lines) {
				reset &= !(boolean) get(line, "finished") && (int) get(line, "alpha") > 0;
			}
			if (reset) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the lines were not reset");
	}

	@Test
	public void aParticleGrowsToItsMaximumThenShrinksAndReportsOnce() throws Exception {
		DecorationParticle particle = new DecorationParticle(30f);
		set(particle, "delayFrames", 0);
		// An array is used because the lambda cannot change a local int.
		int[] reports = { 0 };
		particle.addObserver((observable, arg) -> reports[0]++);
		float peak = 0f;
		for (int frame = 0; frame < 100; frame++) {
			particle.draw(canvas, false);
			peak = Math.max(peak, (float) get(particle, "currentRadius"));
		}
		// A tolerance of 0 requires the peak to be exactly maxRadius, so growth must stop at the
		// maximum rather than step past it.
		assertEquals((float) get(particle, "maxRadius"), peak, 0f);
		assertEquals(0f, (float) get(particle, "currentRadius"), 0f);
		assertEquals(1, reports[0]);
	}
}
