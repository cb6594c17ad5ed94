package com.ralsavia.reader.util;

import android.net.Uri;

/**
 * The parts of a mailto url: recipient, and the subject, cc and body parameters.
 */
public class EmailTemplate {

	private final String to;
	private final String subject;
	private final String cc;
	private final String body;

	EmailTemplate(String to, String subject, String cc, String body) {
		this.to = to;
		this.subject = subject;
		this.cc = cc;
		this.body = body;
	}

	public static EmailTemplate fromUrl(String url) {
		String rest = url.substring("mailto:".length());
		int query = rest.indexOf('?');
		String to = Uri.decode(query >= 0 ? rest.substring(0, query) : rest);
		String subject = "";
		String cc = "";
		String body = "";
		if (query >= 0) {
			for (String pair : rest.substring(query + 1).split("&")) {
				int eq = pair.indexOf('=');
				String name = eq >= 0 ? pair.substring(0, eq).toLowerCase() : pair;
				String value = eq >= 0 ? pair.substring(eq + 1) : "";
				if (name.equals("subject")) {
					subject = Uri.decode(value);
				} else if (name.equals("cc")) {
					cc = Uri.decode(value);
				} else if (name.equals("body")) {
					body = Uri.decode(value);
				}
			}
		}
		return new EmailTemplate(to, subject, cc, body);
	}

	public String getTo() {
		return to;
	}

	public String getSubject() {
		return subject;
	}

	public String getCc() {
		return cc;
	}

	public String getBody() {
		return body;
	}
}
