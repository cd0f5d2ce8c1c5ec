package com.raldador.race.view;

import static org.junit.Assert.assertTrue;

import com.raldador.race.GameHost;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.gamestate.XGSCover;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CGViewTest {
	GameHost h;

	@After
	public void close() {
		h.close();
	}

	@Test
	public void explore() throws Exception {
		h = GameHost.launch();
		h.runUntil(XGSCover.class, 10000);
		System.out.println("first " + UserData.instance().isFirstLaunch());
		h.tap(427, 360);
		long t0 = System.currentTimeMillis();
		Object last = null;
		for (int i = 0; i < 1500; i++) {
			h.run(33);
			Object v = field(RaceActivity.getInstance(), "current_view");
			Object g = field(h.gl, "view");
			String s = v.getClass().getSimpleName() + " " + (g == null ? null : g.getClass().getSimpleName()) + " " + h.state().getClass().getSimpleName();
			if (!s.equals(last)) System.out.println(i + " " + (System.currentTimeMillis() - t0) + " " + s);
			last = s;
			if (i % 100 == 0) h.shot("cg" + i);
		}
	}

	static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
