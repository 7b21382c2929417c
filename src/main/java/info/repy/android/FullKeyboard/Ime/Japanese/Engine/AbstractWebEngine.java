/*
 * Converts and predicts Japanese readings through a web service, falling back to the local OpenWnn
 * engine. Each public method asks a subclass for a URL, fetches it with httpGet and asks the
 * subclass to parse the body. A null URL, a failed fetch or a null parse each send the same input
 * to OpenWnn instead, and that fallback itself yields null when OpenWnn is turned off. httpGet
 * runs each attempt on a fresh thread and polls it, retrying up to the configured count.
 */
package info.repy.android.FullKeyboard.Ime.Japanese.Engine;

import android.content.Context;

import info.repy.android.FullKeyboard.Log;
import info.repy.android.FullKeyboard.Settings.Pref;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public abstract class AbstractWebEngine implements JapaneseEngine {
	/**
	 * Performs one GET on its own thread. ret is written before finish and both are volatile, so a
	 * poller that sees finish true also sees the body, or null on failure.
	 */
	private static class HttpRunnable implements Runnable {
		private URL url;
		private int timeout;
		private volatile String ret = null;
		private volatile boolean finish = false;

		public HttpRunnable(URL url, int timeout) {
			this.url = url;
			this.timeout = timeout;
		}

		@Override
		public void run() {
			HttpURLConnection http = null;
			InputStream in = null;
			BufferedReader br = null;
			try {
				http = (HttpURLConnection) url.openConnection();
				http.setConnectTimeout(timeout);
				http.setReadTimeout(timeout);
				http.setRequestProperty("Accept-Encoding", "gzip, deflate");
				http.setRequestProperty("User-Agent", "Mozilla/5.0 (Android) AppleWebKit (KHTML, like Gecko)");
				in = http.getInputStream();

				// Each listed encoding wraps the stream in turn, so the body is decoded in header
				// order; without the header the raw stream is read.
				List<String> encodings = http.getHeaderFields().get("Content-Encoding");
				if (encodings != null) {
					for (String e : encodings) {
						if (e.equals("gzip")) {
							in = new GZIPInputStream(in);
						} else if (e.equals("deflate")) {
							in = new InflaterInputStream(in);
						}
					}
				}

				br = new BufferedReader(new InputStreamReader(in, "UTF-8"));

				StringBuilder res = new StringBuilder();

				String line;
				// readLine strips line terminators, so parsers receive the whole body as one
				// string with no newlines.
				while ((line = br.readLine()) != null) {
					res.append(line);
				}
				br.close();
				http.disconnect();
				ret = res.toString();
			} catch (IOException e) {
				Log.e("IME", "IOException");
			} catch (Exception e) {
				Log.e("IME", "Exception");
			} finally {
				try {
					if (http != null) {
						http.disconnect();
					}
					if (br != null) {
						br.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (Exception e) {
				}
			}
			// Set after an exception too, so the poller stops waiting; ret stays null in that
			// case.
			finish = true;
		}

		public boolean isFinish() {
			return finish;
		}

		public String getRes() {
			return ret;
		}
	}

	private OpenWnnWrapper openwnn;

	public AbstractWebEngine(Context context) {
		// With the preference off, openwnn stays null and every fallback returns null.
		if (Pref.get().getBoolean("engine_webengine_useopenwnn", true)) {
			openwnn = OpenWnnWrapper.getInstance(context);
		}
	}

	private OpenWnnWrapper getOpenWnn() {
		return openwnn;
	}

	private Kouho openWnnHiraganaToKanji(String yomi) {
		if (getOpenWnn() != null) {
			return getOpenWnn().convertHiraganaToKanji(yomi);
		}
		return null;
	}

	private Kouho openWnnBunsetsuToKanji(List<String> yomi) {
		if (getOpenWnn() != null) {
			return getOpenWnn().convertBunsetsuToKanji(yomi);
		}
		return null;
	}

	private Tango openWnnPredict(String yomi) {
		if (getOpenWnn() != null) {
			return getOpenWnn().predict(yomi);
		}
		return null;
	}

	@Override
	public final Kouho convertHiraganaToKanji(String yomi) {
		String url = makeUrlHiraganaToKanji(yomi);
		// A subclass returns null to skip the network for this input.
		if (url == null) {
			return openWnnHiraganaToKanji(yomi);
		}
		String res = httpGet(url);

		if (res == null) {
			return openWnnHiraganaToKanji(yomi);
		}

		Kouho ret = parseHiraganaToKanji(res);
		if (ret == null) {
			return openWnnHiraganaToKanji(yomi);
		}

		return ret;

	}

	protected abstract String makeUrlHiraganaToKanji(String yomi);

	protected abstract Kouho parseHiraganaToKanji(String buf);

	@Override
	public final Kouho convertBunsetsuToKanji(List<String> yomi) {
		String url = makeUrlBunsetsuToKanji(yomi);
		if (url == null) {
			return openWnnBunsetsuToKanji(yomi);
		}
		String res = httpGet(url);

		if (res == null) {
			return openWnnBunsetsuToKanji(yomi);
		}

		Kouho ret = parseBunsetsuToKanji(res);
		if (ret == null) {
			return openWnnBunsetsuToKanji(yomi);
		}

		return ret;
	}

	protected abstract String makeUrlBunsetsuToKanji(List<String> yomi);

	protected abstract Kouho parseBunsetsuToKanji(String buf);

	@Override
	public final Tango predict(String yomi) {
		String url = makeUrlPredict(yomi);
		if (url == null) {
			return openWnnPredict(yomi);
		}
		String res = httpGet(url);

		if (res == null) {
			return openWnnPredict(yomi);
		}

		Tango ret = parsePredict(res);
		if (ret == null) {
			return openWnnPredict(yomi);
		}

		return ret;
	}

	protected abstract String makeUrlPredict(String yomi);

	protected abstract Tango parsePredict(String buf);

	private static String httpGet(String uri) {
		// Both preferences are stored as strings, and a non-numeric value throws
		// NumberFormatException out of this method. With the defaults of one retry and 1000 ms, a
		// call makes at most two attempts of about one second each.
		return httpGet(uri, Integer.parseInt(Pref.get().getString("engine_webengine_retry", "1")), Integer.parseInt(Pref.get().getString("engine_webengine_timeout", "1000")));
	}

	private static String httpGet(String uri, int retrymax, int timeout) {
		try {
			URL url = new URL(uri);
			HttpRunnable r = new HttpRunnable(url, timeout);

			Thread t = new Thread(r);
			t.start();
			// Polls every 50 ms: with timeout 1000, remaining reaches 0 after the 20th sleep and
			// the wait ends. The worker may still be running, but its result is never read, since
			// a retry builds a new HttpRunnable.
			int remaining = timeout;

			while (true) {
				try {
					// An interrupt ends the wait early, and the result is then checked as after a
					// timeout.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					break;
				}

				if (r.isFinish()) {
					break;
				}

				remaining -= 50;
				if (remaining <= 0) {
					break;
				}
			}

			// Null covers failure, timeout and interrupt; each retry lowers retrymax until it
			// reaches 0.
			if (r.getRes() == null) {
				if (retrymax <= 0) {
					return null;
				} else {
					Log.e("IME", "Retry");
					return httpGet(uri, retrymax - 1, timeout);
				}
			}
			return r.getRes();
		} catch (MalformedURLException e) {
			Log.e("IME", "MalformedURLException");
			return null;
		}
	}
}
