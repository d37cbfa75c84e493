/*
 * Checks the ffmpeg argument arrays that MergeAllSegments.mergeCommand builds from its static
 * flags and counters, without running ffmpeg on them. setUp makes two one-second 320x240 clips
 * with sound and sets the output path, the orientation value, the size and extension counters and
 * the 3gp flag to a landscape baseline. graph() pulls the argument after -filter_complex out of
 * the array. Each test then changes one static and checks substrings of the graph, or the copy
 * arguments and the concat list file written for a stream copy.
 */
package com.dorsalia.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorsalia.TestDevice;
import com.dorsalia.mergevideoeditor.Editor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** How the merge service turns its flags and counts into ffmpeg arguments. */
@RunWith(RobolectricTestRunner.class)
public class MergeCommandTest {
	List<String> clips;

	@Before
	public void setUp() throws Exception {
		// The MergeAllSegments fields are static and keep their values from one test to the next,
		// so each test's baseline is set again here.
		Editor.newWorkerProcess();
		clips = Arrays.asList(TestDevice.clip("a.mp4", 1, 320, 240, true).getPath(),
				TestDevice.clip("b.mp4", 1, 320, 240, true).getPath());
		MergeAllSegments.outputpath = new File(TestDevice.storage(), "out.mp4").getPath();
		// potraitcheck 0 selects the landscape layout, and check_for_same_height_width 1 keeps the
		// filter graph; the copy test switches it to 2.
		MergeAllSegments.potraitcheck = 0;
		MergeAllSegments.check_for_same_height_width = 1;
		MergeAllSegments.checkForSameExtension = 2;
		MergeAllSegments.CheckFor3GpVideo = false;
	}

	/**
	 * Returns the argument that follows -filter_complex; when that flag is missing, indexOf gives
	 * -1 and this returns the first argument, so it is only used where a graph is expected.
	 */
	String graph() {
		List<String> args = Arrays.asList(MergeAllSegments.mergeCommand(clips));
		return args.get(args.indexOf("-filter_complex") + 1);
	}

	@Test
	public void eachTransitionFlagPicksItsBuilderAndTheClipsAreConcatenated() {
		// Each pair is a flag name and a fragment of the expression its builder must write; for
		// example "right" must produce -(-200+(t-0)*400) on x.
		String[][] cases = { { "fade", "fade=in" }, { "right", "-(-200+(t-0)*400), NAN)':y=main_h" },
				{ "left", "-60+(t-0)*400" }, { "top", "(0+(t-0)*200)" }, { "bottom", "y='if(gte(t,0),-(-200" } };
		for (String[] transition : cases) {
			Editor.newWorkerProcess();
			// Each flag is compared with a different name, so exactly one of the five is true in
			// each pass and the rest are false.
			MergeAllSegments.faidin_flag = transition[0].equals("fade");
			MergeAllSegments.Right_to_left_transtion_flag = transition[0].equals("right");
			MergeAllSegments.Left_to_right_transtion_flag = transition[0].equals("left");
			MergeAllSegments.Top_to_bottem_transtion_flag = transition[0].equals("top");
			MergeAllSegments.Bottem_to_Top_transtion_flag = transition[0].equals("bottom");
			String graph = graph();
			assertTrue(transition[0], graph.contains(transition[1]));
			// Every graph ends by joining both clips: the first clip's video and audio labels and
			// the second's, with n=2 and one video and one audio output.
			assertTrue(graph.endsWith("[v0][0:a][v1][a1]concat=n=2:v=1:a=1[outv][outa]"));
		}
	}

	@Test
	public void landscapeClipsAreBoxedAndPortraitOnesKeepTheFirstClipsSize() {
		// The 320x240 landscape clips are padded into a 480x480 box; with potraitcheck 2 they are
		// scaled to the first clip's 320:240 and not padded.
		assertTrue(graph().contains("pad=480:480"));
		MergeAllSegments.potraitcheck = 2;
		String portrait = graph();
		assertTrue(portrait.contains("scale=320:240"));
		assertFalse(portrait.contains("pad=480:480"));
	}

	@Test
	public void sameSizedMp4sWithoutTransitionAreJoinedByStreamCopy() throws Exception {
		MergeAllSegments.check_for_same_height_width = 2;
		List<String> args = Arrays.asList(MergeAllSegments.mergeCommand(clips));
		assertTrue(args.containsAll(Arrays.asList("-f", "concat", "-c", "copy")));
		// The concat list file named by set_flag_in_dir_audio is read whole, since \Z only matches
		// at the end; it must list one file line per clip, in order.
		String list = new Scanner(new File(MergeAllSegments.set_flag_in_dir_audio())).useDelimiter("\\Z").next();
		assertEquals("file '" + clips.get(0) + "'\nfile '" + clips.get(1) + "'", list);

		// With the 3gp flag set, the same equal-sized clips are joined through a filter graph
		// again instead of a stream copy.
		MergeAllSegments.CheckFor3GpVideo = true;
		assertTrue(Arrays.asList(MergeAllSegments.mergeCommand(clips)).contains("-filter_complex"));
	}

	@Test
	public void oneClipIsCopiedAsItIs() {
		// A single clip is passed as one input with -c copy straight to the output path, and no
		// filter graph is built.
		List<String> args = Arrays.asList(MergeAllSegments.mergeCommand(clips.subList(0, 1)));
		assertTrue(args.containsAll(Arrays.asList("-i", clips.get(0), "-c", "copy", MergeAllSegments.outputpath)));
		assertFalse(args.contains("-filter_complex"));
	}
}
