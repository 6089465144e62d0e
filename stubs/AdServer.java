/*
 * Stand-in for the ad network's server, which cannot be reached here. Run it with
 * `java stubs/AdServer.java PORT` and point the app's http.proxyHost/http.proxyPort at
 * 127.0.0.1:PORT; the URLs in com.bravato.ads.Constant stay as they are.
 *
 * GET /api/getAd.php answers a JSON array with one ad for the adType asked (1 banner,
 * 2 interstitial), or [] when appKey is missing or empty. GET /img/NAME.png serves the images
 * that its ads and Constant.CLOSE_BUTTON name as solid-colour PNGs.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class AdServer {
	static final Map<String, byte[]> images = new HashMap<>();
	static final AtomicInteger lastAdId = new AtomicInteger();

	public static void main(String[] args) throws IOException {
		images.put("/img/banner.png", png(320, 50, 0x1565C0));
		images.put("/img/interstitial.png", png(300, 250, 0x2E7D32));
		images.put("/img/clsimg.png", png(20, 20, 0xC62828));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/api/getAd.php", AdServer::ad);
		server.createContext("/img/", AdServer::image);
		server.start();
		System.out.println("AdServer on port " + server.getAddress().getPort());
	}

	static void ad(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String appKey = query.get("appKey"), adType = query.get("adType");
		String kind = "1".equals(adType) ? "banner" : "2".equals(adType) ? "interstitial" : null;
		String body = "[]";
		if (appKey != null && !appKey.isEmpty() && kind != null) {
			String host = exchange.getRequestHeaders().getFirst("Host");
			body = "[{\"adID\":\"" + lastAdId.incrementAndGet() + "\",\"adImageUrl\":\"http://" + host
					+ "/img/" + kind + ".png\",\"serverTime\":\"" + System.currentTimeMillis() / 1000 + "\"}]";
		}
		send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}

	static void image(HttpExchange exchange) throws IOException {
		byte[] png = images.get(exchange.getRequestURI().getPath());
		if (png == null) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, "image/png", png);
		}
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static byte[] png(int width, int height, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
