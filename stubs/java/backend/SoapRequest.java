// Backend stand-in (the bookstore's SOAP services cannot be had here): one parsed SOAP call.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The method and parameters of a ksoap2 .NET-style request, matched by name. */
public class SoapRequest {
	private static final Pattern METHOD = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<([\\w]+)\\s*[^>]*>(.*)</\\1\\s*>\\s*</(?:\\w+:)?Body>", Pattern.DOTALL);
	private static final Pattern PARAM = Pattern.compile("<(\\w+)([^>]*?)(?:/>|>(.*?)</\\1>)", Pattern.DOTALL);

	public final String method;
	private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();

	public SoapRequest(String body) {
		Matcher m = METHOD.matcher(body);
		if (!m.find()) {
			throw new IllegalArgumentException("not a SOAP request");
		}
		method = m.group(1);
		Matcher p = PARAM.matcher(m.group(2));
		while (p.find()) {
			String value = p.group(2).contains("i:null=\"true\"") ? null : unescape(p.group(3) == null ? "" : p.group(3));
			List<String> values = params.get(p.group(1));
			if (values == null) {
				values = new ArrayList<String>();
				params.put(p.group(1), values);
			}
			values.add(value);
		}
	}

	/** The first value of that parameter; "" when it was not sent, null when sent as i:null. */
	public String get(String name) {
		List<String> values = params.get(name);
		return values == null ? "" : values.get(0);
	}

	public int getInt(String name) {
		String value = get(name);
		return value == null || value.trim().isEmpty() ? 0 : Integer.parseInt(value.trim());
	}

	public float getFloat(String name) {
		String value = get(name);
		return value == null || value.trim().isEmpty() ? 0 : Float.parseFloat(value.trim());
	}

	public boolean getBool(String name) {
		return "true".equalsIgnoreCase(get(name));
	}

	static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}
}
