package com.dorsalia.mergevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorsalia.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrimmerTest {

	@Test
	public void trimsTheDraggedRangeIntoASegment() throws Exception {
		Editor.launch();
		File clip = TestDevice.clip("DCIM/clip.mp4", 6, 320, 240, true);
		Editor.edit(clip);
		ActivitySegmentCreaterNew trimmer = Editor.trimmer();
		Editor.drag(trimmer.rb, 0, 2000);
		Editor.trim(trimmer, 1);
		File segment = new File(ActivityEditSegmentsNew.DeletedOrSwipeList.get(0));
		Map<String, String> info = TestDevice.probe(segment);
		assertTrue(info.containsKey("audio"));
		assertEquals(6000 - trimmer.rb.getSelectedMinValue(), TestDevice.durationMs(segment), 1000);
		assertEquals("Segments Created (1)", ((android.widget.Button) trimmer.findViewById(R.id.btnCount)).getText());
	}
}
