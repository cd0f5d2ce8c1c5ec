package com.raldador.race;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.raldador.stubserver.StubServer;

/**
 * The start: runs the game from RacerEntry and follows the script named by -Dplay.script, one step
 * a line: tap X Y, drag X1 Y1 X2 Y2, key BACK, wait MS, shot NAME (saved as target/play/NAME.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		StubServer server = new StubServer();
		server.start(18080);
		try {
			GameHost host = GameHost.launch();
			for (String line : Files.readAllLines(Paths.get(System.getProperty("play.script", "play/home.txt")))) {
				String[] a = line.trim().split("\\s+");
				switch (a[0]) {
				case "tap": host.tap(Float.parseFloat(a[1]), Float.parseFloat(a[2])); break;
				case "drag": host.drag(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4])); break;
				case "key": host.back(); break;
				case "wait": host.run(Long.parseLong(a[1])); break;
				case "shot": System.out.println("PLAY shot " + host.shot(a[1]) + " state " + host.state().getClass().getSimpleName()); break;
				default: break;
				}
			}
		} finally {
			server.stop();
		}
	}
}
