// Stand-in for ksoap2-android (not served by a public registry): writes the request in ksoap2's .NET form
// and reads the reply into SoapObject / SoapFault.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The request document: each property an unprefixed child of the method element, typed with i:type. */
	public String writeRequest() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
		sb.append("<v:Header /><v:Body>");
		sb.append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace())
				.append("\" id=\"o0\" c:root=\"1\">");
		for (int i = 0; i < request.names.size(); i++) {
			String name = request.names.get(i);
			Object value = request.values.get(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:null=\"true\" />");
				continue;
			}
			String type = value instanceof Integer ? "d:int" : value instanceof Boolean ? "d:boolean" : "d:string";
			sb.append('<').append(name).append(" i:type=\"").append(type).append("\">")
					.append(escape(value.toString())).append("</").append(name).append('>');
		}
		sb.append("</").append(request.getName()).append('>');
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	/** Reads the reply: the first element of the Body becomes bodyIn, a Fault as SoapFault. */
	public void parseResponse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, "UTF-8");
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
				parser.nextTag();
				boolean fault = "Fault".equals(parser.getName());
				bodyIn = readValue(parser);
				if (fault) {
					SoapObject detail = (SoapObject) bodyIn;
					bodyIn = new SoapFault(String.valueOf(detail.getProperty("faultcode")),
							String.valueOf(detail.getProperty("faultstring")));
				}
				return;
			}
		}
		throw new XmlPullParserException("no SOAP Body in the reply");
	}

	/** An element with children becomes a SoapObject, a text-only one its text, an empty one anyType{}. */
	private static Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				String childName = parser.getName();
				object.addProperty(childName, readValue(parser));
			}
		}
		if (object != null) {
			return object;
		}
		return text.length() > 0 ? text.toString() : new SoapObject(namespace, "anyType");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
