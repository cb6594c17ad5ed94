/*
 * A copy-on-write list of favorites in which membership and removal compare unique ids rather than
 * object identity. It also renders the whole list as the bookmarks XML document. Iteration works
 * over a snapshot, so the overridden remove can delete elements while looping over them.
 */
package com.ralsavia.reader.model.bookmark;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

public class FavoriteList extends CopyOnWriteArrayList<Favorite> {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz");
    /**
     * Holds the counter read from the file. toString writes this value plus one, so each save
     * records a higher count.
     */
    private int updateCount;

    public FavoriteList(int updateCount) {
        super();
        this.updateCount = updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public boolean removeByUniqueId(String uniqueId) {
        // A probe favorite that carries only the id is enough, because remove matches on
        // getUniqueId alone.
        return this.remove(new Favorite(uniqueId, "", "", "", ""));
    }

    @Override
    public boolean contains(Object object) {
        boolean contains = false;
        Favorite favoritePredicate = (Favorite) object;
        // The loop does not stop at the first match; it scans every element and reports whether
        // any of them has the same id.
        for (Favorite favorite : this)
            contains = favorite.getUniqueId().equals(favoritePredicate.getUniqueId()) || contains;
        return contains;
    }

    @Override
    public boolean remove(Object object) {
        boolean result = false;
        Favorite favoritePredicate = (Favorite) object;
        for (Favorite favorite : this)
            result = favorite.getUniqueId().equals(favoritePredicate.getUniqueId()) ? super.remove(favorite) : result;
        return result;
    }

    @Override
    public String toString() {
        String date = dateFormat.format(new Date());
        // With updateCount 4 the header reads Update="5", followed by the current time in the
        // list's date format.
        String xml = String.format("<Favorites Update=\"%d\" UpdatedOn=\"%s\">\n", updateCount+1, date);
        for (Favorite favorite : this) xml = xml + String.format("\t%s\n", favorite.toString());
        xml = xml + "</Favorites>";
        return xml;
    }
}
