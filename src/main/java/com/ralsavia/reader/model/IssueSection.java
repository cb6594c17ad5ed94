/*
 * Immutable; the constructor stores both values as given, without checking that the page is
 * positive or within the issue.
 */
package com.ralsavia.reader.model;

/**
 * A section of an issue: its title and the page (from 1) it starts at.
 */
public class IssueSection {

    private final String title;
    private final int pageNumber;

    public IssueSection(String title, int pageNumber) {
        this.title = title;
        this.pageNumber = pageNumber;
    }

    public String getTitle() {
        return title;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
