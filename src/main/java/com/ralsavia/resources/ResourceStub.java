package com.ralsavia.resources;

/**
 * Empty final class with no members.
 */
public final class ResourceStub {}  // end ResourceStub
