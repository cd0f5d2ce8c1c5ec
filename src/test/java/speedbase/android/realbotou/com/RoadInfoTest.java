/*
 * Loads each distinct map component that the game config names, for both regular and combat maps,
 * and checks its RoadInfo and road items. Setup brings up XTool, Utils and UserData on a
 * Robolectric activity before GameConfig is read and SceneA loads the files. The first test walks
 * every waypoint: lines beside the centre join the next segment, and distance lookups wrap by
 * whole laps but clamp at the ends. The second test requires each item to name an existing group
 * and to lie within the lap and the road's width.
 */
package speedbase.android.realbotou.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import a5game.common.XTool;

import com.raldador.race.componements.SceneA;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.threed.jpct.SimpleVector;

import java.util.LinkedHashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoadInfoTest {
	/** Every shipped map component, loaded as JPCTGameView3D loads a level's map. */
	final LinkedHashSet<MapComponent> maps = new LinkedHashSet<MapComponent>();

	@Before
	public void setUp() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		XTool.init(a, new FrameLayout(a));
		Utils.setAppContext(a.getApplicationContext());
		Utils.attachActivity(a);
		UserData.instance().init(a);
		UserData.instance().load();
		GameConfig config = GameConfig.instance();
		// A set, so a file named by both lists loads once; the assertion below expects two
		// distinct components in all.
		LinkedHashSet<String> files = new LinkedHashSet<String>();
		for (int i = 0; i < config.maps.size(); i++) files.add(config.getMapFile(i));
		for (int i = 0; i < config.vsmaps.size(); i++) files.add(config.getCombatMapFile(i));
		for (String f : files) maps.add(new SceneA().loadComponent(f));
		assertEquals(2, maps.size());
	}

	private static void assertNear(SimpleVector a, SimpleVector b, float tol) {
		assertTrue(a + " vs " + b, a.calcSub(b).length() < tol);
	}

	@Test
	public void positionsAndLapDistancesAgreeAlongTheLoop() {
		for (MapComponent m : maps) {
			RoadInfo r = m.roadInfo;
			float hw = r.roadHalfWidth;
			assertSame(r.get(0).pos, r.start);
			// Waypoint distances are cumulative, so the last one equals the lap length.
			assertEquals(r.get(r.wpCount - 1).distance, r.fullDistance, 1e-3f);
			for (int i = 0; i < r.wpCount; i++) {
				WayPoint w = r.get(i), next = r.get((i + 1) % r.wpCount);
				// the centre line and the lines beside it run on into the next segment
				for (float aside : new float[] { -hw, 0, hw }) {
					// Each line ends at the length getLengthByOffset gives and must meet the next
					// waypoint's start; the modulo joins the last waypoint to waypoint 0, closing
					// the loop.
					assertNear(w.posAside(w.getLengthByOffset(aside, hw), aside), next.posAside(0, aside), 0.05f);
				}
				float start = i == 0 ? 0 : r.get(i - 1).distance, mid = w.distance - w.length / 2;
				assertEquals(i, r.getNearestIndex(start));
				// A distance shifted by whole laps maps back to the same waypoint, and the
				// segment's midpoint leaves half its length ahead.
				assertSame(w, r.getLastWayPoint(mid + r.fullDistance));
				assertSame(w, r.getLastWayPoint(mid - r.fullDistance));
				assertEquals(w.length / 2, r.getForward(mid + 2 * r.fullDistance), 0.05f);
				// aside is the distance across the heading, positive toward angleH - π/2
				SimpleVector d = w.posAside(w.length / 2, hw).calcSub(w.pos);
				assertEquals(hw, d.x * Math.sin(w.angleH) - d.z * Math.cos(w.angleH), 1e-3f);
			}
			// Distances before the start or past the end clamp to the first or last index.
			assertEquals(0, r.getNearestIndex(-1));
			assertEquals(r.wpCount - 1, r.getNearestIndex(r.fullDistance + 1));
		}
	}

	@Test
	public void roadItemsLieOnTheRoadWithTheirGroup() {
		for (MapComponent m : maps) {
			assertTrue(m.level.items.size() > 0);
			for (RoadItemData it : m.level.items) {
				assertNotNull(m.level.getGroup(it.gid));
				assertTrue(it.distance >= 0 && it.distance < m.roadInfo.fullDistance);
				assertTrue(Math.abs(it.offset) <= m.roadInfo.roadHalfWidth);
			}
		}
	}
}
