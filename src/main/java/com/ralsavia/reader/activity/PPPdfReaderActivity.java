package com.ralsavia.reader.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.activity.adapters.ThumbnailAdapter;
import com.ralsavia.reader.model.IssueFile;
import com.ralsavia.reader.model.IssueSection;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.navigation.ArticleIndex;
import com.ralsavia.reader.navigation.NavigationFragment;
import com.ralsavia.reader.navigation.ReaderCallbacks;
import com.ralsavia.reader.navigation.ReaderHelper;
import com.ralsavia.reader.navigation.ReaderType;
import com.ralsavia.reader.util.ProgressListener;
import com.ralsavia.reader.util.ThemeColors;
import com.ralsavia.reader.util.image.ImageCallback;
import com.ralsavia.reader.util.pdfcache.PdfCache;
import com.ralsavia.reader.util.pdfcache.SyncManager;
import com.ralsavia.reader.view.PPReaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader of PDF issues: the issue is read from its feed, its file downloaded through the
 * shared issue cache, and its pages shown one at a time, starting at the page asked for.
 */
public class PPPdfReaderActivity extends PPReaderActivity implements ArticleIndex, ReaderCallbacks, ProgressListener {

    private static PPPdfReaderActivity instance;

    private String publicationId;
    private String issueId;
    private Issue issue;
    private PPReaderView readerView;
    private ReaderHelper readerHelper;
    private PdfCache pdfCache;
    // The page shown (first the one asked for), counted from 1.
    private int page;
    private final List<IssueSection> sections = new ArrayList<IssueSection>();

    public static PPPdfReaderActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.pdf_reader_activity);
        readerView = (PPReaderView) findViewById(R.id.pdf_reader_view);
        Bundle extras = getIntent().getExtras();
        publicationId = extras.getString("READER_INTENT_PUBLICATION_ID");
        issueId = extras.getString("READER_INTENT_ISSUE_ID");
        Integer page = (Integer) extras.get("READER_INTENT_PAGE_NUMBER");
        this.page = page != null && page > 0 ? page : 1;
        readerHelper = new ReaderHelper(ReaderType.TYPE_PDF, loadToolbarStyle("pdf"), this, this, this);
        pdfCache = SyncManager.getInstance().getPdfCache(this);
        new Issue(publicationId, issueId).load(new IssueLoadedCallback(this));
    }

    /** The issue's description is read: its file is downloaded, or shown when it already is. */
    void onIssueLoaded(Issue loaded) {
        if (isDestroyed()) {
            return;
        }
        issue = loaded;
        sections.clear();
        for (int i = 1; i <= loaded.getPageCount(); i++) {
            sections.add(new IssueSection(String.valueOf(i), i));
        }
        PPApplication.getInstance().setCurrentPublication(loaded);
        savePublicationInfo(publicationId, issueId, page, loaded.getPublicationName(), loaded.getIssueName(), 1.4F);
        showReaderHelp();
        pdfCache.addListener(this);
        pdfCache.startIssue(loaded);
        onFirstPageReady();
    }

    @Override
    public void onFirstPageReady() {
        if (issue != null && (issue.getMainPart() != null || !issue.getPdfParts().isEmpty())) {
            showPage(page, false);
        }
    }

    @Override
    public void onProgress(int percentage, float downloaded, float total) {
        readerHelper.setDownloadProgress(percentage, total / (1024 * 1024));
        readerHelper.refreshProgress();
    }

    @Override
    protected void onDestroy() {
        if (pdfCache != null) {
            pdfCache.removeListener(this);
        }
        readerView.close();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!readerHelper.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Shows the page, counted from 1 as links give it: from the issue's file, or, for an issue in
     * parts, from the part of that page (a part a page).
     */
    public void showPage(int page, boolean reloadOverlays) {
        this.page = page;
        List<IssueFile> parts = issue != null ? issue.getPdfParts() : new ArrayList<IssueFile>();
        IssueFile file = parts.isEmpty() ? (issue != null ? issue.getMainPart() : null)
                : parts.get(Math.min(Math.max(page, 1), parts.size()) - 1);
        if (file != null) {
            readerView.setDocument(SyncManager.getInstance().getFile(file.getUrl()));
        }
        readerView.showPage(parts.isEmpty() ? page - 1 : 0);
        trackPage(page);
        savePageId(page);
        readerHelper.updatePageInfo(page, null, publicationId, issueId, getPageTitle(page - 1), null, null);
    }

    @Override
    public int getCurrentPage() {
        return page - 1;
    }

    @Override
    public void onPublicationReady() {
        onFirstPageReady();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void setTouchListener(View.OnTouchListener listener) {
        readerView.setOnTouchListener(listener);
    }

    @Override
    public String getPublicationId() {
        return publicationId;
    }

    @Override
    public String getIssueId() {
        return issueId;
    }

    @Override
    protected String getPublicationName() {
        return issue != null ? issue.getPublicationName() : publicationId;
    }

    @Override
    protected void showBookmarks() {
        readerHelper.showBookmarks();
    }

    @Override
    protected void showToc() {
        readerHelper.showToc();
    }

    @Override
    protected void showThumbnails() {
        readerHelper.showThumbnails();
    }

    @Override
    public void openPublication(String publicationId, String issueId, int page) {
        PPApplication.startReaderActivity(this, publicationId, issueId, page);
    }

    @Override
    public BaseAdapter getThumbnailAdapter() {
        return new ThumbnailAdapter(sections, this, new ThemeColors());
    }

    @Override
    public NavigationFragment getNavigationFragment() {
        return readerHelper;
    }

    @Override
    public ArticleIndex getArticleIndex() {
        return this;
    }

    // ---- ArticleIndex: a section a page

    @Override
    public String getPageTitle(int pageIndex) {
        return String.valueOf(pageIndex + 1);
    }

    @Override
    public String getPageSubtitle(int pageIndex) {
        return issue != null ? issue.getIssueName() : "";
    }

    @Override
    public String getPageAuthor(int pageIndex) {
        return issue != null ? issue.getPublicationName() : "";
    }

    @Override
    public String getPageDescription(int pageIndex) {
        return "";
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public Object getSectionItem(int position) {
        return sections.get(position);
    }

    @Override
    public String getSectionTitleAt(int position) {
        return getPageTitle(position);
    }

    @Override
    public String getSectionSubtitleAt(int position) {
        return getPageSubtitle(position);
    }

    @Override
    public Uri getSectionImageUri(int position) {
        String url = issue != null ? issue.getPageImageUrl(position + 1, false) : null;
        return url != null ? Uri.parse(url) : Uri.EMPTY;
    }

    @Override
    public Uri getSectionThumbnailUri(int position) {
        return getSectionImageUri(position);
    }

    @Override
    public int getVisibleSectionCount() {
        return sections.size();
    }

    @Override
    public Object getVisibleSectionItem(int visibleIndex) {
        return sections.get(visibleIndex);
    }

    @Override
    public Uri getVisibleImageUri(int visibleIndex) {
        return getSectionImageUri(visibleIndex);
    }

    @Override
    public int getVisibleIndexOf(int visibleIndex) {
        return visibleIndex;
    }

    @Override
    public List<IssueSection> getEmptyList() {
        return sections;
    }

    /** Hands the read issue to the reader, or closes it when the issue can't be read. */
    static class IssueLoadedCallback extends ImageCallback {
        final PPPdfReaderActivity activity;

        IssueLoadedCallback(PPPdfReaderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoaded(Issue issue) {
            activity.onIssueLoaded(issue);
        }

        @Override
        public void onError(Issue issue, Exception error) {
            activity.finish();
        }
    }
}
