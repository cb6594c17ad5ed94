/*
 * Persists favorites as an XML file in a dedicated folder and keeps cached copies of their images
 * in the same folder. load opens the file and passes it through a pull parser into a FavoriteList;
 * save writes FavoriteList.toString back to the same file name. cacheImage and deleteFavoriteFile
 * both name the image through buildFileName, so a favorite maps to the same cached file when it is
 * stored and when it is deleted.
 */
package com.ralsavia.reader.model.bookmark.store;

import android.util.Log;
import android.util.Xml;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.bookmark.Favorite;
import com.ralsavia.reader.model.bookmark.FavoriteList;
import com.ralsavia.reader.util.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BookmarkStore {
    private final String fileName = "PPBookmarks.xml";
    private final String folderName = "PPBookmarks";
    private final FileHelper fileStorage;

    public BookmarkStore() {
        this.fileStorage = new FileHelper(PPApplication.getInstance());
    }

    /**
     * Starts from an empty list with count 0, which is also the result for a null stream. On a
     * parser or IO error the trace is printed and the favorites collected so far are returned.
     */
    private FavoriteList parseFavorites(InputStream fileStream) {
        FavoriteList favorites = new FavoriteList(0);
        if(fileStream != null) {
            XmlPullParser xmlParser = Xml.newPullParser();
            try {
                xmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                xmlParser.setInput(fileStream, null);
                int eventType = xmlParser.getEventType();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    if(eventType == XmlPullParser.START_TAG) {
                        String tagName = xmlParser.getName();
                        // Tag names are matched ignoring case, and any other tag is skipped.
                        if(tagName.equalsIgnoreCase("Favorites")) {
                            // A missing or non-numeric Update attribute makes parseInt throw
                            // NumberFormatException, which neither catch below handles.
                            favorites.setUpdateCount(Integer.parseInt(xmlParser.getAttributeValue(null, "Update")));
                        } else if(tagName.equalsIgnoreCase("Favorite")) {
                            String uniqueId = xmlParser.getAttributeValue(null, "UniqueId");
                            String title = xmlParser.getAttributeValue(null, "Title");
                            String subtitle = xmlParser.getAttributeValue(null, "Subtitle");
                            String imageUrl = xmlParser.getAttributeValue(null, "ImageUrl");
                            String author = xmlParser.getAttributeValue(null, "Author");

                            // Si usa il costruttore che riceve direttamente l'uniqueId letto dal file.
                            Favorite favorite = new Favorite(uniqueId, title, subtitle, imageUrl, author);

                            favorites.add(favorite);
                        }
                    }

                    eventType = xmlParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return favorites;
    }

    /**
     * The name is magazine_issue_page_imageName, for example "m_i_007_cover.jpg". Favorites
     * rebuilt from the file have no magazine, issue or page, so their names start with
     * "null_null_000_".
     */
    private String buildFileName(Favorite favorite) {
        File file = new File(favorite.getImageUrl());
        return String.format("%s_%s_%s_%s", favorite.getMagazineId(), favorite.getIssueId(), favorite.getPageString(), file.getName());
    }

    public FavoriteList load() {
        FavoriteList favorites = new FavoriteList(0);
        File file = fileStorage.getFileInDirectory(folderName, fileName);
        // When there is no bookmarks file yet, the empty list with count 0 is returned.
        if(file.exists()) {
            FileInputStream fileStream = null;
            try {
                // If opening fails, fileStream stays null and parseFavorites then returns an empty
                // list.
                fileStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            BookmarkStore storage = new BookmarkStore();
            favorites = storage.parseFavorites(fileStream);
        }
        return favorites;
    }

    public String cacheImage(Favorite favorite) {
        String originalFilePath = favorite.getImageUrl();
        String cachedFileTitle = buildFileName(favorite);
        File destinationFile = fileStorage.getFileInDirectory(folderName, cachedFileTitle);
        // The returned path is whatever copyFileTo reports for the copy.
        String cachedFilePath = fileStorage.copyFileTo(originalFilePath, destinationFile);
        return cachedFilePath;
    }

    public void save(FavoriteList favorites) {
        String xml = favorites.toString();
        fileStorage.writeStringToFile(xml, folderName, fileName);
    }

    public void deleteFavoriteFile(Favorite favorite) {
        String cachedFileTitle = buildFileName(favorite);
        File fileToDelete = fileStorage.getFileInDirectory(folderName, cachedFileTitle);
        // delete returns false when the file is absent as well as when deletion fails; both cases
        // only log a warning.
        boolean success = fileToDelete.delete();
        if(!success) Log.w("Ralsavia", "Delete operation is failed.");
    }
}
