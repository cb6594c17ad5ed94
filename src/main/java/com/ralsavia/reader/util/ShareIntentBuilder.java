/*
 * Builds a share intent from HTML content. Images are pulled out of the markup, fetched as files
 * through the BitmapCache, copied to external storage and attached as stream URIs; the remaining
 * markup becomes the intent's text. shareHtml fills imageUrls and starts the loads behind a
 * progress dialog. This object is the ImageCallback for every load, and each success or error
 * removes its URL. When none are left, the dialog closes and the intent is launched from the
 * context, which must be an Activity.
 */
package com.ralsavia.reader.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.image.BitmapCache;
import com.ralsavia.reader.util.image.ImageCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ShareIntentBuilder extends ImageCallback {
	private final Context context;
	private final Intent intent;
	/**
	 * Pending image URLs: shareHtml adds them and each finished load removes one, so an empty list
	 * marks the moment to launch the share.
	 */
	private final List<String> imageUrls;
	/**
	 * URIs of the copies saved so far; only successfully copied images end up here.
	 */
	private final ArrayList<Uri> imageUris;
	private final BitmapCache imageLoader;
	private final FileHelper fileSaver;
	private ProgressDialog progressDialog;

	public ShareIntentBuilder(final Context context, final Intent intent,
			final List<String> imageUrls, final ArrayList<Uri> imageUris,
			final BitmapCache imageLoader, final FileHelper fileSaver) {
		this.context = context;
		this.intent = intent;
		this.imageUrls = imageUrls;
		this.imageUris = imageUris;
		this.imageLoader = imageLoader;
		this.fileSaver = fileSaver;
	}

	public ShareIntentBuilder(final PPApplication app,
			final Context replyActivity, final Intent intent) {
		this(replyActivity, intent,
				new ArrayList<String>(), new ArrayList<Uri>(),
				BitmapCache.getInstance(),
				new FileHelper(app));
	}

	private void startImageLoads() {
		// The dialog is created here and dismissed in finishShare, so finishShare must not run
		// before startImageLoads.
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setMessage(this.context.getString(
				R.string.issue_notification_name));
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.show();
		for (final String uri : this.imageUrls) {
			this.imageLoader.loadFile(uri, this);
		}
	}

	private void finishShare() {
		this.progressDialog.dismiss();
		// The activity is started for a result with request code 84, which is the code the
		// caller's onActivityResult will see.
		this.intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, this.imageUris);
		((Activity)this.context).startActivityForResult(this.intent, 
				84);
	}

	private void saveImage(final String imageUrl, final File value) {
		final File root = Environment.getExternalStorageDirectory();
        final PPApplication app = (PPApplication) this.context.getApplicationContext();
        final File imagesDirectory = new File(root, app.getAppPackageName());
        if (!imagesDirectory.exists()) {
            imagesDirectory.mkdir();
        }
        // Example: a URL whose path is /img/a.jpg gives the file name _img_a.jpg.png inside the
        // directory named after the package.
        final String imageName = Uri.parse(imageUrl).getPath()
        		.replace("/", "_")
        		.replace("\\", "_");
        final File sharedImageFile = new File(imagesDirectory, imageName + ".png");

        final String path = value.getAbsolutePath();
		final String savedPath = fileSaver.copyFileTo(path, sharedImageFile);

        // An empty or null saved path means the copy failed; that image is left out but still
        // counts as handled.
        if (!TextUtils.isEmpty(savedPath)) {
        	final Uri imageUri = Uri.fromFile(new File(savedPath));
        	imageUris.add(imageUri);
        }
	}

	private void onImageHandled(final String imageUrl) {
		imageUrls.remove(imageUrl);
		// Loaded and failed images both reach this point, so the share starts once every URL has
		// either succeeded or failed.
		if (imageUrls.isEmpty()) {
			finishShare();
		}
	}

	@Override
	public void onFileLoaded(final String url, final File target) {
		saveImage(url, target);
		onImageHandled(url);
	}

	@Override
	public void onError(final String url, final Exception e) {
		onImageHandled(url);
	}

	public boolean shareHtml(final String htmlContent) {
		// The html root element and rewriting <br> forms such as "< br >" into self-closing tags
		// let the content parse as XML.
		String htmlString = "<html>"
				+ htmlContent.replaceAll("<[ ]*br[ ]*>", "<br />") + "</html>";
		boolean loaded = false;
		// Collect the image sources and remove the images from the document.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			try {
				// Turns off DOCTYPE declarations; a parser lacking this feature keeps its default
				// behaviour.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// Feature not supported by this parser.
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(htmlString));
			Document doc = db.parse(is);
			NodeList images = doc.getElementsByTagName("img");
			for (int i = 0; i < images.getLength(); i++) {
				Node img = images.item(i);
				Element imgElement = (Element) img;
				String src = imgElement.getAttribute("src");
				imageUrls.add(src);
				// Each image element is detached so it does not appear in the shared text; only
				// its src is kept.
				img.getParentNode().removeChild(img);
			}
			// With no images, nothing is loaded and false is returned, and the intent gets no
			// text.
			if (!imageUrls.isEmpty()) {
				DOMSource domSource = new DOMSource(doc);
				TransformerFactory tf = TransformerFactory.newInstance();
				Transformer transformer = tf.newTransformer();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				StreamResult sr = new StreamResult(outputStream);
				transformer.transform(domSource, sr);
				String finalString = outputStream.toString();
				intent.putExtra(
						Intent.EXTRA_TEXT,
						Html.fromHtml(finalString));
				startImageLoads();
				loaded = true;
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return loaded;
	}
}
