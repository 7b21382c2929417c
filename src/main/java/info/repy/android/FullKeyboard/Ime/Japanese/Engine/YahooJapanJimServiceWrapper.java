/*
 * Builds request URLs for a web kana-to-kanji conversion service and turns its XML replies into
 * candidate lists. Each URL method reads the endpoint from the "engine_webengine_url" preference
 * and appends fixed query parameters and the UTF-8 encoded sentence; the predictive one adds
 * mode=predictive. All three parse methods go through parse, which walks ResultSet, Result and
 * SegmentList and adds one Tango per Segment to a Kouho. Parser errors are logged and returned as
 * null, and learn does nothing.
 */
package info.repy.android.FullKeyboard.Ime.Japanese.Engine;

import android.content.Context;

import info.repy.android.FullKeyboard.Log;
import info.repy.android.FullKeyboard.Settings.Pref;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Wrapper for the Yahoo! JAPAN JIM conversion web service
 */
public class YahooJapanJimServiceWrapper extends AbstractWebEngine {
	public YahooJapanJimServiceWrapper(Context context) {
		super(context);
	}
	
	/*****************************************************
	 * 子クラスで指定を義務的に要求するルーチン
	 *****************************************************/
	
	
	/**
	 * つながっているひらがなを漢字にするリクエストのURLを作る
	 */
	@Override
	protected String makeUrlHiraganaToKanji(String text) {
		// If encoding throws, url keeps this null and the method returns null.
		String url = null;
		try {
			// '?' is appended right after the stored value, so the preference is expected to hold
			// a bare endpoint with no query string of its own.
			url = Pref.get().getString("engine_webengine_url", "https://jlp.yahooapis.jp/JIMService/V1/conversion") +
				"?appid=" + "YOUR_APP_ID" +
				"&dictionary=default,name,place,zip,symbol" +
				"&sentence=" + URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		
		return url;
	}
	/**
	 * 文節ごとにくぎった文字列を漢字にするリクエストのURLを作る
	 */
	@Override
	protected String makeUrlBunsetsuToKanji(List<String> bunsetsu) {
		// Each segment is followed by one space, so ["きょう", "は"] becomes "きょう は " with a trailing
		// space; URLEncoder then turns each space into '+'.
		StringBuilder builder = new StringBuilder();
		for (String b: bunsetsu) {
			builder.append(b);
			builder.append(" ");
		}
		return makeUrlHiraganaToKanji(builder.toString());
	}
	/**
	 * 予測文字列を得るリクエストのURLを作る
	 */
	@Override
	protected String makeUrlPredict(String text) {
		String url = null;
		try {
			// Same request as makeUrlHiraganaToKanji plus mode=predictive, so both replies share
			// one format and one parser.
			url = Pref.get().getString("engine_webengine_url", "https://jlp.yahooapis.jp/JIMService/V1/conversion") +
				"?appid=" + "YOUR_APP_ID" +
				"&mode=predictive" +
				"&dictionary=default,name,place,zip,symbol" +
				"&sentence=" + URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}
	/**
	 * ひらがな→漢字変換の結果を解析する
	 */
	@Override
	protected Kouho parseHiraganaToKanji(String result) {
		// Each parser failure is logged by exception type and becomes null, the same result parse
		// gives for a reply with no segments.
		try {
			return parse(result);
		} catch (ParserConfigurationException e) {
			Log.e("IME", "ParserConfigurationException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("IME", "IOException");
			e.printStackTrace();
		} catch (SAXException e) {
			Log.e("IME", "SAXException");
			e.printStackTrace();
		}
		
		return null;
	}
	/**
	 * 文節変換の結果を解析する
	 */
	@Override
	protected Kouho parseBunsetsuToKanji(String result) {
		// Segment-separated requests produce the same reply format, so the same parser applies.
		return parseHiraganaToKanji(result);
	}
	/**
	 * 予測変換の結果を解析し、先頭の単語を返す
	 */
	@Override
	protected Tango parsePredict(String result) {
		try {
			Kouho kouholist = parse(result);
			if (kouholist == null) {
				return null;
			}
			// Only the first Tango is kept, the one built from the first Segment element; parse
			// never returns an empty list, so index 0 exists.
			return kouholist.get(0);
		} catch (ParserConfigurationException e) {
			Log.e("IME", "ParserConfigurationException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("IME", "IOException");
			e.printStackTrace();
		} catch (SAXException e) {
			Log.e("IME", "SAXException");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null when the root is not ResultSet, when Result or SegmentList is missing, or when
	 * no Segment is found; otherwise one Tango per Segment in document order.
	 */
	private static Kouho parse(String result) throws ParserConfigurationException, IOException, SAXException {
		Kouho kouholist = new Kouho();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// Makes the parser reject any document with a DOCTYPE; if this parser does not know
			// the feature, parsing goes on without it.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(new InputSource(new StringReader(result)));
		
		Element rootelm = doc.getDocumentElement();
		
		if (!rootelm.getTagName().equals("ResultSet")) {
			return null;
		}
		
		Element resultelm = xmlGetChildElement(rootelm, "Result");
		if (resultelm == null) return null;
		
		Element segmentlist = xmlGetChildElement(resultelm, "SegmentList");
		if (segmentlist == null) return null;
		
		NodeList nodes = segmentlist.getChildNodes();
		Node node;
		// Child nodes include whitespace text between tags, so only element nodes named Segment
		// are used.
		for (int i=0; i<nodes.getLength(); i++) {
			node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (node.getNodeName().equals("Segment")) {
					NodeList nodes2 = node.getChildNodes();
					
					String segmentText = null;
					String alphanumeric = null;
					String halfAlphanumeric = null;
					String katakana = null;
					String halfKatakana = null;
					String hiragana = null;
					NodeList candidateList = null;
					
					Node child;
					// Each known child's text is stored by name; if a name appears twice, the
					// later one wins.
					for (int j=0; j<nodes2.getLength(); j++) {
						child = nodes2.item(j);
						
						String name = child.getNodeName();
						
						if (name.equals("SegmentText")) {
							segmentText = child.getFirstChild().getNodeValue();
						} else if (name.equals("Alphanumeric")) {
							alphanumeric = child.getFirstChild().getNodeValue();
						} else if (name.equals("HalfAlphanumeric")) {
							halfAlphanumeric = child.getFirstChild().getNodeValue();
						} else if (name.equals("Katakana")) {
							katakana = child.getFirstChild().getNodeValue();
						} else if (name.equals("HalfKatakana")) {
							halfKatakana = child.getFirstChild().getNodeValue();
						} else if (name.equals("Hiragana")) {
							hiragana = child.getFirstChild().getNodeValue();
						} else if (name.equals("CandidateList")) {
							candidateList = child.getChildNodes();
						}
					}
					
					// The segment's reading is passed to the Tango constructor.
					Tango tango = new Tango(segmentText);

					if (candidateList != null) {
						for (int j=0; j<candidateList.getLength(); j++) {
							child = candidateList.item(j);
							String name = child.getNodeName();
							
							// Candidates are added in document order, followed by the alternate
							// forms in fixed order: hiragana, katakana, half-width katakana,
							// alphanumeric, half-width alphanumeric. A segment with candidates 今日
							// and 京 plus a Hiragana of きょう yields 今日, 京, きょう.
							if (name.equals("Candidate")) {
								tango.add(child.getFirstChild().getNodeValue());
							}
						}
					}
					if (hiragana != null) tango.add(hiragana);
					if (katakana != null) tango.add(katakana);
					if (halfKatakana != null) tango.add(halfKatakana);
					if (alphanumeric != null) tango.add(alphanumeric);
					if (halfAlphanumeric != null) tango.add(halfAlphanumeric);
					
					kouholist.add(tango);
				}
			}
		}
		
		// An empty SegmentList gives null instead of an empty Kouho, so callers only ever see a
		// Kouho with at least one Tango.
		if (kouholist.size() == 0) {
			return null;
		}
		
		return kouholist;
	}
	
	/**
	 * Searches direct children only, not deeper descendants, and returns the first element with a
	 * matching tag name, or null if none.
	 */
	private static Element xmlGetChildElement(Node parent, String tagname) {
		Node node;
		NodeList nodes = parent.getChildNodes();
		
		for (int i=0; i<nodes.getLength(); i++) {
			node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element ret = (Element)node;
				if (ret.getTagName().equals(tagname)) return ret;
			}
		}
		
		return null;
	}

	/**
	 * No learning is sent for selections.
	 */
	@Override
	public void learn(Kouho selected) {
	}
}
