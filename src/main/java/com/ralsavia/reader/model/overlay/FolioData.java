/*
 * Parses the root element of Folio.xml into a folio: metadata, orientation, target dimensions,
 * binding direction, date and one ContentStackData per contentStack element. Building one has side
 * effects: it records the publication with analytics, saves the issue to the archive, starts the
 * HTML resources download and starts every stack's download. The folio listens to each stack and
 * to the HTML download, and onEvent turns their reports into an overall percentage and page count.
 * Every event is then relayed to at most one outside listener.
 */
package com.ralsavia.reader.model.overlay;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.model.DownloadListener;
import com.ralsavia.reader.model.DownloadQueue;
import com.ralsavia.reader.util.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FolioData extends FolioItem implements ChildContainer, OverlayStateListener {

	private final Issue context;
	private final Uri uri;
	private final String folioPath;
	private String magazineTitle;
	private String description;
	private String folioNumber;
	private final String version;
	private final Orientation orientation;
	private final List<ContentStackData> stacks;
	/**
	 * Overall download percentage, the average of the per-part percentages computed in onEvent.
	 */
	private int progress;
	/**
	 * Sum of the declared sizes of the HTML resources and of every stack.
	 */
	private int totalSize;
	private int htmlSize;
	/**
	 * Package-private so FolioDownloadListener can write the HTML download's state before calling
	 * onEvent.
	 */
	int htmlProgress = 0;
	int htmlDone = 0;
	/**
	 * Sum of stack page counts plus the HTML download's done count.
	 */
	private int downloaded;
	private OverlayStateListener listener;
	private final Date date;
	private final BindingDirection bindingDirection;
	private int narrowDimension;
	private int wideDimension;

	public FolioData(Issue context, Uri uri, Element element, String path) {

		// A null parent makes the folio the root of the item tree.
		super(null, element);
		this.context = context;
		this.uri = uri;
		folioPath = path;

		Element meta = (Element) element.getElementsByTagName("metadata")
				.item(0);
		// Metadata is optional; without it the title, description and folio number stay null.
		if (meta != null) {

			magazineTitle = XmlUtils.getStringValue(meta, "magazineTitle",
					null, true);
			description = XmlUtils.getStringValue(meta, "description", null,
					true);
			folioNumber = XmlUtils.getStringValue(meta, "folioNumber", null,
					true);
		}

		name = element.getAttribute("id");
		version = element.getAttribute("version");
		
		orientation = XmlUtils.getEnumAttribute(element, "orientation",
				Orientation.PORTRAIT, Orientation.class);
		Element dims = (Element) element.getElementsByTagName(
				"targetDimensions").item(0);
		// When targetDimensions or targetDimension is absent both dimensions stay 0, and so do
		// getMinDimension and getMaxDimension.
		assertTrue(dims != null);
		if (dims != null) {

			Element dim = (Element) dims.getElementsByTagName(
					"targetDimension").item(0);
			assertTrue(dim != null);
			if (dim != null) {

				narrowDimension = XmlUtils.getIntAttribute(dim,
						"narrowDimension", 0);
				wideDimension = XmlUtils.getIntAttribute(dim, "wideDimension",
						0);
			}
		}

		bindingDirection = XmlUtils.getEnumAttribute(element,
				"bindingDirection", BindingDirection.LEFT,
				BindingDirection.class);
		// The date defaults to the time of parsing.
		date = XmlUtils.getDateAttribute(element, "date", new Date());

		Element stacksElem = (Element) element.getElementsByTagName(
				"contentStacks").item(0);
		// The contentStacks element is required: the stack loop below reads from it.
		boolean assertTrue = (stacksElem != null);
		DebugLog.assertTrue(assertTrue);
		stacks = new ArrayList<ContentStackData>();

		AnalyticsManager _analytics = AnalyticsManager.getInstance();
		_analytics.trackPublication(context);

		PPApplication.getInstance().getArchive().saveIssue(context);

		// The HTML part is set up before any stack exists, so htmlSize already counts in the
		// progress average when the first stack event arrives.
		parseHtmlResources(element);

		NodeList stacksItems = stacksElem.getElementsByTagName("contentStack");
		for (int i = 0; i < stacksItems.getLength(); i++) {

			Element item = (Element) stacksItems.item(i);
			ContentStackData stack = new ContentStackData(this, item);
			// Registered before startDownload so that events raised by the stack's download reach
			// onEvent.
			stack.addListener(this);
			// Events raised while this loop runs average only over the stacks added so far.
			totalSize += stack.getSubfolioSize();
			stacks.add(stack);
			stack.startDownload();
		}
	}

	/** The cover is the table-of-contents preview of the first stack. */
	public Uri getCoverImage() {
		return stacks.isEmpty() ? Uri.EMPTY : stacks.get(0).getToc();
	}

	public int getDownloaded() {
		return downloaded;
	}

	public int indexOfStack(ContentStackData stack) {

		int retval = -1;

		if (stack != null && stacks != null && stacks.size() > 0) {

			// First tries the list's own lookup, then falls back to a case-insensitive name match;
			// a stack named "News" matches "news" at the same position, and -1 means neither found
			// it.
			retval = stacks.indexOf(stack);

			// No match, not good
			if (retval == -1) {

				// Try again by name
				retval = 0;

				for (ContentStackData cs : stacks) {

					String name = stack.getName();

					if (cs != null && cs.getName().equalsIgnoreCase(name)) {

						return retval;
					}

					retval++;
				}

				retval = -1;
			}
		}

		return retval;
	}

	public ContentStackData findStack(String name) {

		ContentStackData retval = null;

		// An empty or null name gives null; otherwise the first stack whose name matches ignoring
		// case.
		if (!TextUtils.isEmpty(name) && stacks != null && stacks.size() > 0) {

			for (ContentStackData cs : stacks) {

				if (cs != null && cs.getName().equalsIgnoreCase(name)) {

					retval = cs;
					break;
				}
			}
		}

		return retval;
	}

	public static FolioData create(Issue issue, Uri uri, Uri path)
			throws IOException, ParserConfigurationException, SAXException {

		Date start = new Date();
		try {

			// Folio.xml is read from the local folder given by path; uri is only stored for later
			// download requests.
			String fileName = new File(path.toString(), "Folio.xml").toString();

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			File f = new File(fileName);
			Document doc = builder.parse(f);

			Element element = doc.getDocumentElement();

			FolioData data = new FolioData(issue, uri, element, path.toString());
			long time = new Date().getTime() - start.getTime();
			Log.d("Ralsavia", String.format(
					"FolioData.Create - created %s in %d ms", data.name, time));
			return data;
		} catch (Exception e) {

			Log.w("Ralsavia",
					"FolioData.Parse - can't parse Folio.xml, exception: ", e);
			// The failure is logged and then rethrown, so callers such as Issue see it.
			throw e;
		}
	}

	public void setListener(OverlayStateListener listener) {

		this.listener = listener;
	}

	public void parseHtmlResources(Element element) {

		Element ref = (Element) element.getElementsByTagName("htmlResources")
				.item(0);
		if (ref != null) {

			String file = ref.getAttribute("name");
			htmlSize = XmlUtils.getIntAttribute(ref, "size", 0);
			totalSize += htmlSize;
			downloadHtmlResources(PPApplication.getInstance().getUserSettings(),
					file);
		}
	}

	public void downloadHtmlResources(DownloadQueue appsettings, String resName) {

		// The resource URL replaces "Folio.xml" in the folio URI with "folio/" plus the name, so
		// ".../Folio.xml" with "res.zip" becomes ".../folio/res.zip"; it is saved under the folio
		// path's HTMLResources folder.
		Uri uri = Uri.parse(this.getUri().toString()
				.replace("Folio.xml", "folio/" + resName));
		DownloadListener listener = new FolioDownloadListener(this);
		appsettings.download(getUri(), uri, getFolioPath() + "/HTMLResources",
				listener);
	}

	public int getSize() {
		return totalSize;
	}

	public void removeListener(OverlayStateListener listener) {

		// Clears the listener only if it is the one registered.
		if (this.listener == listener) {

			this.listener = null;
		}
	}

	public Issue getContext() {
		return context;
	}

	public Uri getUri() {
		return uri;
	}

	public String getFolioPath() {
		return folioPath;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	public List<ContentStackData> getSections() {
		return stacks;
	}

	public int getProgress() {
		return progress;
	}

	@Override
	public void onEvent(String eventName) {

		// Two stacks at 50 and 100 with the HTML part at 30 give size 3, prog 180 and progress 60;
		// integer division truncates, so 181/3 gives 60 as well.
		if (eventName.equals("DownloadProgress")|| eventName.equals("AlreadyDownloaded")) {

			int prog = 0;
			int done = 0;

			for (ContentStackData stack : stacks) {

				prog += stack.getDownloadProgress();
				done += stack.getPageCount();
			}
			int size = stacks.size();

			// The HTML resources count as one more part of the download
			if (htmlSize > 0) {
				size++;
				prog += htmlProgress;
				done += htmlDone;
			}

			progress = prog / size;
			downloaded = done;

			// Only DownloadProgress wakes the application's state listeners; AlreadyDownloaded
			// updates the numbers silently.
			if (eventName.equals("DownloadProgress")) {

				PPApplication _ppapplication = PPApplication.getInstance();
				_ppapplication.notifyStateListeners();

				if (progress == 100) {

					String networkType = _ppapplication.getConnectionType();
					AnalyticsManager _analytics = AnalyticsManager.getInstance();
					_analytics.trackPublicationIndexLabel(context,
							getSize(), networkType);
				}
			}
		}

		// Every event, progress or not, is passed on to the listener.
		if (listener != null) {
			listener.onEvent(eventName);
		}
	}

	public void resetStacks() {

		for (ContentStackData stack : stacks) {
			// Restarts every stack's download; the HTML resources are not requested again here.
			stack.retryDownload();
		}
	}

	public int getMinDimension() {
		// Min and max make this independent of how the XML names the sides: narrow 768 and wide
		// 1024 give 768 here and 1024 below.
		return Math.min(wideDimension, narrowDimension);
	}

	public int getMaxDimension() {
		return Math.max(wideDimension, narrowDimension);
	}

	public String getFolioNumber() {
		return folioNumber;
	}

	@Override
	public List<? extends FolioItem> getChildren() {
		return stacks;
		
	}
}
