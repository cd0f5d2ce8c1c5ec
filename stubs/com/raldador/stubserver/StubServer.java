// Stand-in for the game's servers: gift codes, the fortune wheel and the GLib time table, on loopback.
package com.raldador.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Answers GETs in plain UTF-8 text:
 * /giftcode?code=CODE: "1\ntype,num|type,num" once per code of giftcodes.txt (run from the
 * project's root), then "2\n<text>"; "0\n<text>" for an unknown code.
 * /fortunewheel?op=list: the prizes, "type,num,label|..."; op=spin: one drawn at random, "type,num".
 * /glib?key=info: the time table {"timestamp":0,"info":[]}.
 */
public class StubServer {

	private static final String CODES = "stubs/com/raldador/stubserver/giftcodes.txt";
	private static final String[] WHEEL = { "-1,500,金币×500", "-1,2000,金币×2000", "0,1,导弹×1", "0,3,导弹×3", "1,2,氮气×2",
			"2,1,护盾×1" };

	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	private HttpServer server = null;

	public void start(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get(CODES), StandardCharsets.UTF_8)) {
			String[] entry = line.trim().split(" ", 2);
			if (entry.length == 2) {
				codes.put(entry[0], entry[1]);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/giftcode", ex -> answer(ex, redeem(query(ex, "code"))));
		server.createContext("/fortunewheel", ex -> answer(ex, "spin".equals(query(ex, "op")) ? spin() : String.join("|", WHEEL)));
		server.createContext("/glib", ex -> answer(ex, "{\"timestamp\":0,\"info\":[]}"));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Draws one prize of WHEEL: its "type,num".
	 */
	private String spin() {
		String[] prize = WHEEL[random.nextInt(WHEEL.length)].split(",", 3);
		return prize[0] + "," + prize[1];
	}

	/**
	 * A code's award is handed out once; the code then stays, with no award.
	 */
	private String redeem(String code) {
		if (code == null || !codes.containsKey(code)) {
			return "0\n兑换码无效";
		}
		String award = codes.put(code, null);
		return award == null ? "2\n兑换码已使用" : "1\n" + award;
	}

	private static String query(HttpExchange ex, String name) {
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2 && kv[0].equals(name)) {
					return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	private static void answer(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
